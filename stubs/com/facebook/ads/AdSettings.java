package com.facebook.ads;

/**
 * Stand-in for Facebook's ad service, which can't be had here: it serves no ad, so test devices
 * are not kept.
 */
public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
