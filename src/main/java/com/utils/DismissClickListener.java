/*
 * Click handler for a dialog's close control. It records the click through the ActionTracker, then
 * hides the dialog with GameUtils.dismissDialogSafely.
 */
package com.utils;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    private GameUtils gameUtils;
    private ActionTracker tracker;
    private Dialog dialog;

    DismissClickListener(GameUtils gameUtils, ActionTracker tracker, Dialog dialog)
    {
        this.gameUtils = gameUtils;
        this.tracker = tracker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        tracker.trackClick();
        GameUtils.dismissDialogSafely(dialog);
    }
}
