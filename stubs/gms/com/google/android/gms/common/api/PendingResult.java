// Stand-in for Google Play services (not served here): only the members the app calls. The client never connects.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    public void setResultCallback(ResultCallback<R> callback) {
    }
}
