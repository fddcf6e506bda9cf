package com.selvedex.velocifero2.bluetooth;

import android.util.Log;

/**
 * Mutual authentication step of the scooter link. The link resets and starts it after the
 * services are discovered and passes it every reply of the scooter. What the exchange sends and
 * checks is not part of this code base, so this class only keeps whether it has been started and
 * logs the replies it sees while started.
 */
public class BleMutualAuthentication {

    private static final String TAG = "BleMutualAuthentication";
    private static BleMutualAuthentication bleAuthentication;
    private boolean started = false;

    public static synchronized BleMutualAuthentication getBleAuthentication() {
        if (bleAuthentication == null) {
            bleAuthentication = new BleMutualAuthentication();
        }
        return bleAuthentication;
    }

    public BleMutualAuthentication reset() {
        started = false;
        return this;
    }

    public void startAuth() {
        started = true;
        Log.i(TAG, "startAuth");
    }

    public void recieveResult(String result) {
        if (started) {
            Log.i(TAG, "recieveResult: " + result);
        }
    }
}
