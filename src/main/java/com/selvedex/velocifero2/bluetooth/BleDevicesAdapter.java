/*
 * The adapter keeps two parallel lists, devices and rssis, where index i of one belongs to index i
 * of the other. Every mutator changes both lists together inside onMain and then redraws the list.
 * getView builds each row and caches its views in a ViewHolder tagged on the recycled row.
 * setContext must be called before the first row is inflated.
 */
package com.selvedex.velocifero2.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvedex.velocifero2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scooters found by the scan, for the device ListView. Each row shows the name, the address and
 * the signal strength; the connected device (currentDeviceAddress) is shown in bold. The service
 * changes the list from Bluetooth threads, so every change and refresh runs on the main thread.
 */
public class BleDevicesAdapter extends BaseAdapter {

    /**
     * Compared with each device's address in getView; a null value leaves every row in normal
     * weight.
     */
    public String currentDeviceAddress;
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Must always have the same length and order as devices.
     */
    private final ArrayList<Integer> rssis = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    //rows can only be inflated once the screen has given a context
    public void setContext(Context context) {
        this.context = context;
    }

    //a device already in the list only gets its new rssi; the scan record is not shown
    public void addDevice(final BluetoothDevice device, final int rssi, String scanRecordHex) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // indexOf matches by BluetoothDevice.equals, which compares addresses, so a repeat
                // scan of the same scooter only updates its rssi.
                int index = devices.indexOf(device);
                if (index == -1) {
                    devices.add(device);
                    rssis.add(rssi);
                } else {
                    rssis.set(index, rssi);
                }
                // The code is already on the main thread here, so it calls the base notify
                // directly rather than the override, which would route through onMain again.
                BleDevicesAdapter.super.notifyDataSetChanged();
            }
        });
    }

    public void clear() {
        onMain(new Runnable() {
            @Override
            public void run() {
                devices.clear();
                rssis.clear();
                BleDevicesAdapter.super.notifyDataSetChanged();
            }
        });
    }

    //removes every device that is not in keep
    public void clearButDevices(final List<BluetoothDevice> keep) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The loop walks backwards, so removing index i does not shift the indices still
                // to visit. For example, removing index 1 of three leaves index 0 to be checked
                // next.
                for (int i = devices.size() - 1; i >= 0; i--) {
                    // keep is read when the runnable runs, not when it is posted, and it is
                    // matched by equals.
                    if (!keep.contains(devices.get(i))) {
                        devices.remove(i);
                        rssis.remove(i);
                    }
                }
                BleDevicesAdapter.super.notifyDataSetChanged();
            }
        });
    }

    public void removeDevice(final int position) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // position must still be valid when this runs, after any changes that were posted
                // earlier.
                devices.remove(position);
                rssis.remove(position);
                BleDevicesAdapter.super.notifyDataSetChanged();
            }
        });
    }

    /**
     * This reads the list directly, without onMain, so call it from the main thread to see the
     * same rows the view shows.
     */
    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        onMain(new Runnable() {
            @Override
            public void run() {
                BleDevicesAdapter.super.notifyDataSetChanged();
            }
        });
    }

    private void onMain(Runnable runnable) {
        // On the main thread the change runs at once. From any other thread it is posted and runs
        // later, in the order it was posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ble_device, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.ble_device_name);
            holder.address = convertView.findViewById(R.id.ble_device_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice device = devices.get(position);
        String name = device.getName();
        // getName can return null for an unnamed device, and the address is shown instead.
        holder.name.setText(name != null ? name : device.getAddress());
        // The equals call is made on the device address, so a null currentDeviceAddress simply
        // yields false.
        holder.name.setTypeface(null, device.getAddress().equals(currentDeviceAddress) ? Typeface.BOLD : Typeface.NORMAL);
        // For example, an rssi of -60 gives the address, two spaces, then "-60 dBm".
        holder.address.setText(device.getAddress() + "  " + rssis.get(position) + " dBm");
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
    }
}
