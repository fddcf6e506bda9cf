package com.selvedex.velocifero2.standin;

/** Part of the backend stand-in (see Backend). */
final class DynamicApi {
    private DynamicApi() {}

    static void register() {
    }
}
