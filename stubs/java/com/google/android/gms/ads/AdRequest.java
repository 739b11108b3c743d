// Stand-in for the Google Mobile Ads SDK's AdRequest: an immutable request made by its Builder.
// There is no ad network here, so a request carries no options.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
