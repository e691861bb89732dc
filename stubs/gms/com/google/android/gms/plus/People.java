// Stand-in for Google Play services (not served here): only the members the app calls. The client never connects.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class People {
    public interface LoadPeopleResult {
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        return new PendingResult<>();
    }
}
