package android.support.a;

import android.util.Log;

/**
 * The app's log helper: every message goes to Android's log under one tag.
 */
public final class a_2
{
    private static final String TAG = "rang";

    public static void b(String message)
    {
        Log.d(TAG, message);
    }
}
