/*
 * Click handler for the Buy Chips button of GameUtils.showAlertDialog. It records the click,
 * closes the alert with dismissDialogSafely, then starts the Store activity from the same host
 * activity.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.trumpcardgame.rang.R;
import com.trumpcardgame.rang.Store;

final class StoreClickListener implements View.OnClickListener
{
    private GameUtils gameUtils;
    private ActionTracker tracker;
    private Dialog dialog;
    private Activity activity;

    StoreClickListener(GameUtils gameUtils, ActionTracker tracker, Dialog dialog, Activity activity)
    {
        this.gameUtils = gameUtils;
        this.tracker = tracker;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        tracker.trackClick();
        GameUtils.dismissDialogSafely(dialog);
        Intent intent = new Intent(activity, Store.class);
        activity.startActivity(intent);
        // Replaces the default transition with the from_righttoleft enter animation and the none
        // exit animation. The call must come right after startActivity to apply to that launch.
        activity.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
    }
}
