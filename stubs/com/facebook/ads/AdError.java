package com.facebook.ads;

/** Stand-in for Audience Network's AdError: the error a failed load reports (no fill). */
public final class AdError {

    AdError() {
    }
}
