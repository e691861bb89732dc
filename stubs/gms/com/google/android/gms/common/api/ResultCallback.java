// Stand-in for Google Play services (not served here): only the members the app calls. The client never connects.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
