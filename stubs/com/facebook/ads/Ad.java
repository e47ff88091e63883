package com.facebook.ads;

/** Stand-in for Audience Network's Ad: the ad a listener callback is about. */
public interface Ad {
}
