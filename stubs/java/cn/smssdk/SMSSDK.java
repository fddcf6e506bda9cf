// Stand-in for MobTech SMSSDK (cn.smssdk.SMSSDK), an SMS verification service that no registry serves.
// getVerificationCode issues a random 4-digit code for the phone number; the text message is not
// sent, and getLastCode reads what it would carry. submitVerificationCode checks the code typed
// against it (a code is good once). Every registered EventHandler hears the outcome; data is the
// phone number, or a Throwable for a wrong code.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    /** The code issued last to each "country phone", until it is used. */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        codes.put(country + " " + phone, String.format(Locale.US, "%04d", random.nextInt(10000)));
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code.equals(codes.get(country + " " + phone))) {
            codes.remove(country + " " + phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    /** The code the text message to this phone would carry, or null when none is waiting. */
    public static String getLastCode(String country, String phone) {
        return codes.get(country + " " + phone);
    }

    private static void afterEvent(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
