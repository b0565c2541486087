package com.utils;

import android.content.Context;

/**
 * One process-wide instance counts the clicks on the chip alert's controls.
 */
public final class ActionTracker
{
    private static ActionTracker instance;
    private int clickCount = 0;

    public static ActionTracker getInstance(Context context)
    {
        if (instance == null)
            instance = new ActionTracker();

        return instance;
    }

    public final void trackClick()
    {
        clickCount++;
        android.support.a.a_2.b("click " + clickCount);
    }
}
