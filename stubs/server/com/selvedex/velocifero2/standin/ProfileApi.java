package com.selvedex.velocifero2.standin;

/** Part of the backend stand-in (see Backend). */
final class ProfileApi {
    private ProfileApi() {}

    static void register() {
    }
}
