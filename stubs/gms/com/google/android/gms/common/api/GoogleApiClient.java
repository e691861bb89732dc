// Stand-in for Google Play services (not served here): only the members the app calls. The client never connects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Always false, unlike the real client, which reports live connection state.
     */
    public boolean isConnected() {
        return false;
    }

    /**
     * Empty, so callbacks never fire; the real one connects asynchronously.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApiIfAvailable(Object api) {
            return this;
        }

        public Builder addApi(Object api, Object options) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
