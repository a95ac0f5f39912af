package com.facebook.ads;

/**
 * Stand-in for Facebook's ad service, which can't be had here: a native ad, of which none is
 * ever served.
 */
public class NativeAd {
}
