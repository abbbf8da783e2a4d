/*
 * Stand-in for the ad service's request object: it carries nothing, it only lets the project's
 * code ask the AdView stand-in to load, as it would ask the real banner.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
