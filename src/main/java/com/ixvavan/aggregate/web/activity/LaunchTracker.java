/*
 * Accepts date and second strings and returns without using them.
 */
package com.ixvavan.aggregate.web.activity;

class LaunchTracker {
    public static void recordEvent(String date, String second) {
        return;
    }
}
