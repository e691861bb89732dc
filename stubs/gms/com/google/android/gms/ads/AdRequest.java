// Stand-in for Google Play services (not served here): only the members the app calls. No ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
