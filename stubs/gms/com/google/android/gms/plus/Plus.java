// Stand-in for Google Play services (not served here): only the members the app calls. The client never connects.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {
    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static class Account {
        public void clearDefaultAccount(GoogleApiClient client) {
        }
    }

    public static class PlusOptions {
        public static class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
