// Stand-in for MobTech MobSDK (com.mob.MobSDK), which no registry serves. The user's answer to the
// privacy policy decides whether data may go to MobTech; the stand-in sends nothing anywhere, so it
// has nothing to act on.
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
