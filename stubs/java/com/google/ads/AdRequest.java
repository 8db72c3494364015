package com.google.ads;

/**
 * Stand-in for the old AdMob AdRequest: an ad request with no targeting.
 */
public class AdRequest {
}
