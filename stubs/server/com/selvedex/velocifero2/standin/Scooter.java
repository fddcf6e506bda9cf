package com.selvedex.velocifero2.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the scooter, a Bluetooth LE device that can't be had here. Through Robolectric's
 * Bluetooth shadows it advertises the scooter service in its scan record, offers that GATT service
 * with its write and notify characteristics, and speaks the protocol as the app's code shows it:
 * CODE=&lt;password&gt; is answered CODE_OK or CODE_NG, GETDEVID with the model, each text command
 * with the state it asks for or sets, each hex frame (AA cmd len data xor BB) by taking the setting
 * and reporting its status frame. While linked and authenticated it streams its status frames
 * every second. Everything it hears and says goes through its own radio thread, like a device's
 * replies on a phone's Bluetooth thread.
 */
public final class Scooter {
    private static final UUID SERVICE = UUID.fromString("b2364510-2ee3-11eb-adc1-0002a5d5c51b");
    private static final UUID WRITE = UUID.fromString("b2364511-2ee3-11eb-adc1-0002a5d5c51b");
    private static final UUID NOTIFY = UUID.fromString("b2364514-2ee3-11eb-adc1-0002a5d5c51b");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final List<Scooter> LINKED = new ArrayList<>();

    public final String mac;
    public final String model;
    public volatile String name;
    public volatile String password;
    public volatile String lockPassword = "";
    /** Riding figures: battery %, speeds and distances in tenths (km/h, km), seconds. */
    public volatile int battery = 80, speed, topSpeed, averageSpeed, trip, odometer, rideSeconds, totalSeconds;
    /** Battery pack: millivolts, amps, charge cycles. */
    public volatile int voltage = 36000, current, chargeCycles;
    /** Settings: unit 0 km/h 1 mph, gear 0-3, headlight, lock, cruise 0/1, start 0 zero 1 push. */
    public volatile int unit, gear = 1, light, lock, cruise, startMode, brightness = 5, throttle = 1;
    /** Ambient light mode (AE off, A4 solid, A0 random, A6 stealth) and colour. */
    public volatile String lights = "AE", lightColour = "FF0000";
    /** Speed limit of gears 1-3 in tenths of km/h. */
    public final int[] limits = {60, 150, 250};
    /** Software and firmware versions in tenths. */
    public volatile int software = 12, firmware = 10;
    /** Bound NFC cards: id to binding date (yyyyMMdd), five slots. */
    public final Map<String, String> cards = Collections.synchronizedMap(new LinkedHashMap<>());

    private final List<String> received = new ArrayList<>();
    private final byte[] scanRecord;
    private final BluetoothDevice device;
    private ScheduledExecutorService radio;
    private volatile boolean on, binding;
    private volatile Link link;
    private int ticks;

    public Scooter(String mac, String name, String password, String model) {
        this.mac = mac;
        this.name = name;
        this.password = password;
        this.model = model;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        byte[] uuid = ByteBuffer.allocate(16).putLong(SERVICE.getMostSignificantBits())
                .putLong(SERVICE.getLeastSignificantBits()).array();
        // flags, then the complete list of 128-bit service UUIDs (least significant byte first)
        scanRecord = new byte[3 + 18];
        System.arraycopy(new byte[] {2, 1, 6, 17, 7}, 0, scanRecord, 0, 5);
        for (int i = 0; i < 16; i++) scanRecord[5 + i] = uuid[15 - i];
    }

    /** Powers the scooter on: it advertises until a phone links, then streams its status. */
    public synchronized void switchOn() {
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
        on = true;
        radio = Executors.newSingleThreadScheduledExecutor();
        radio.scheduleWithFixedDelay(() -> run(this::tick), 0, 200, TimeUnit.MILLISECONDS);
    }

    /** Powers the scooter off: a linked phone sees the link drop. */
    public synchronized void switchOff() {
        if (!on) return;
        Link l = link;
        if (l != null) shadowOf(l.gatt).notifyDisconnection(mac);
        on = false;
        radio.shutdown();
        try {
            radio.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Everything the phone wrote, in order: text as text, other bytes as upper-case hex. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** A card held to the scooter's reader: bound while the phone has started a binding. */
    public void presentCard(String id) {
        post(() -> {
            if (!binding) return;
            if (cards.containsKey(id)) {
                notifyText("+RFAD=E5");
            } else {
                String date = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
                cards.put(id, date);
                notifyText("+RFAD=" + id + date);
            }
        });
    }

    private void attach(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).setGattCallback(new Link(gatt, shadowOf(gatt).getGattCallback(), notify));
    }

    /** One phone's link: takes the phone's GATT calls and hands the phone its callbacks. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        volatile boolean notifying, authenticated;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (!on) return;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                linked(this);
            } else if (link == this) {
                linked(null);
            }
            post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            post(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            post(() -> {
                app.onCharacteristicWrite(g, c, status);
                if (link == this) hear(this, value);
            });
        }
    }

    private void linked(Link l) {
        link = l;
        synchronized (LINKED) {
            LINKED.remove(this);
            if (l != null) LINKED.add(this);
            BluetoothManager manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class);
            ShadowBluetoothManager.reset();
            for (Scooter s : LINKED) {
                shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, s.device);
            }
        }
    }

    private void tick() {
        Link l = link;
        if (l == null) {
            List<BluetoothAdapter.LeScanCallback> scanners;
            try {
                scanners = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
            } catch (ConcurrentModificationException scanJustStarted) {
                return;
            }
            for (BluetoothAdapter.LeScanCallback scanner : scanners) scanner.onLeScan(device, -60, scanRecord);
        } else if (l.authenticated && ++ticks % 5 == 0) {
            for (byte[] frame : statusFrames()) notify(frame);
        }
    }

    private void hear(Link l, byte[] value) {
        boolean text = true;
        for (byte b : value) text &= b >= 0x20 && b < 0x7f;
        String command = text ? new String(value, StandardCharsets.US_ASCII) : hex(value);
        synchronized (received) {
            received.add(command);
        }
        if (text && command.startsWith("CODE=")) {
            l.authenticated = command.substring(5).equals(password);
            notifyText(l.authenticated ? "CODE_OK" : "CODE_NG");
        } else if (l.authenticated) {
            if (text) {
                command(command);
            } else if (value.length >= 6 && (value[0] & 0xff) == 0xaa && (value[value.length - 1] & 0xff) == 0xbb
                    && xor(value, value.length - 2) == value[value.length - 2]) {
                frame(value);
            }
        }
    }

    private void command(String c) {
        String v = c.substring(c.indexOf(c.startsWith("LGHT+") ? '+' : '=') + 1);
        if (c.equals("GETDEVID")) {
            notifyText(model);
        } else if (c.startsWith("+UNIT=")) {
            unit = value(v, unit);
            notifyText("+UNIT=" + unit);
        } else if (c.startsWith("+MODE=")) {
            gear = value(v, gear);
            notifyText("+MODE=" + gear);
        } else if (c.startsWith("HLGT=")) {
            light = value(v, light);
            notifyText("HLGT=" + light);
        } else if (c.startsWith("+LOCK=")) {
            lock = value(v, lock);
            notifyText("+LOCK=" + lock);
        } else if (c.startsWith("+CRZE=")) {
            cruise = value(v, cruise);
            notifyText("+CRZE=" + cruise);
        } else if (c.startsWith("+ZSST=")) {
            startMode = value(v, startMode);
            notifyText("+ZSST=" + startMode);
        } else if (c.startsWith("+HANDRAIL=")) {
            throttle = value(v, throttle);
            notifyText("+HANDRAIL=" + throttle);
        } else if (c.startsWith("+TIM=L")) {
            brightness = value(v.substring(1), brightness);
            notifyText("+TIM=L" + brightness);
        } else if (c.startsWith("LGHT+")) {
            if (!v.equals("?")) {
                lights = v.substring(0, 2);
                lightColour = v.substring(4);
            }
            notifyText("LGHT+" + lights + "05" + lightColour);
        } else if (c.startsWith("SN+")) {
            name = c.substring(3);
            shadowOf(device).setName(name);
        } else if (c.startsWith("SC+")) {
            password = c.substring(3);
        } else if (c.startsWith("LKSC+")) {
            lockPassword = c.substring(5);
        } else if (c.startsWith("+RFAD=")) {
            binding = v.equals("1");
        } else if (c.startsWith("+RFDL=")) {
            cards.remove(v);
            notifyText(c);
        } else if (c.equals("+RFRP=?")) {
            List<String> slots = new ArrayList<>();
            synchronized (cards) {
                for (Map.Entry<String, String> card : cards.entrySet()) slots.add(card.getKey() + card.getValue());
            }
            while (slots.size() < 5) slots.add("0000000000");
            for (String slot : slots) notifyText("+RFRP=" + slot);
        }
    }

    private static int value(String v, int current) {
        return v.equals("?") ? current : Integer.parseInt(v);
    }

    private void frame(byte[] f) {
        int v = f[3] & 0xff;
        switch (f[1] & 0xff) {
            case 0x18: gear = v; break;
            case 0x07: light = v; break;
            case 0x16: lock = v; break;
            case 0x19: unit = v; break;
            case 0x05: cruise = v; break;
            case 0x12: startMode = v; break;
            case 0x02:
                limits[0] = v;
                limits[1] = f[4] & 0xff;
                limits[2] = (f[5] & 0xff) << 8 | f[6] & 0xff;
                notify(limitFrame());
                return;
            case 0x1b: case 0x1c: case 0x1d:
                limits[(f[1] & 0xff) - 0x1b] = v * 10;
                notify(limitFrame());
                return;
            default: return;
        }
        notify(aa(0xa3, 0, light << 4 | lock, gear << 4 | unit, startMode << 4 | cruise, 0,
                topSpeed >> 8, topSpeed, averageSpeed >> 8, averageSpeed));
    }

    private List<byte[]> statusFrames() {
        return Arrays.asList(
                aa(0xa1, battery, speed >> 8, speed),
                aa(0xa2, odometer >> 8, odometer, trip >> 16, trip >> 8, trip),
                aa(0xa3, 0, light << 4 | lock, gear << 4 | unit, startMode << 4 | cruise, 0,
                        topSpeed >> 8, topSpeed, averageSpeed >> 8, averageSpeed),
                limitFrame(),
                withXor(0xaa, 0xa3, 10, 0, software, firmware, 0, 0, 0, 0xbb),
                colon(0x20, 0, 0, topSpeed >> 8, topSpeed, trip >> 8, trip, rideSeconds >> 8, rideSeconds),
                colon(0x21, 0, odometer >> 24, odometer >> 16, odometer >> 8, odometer,
                        totalSeconds >> 24, totalSeconds >> 16, totalSeconds >> 8, totalSeconds),
                colon(0x09, 0, voltage, voltage >> 8),
                colon(0x52, 0, 0, current * 3),
                colon(0x17, 0, chargeCycles, chargeCycles >> 8));
    }

    /** 14-byte status frame AA cmd 0E data... xor BB. */
    private static byte[] aa(int cmd, int... data) {
        int[] f = new int[14];
        f[0] = 0xaa;
        f[1] = cmd;
        f[2] = 14;
        System.arraycopy(data, 0, f, 3, data.length);
        f[13] = 0xbb;
        return withXor(f);
    }

    /** 10-byte gear limit frame AA A6 0A g1 g2 g3 00 xor BB, limits in tenths. */
    private byte[] limitFrame() {
        return withXor(0xaa, 0xa6, 10, limits[0], limits[1], limits[2] >> 8, limits[2], 0, 0, 0xbb);
    }

    /** 14-byte ':' frame 3A 26 type data... 0D 0A. */
    private static byte[] colon(int type, int... data) {
        byte[] f = new byte[14];
        f[0] = 0x3a;
        f[1] = 0x26;
        f[2] = (byte) type;
        for (int i = 0; i < data.length; i++) f[3 + i] = (byte) data[i];
        f[12] = 0x0d;
        f[13] = 0x0a;
        return f;
    }

    /** The frame with its byte before last set to the xor of all bytes before it. */
    private static byte[] withXor(int... values) {
        byte[] f = new byte[values.length];
        for (int i = 0; i < f.length; i++) f[i] = (byte) values[i];
        f[f.length - 2] = xor(f, f.length - 2);
        return f;
    }

    private static byte xor(byte[] f, int end) {
        byte x = 0;
        for (int i = 0; i < end; i++) x ^= f[i];
        return x;
    }

    private void notifyText(String text) {
        notify(text.getBytes(StandardCharsets.US_ASCII));
    }

    private void notify(byte[] value) {
        Link l = link;
        if (l == null || !l.notifying) return;
        l.notify.setValue(value);
        l.app.onCharacteristicChanged(l.gatt, l.notify);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }

    /** Runs on the radio thread while the scooter is on. */
    private void post(Runnable r) {
        if (!on) return;
        try {
            radio.execute(() -> run(r));
        } catch (RejectedExecutionException switchedOff) {
            // the radio has just stopped
        }
    }

    /** The phone's code runs here as on its Bluetooth thread: a fault is reported, not lost. */
    private static void run(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
