/*
 * Click handler for the Free Chips button built in GameUtils.showAlertDialog. It records the
 * click, and when GameUtils.isNetworkConnected reports no connection it opens a second No Internet
 * alert with both chip buttons hidden. When a connection is reported it does nothing further.
 */
package com.utils;

import android.app.Activity;
import android.view.View;

final class InternetCheckClickListener implements View.OnClickListener
{
    private GameUtils gameUtils;
    private ActionTracker tracker;
    private Activity activity;

    InternetCheckClickListener(GameUtils gameUtils, ActionTracker tracker, Activity activity)
    {
        this.gameUtils = gameUtils;
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        tracker.trackClick();
        if (!GameUtils.isNetworkConnected(activity.getApplicationContext())) {
            gameUtils.showAlertDialog(activity, false, false, "Please check your Internet Connection.", "No Internet");
        }
    }
}
