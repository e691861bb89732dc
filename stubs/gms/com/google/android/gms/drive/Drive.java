// Stand-in for Google Play services (not served here): only the members the app calls. The client never connects.
package com.google.android.gms.drive;

public class Drive {
    public static final Object API = new Object();
    public static final String SCOPE_FILE = "https://www.googleapis.com/auth/drive.file";
}
