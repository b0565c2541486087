/*
 * Robolectric tests for GameUtils' chip alert, driven through a freshly started Splash.
 * showAlertDialog takes two flags that choose which action buttons appear, a message and a title.
 * The tests click the close, buy and free buttons and check what each click does: the close click
 * is tracked, the buy click dismisses the alert and opens the store, and the free click warns only
 * when there is no network. The last test covers the helpers that show or dismiss a dialog only
 * while its activity is alive.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.trumpcardgame.rang.R;
import com.trumpcardgame.rang.Splash;
import com.trumpcardgame.rang.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChipAlertTest
{
    private Splash splash;
    private GameUtils utils;

    @Before
    public void startSplash()
    {
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        utils = GameUtils.getInstance();
    }

    private Dialog showAlert(boolean showBuy, boolean showFree)
    {
        // The message comes before the title in the argument list. The alert itself is then
        // fetched from Robolectric's record of the latest shown dialog.
        utils.showAlertDialog(splash, showBuy, showFree, "Not enough chips", "Chips");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void alertShowsTitleMessageAndTheButtonsTheFlagsAsk()
    {
        Dialog alert = showAlert(true, true);
        assertTrue(alert.isShowing());
        TextView title = alert.findViewById(R.id.title);
        assertEquals("Chips", title.getText().toString());
        assertEquals("Not enough chips", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        // button1 stays hidden even with both flags true. The first flag drives button2 (buy) and
        // the second drives button4 (free), as the plain alert further down confirms.
        assertEquals(View.GONE, alert.findViewById(R.id.button1).getVisibility());
        assertEquals(View.VISIBLE, alert.findViewById(R.id.button2).getVisibility());
        assertEquals(View.VISIBLE, alert.findViewById(R.id.button4).getVisibility());
        // Sizes scale with screenWidth over 1280 using integer arithmetic for the frame. For a
        // 1080-wide screen: 1080*700/1280 = 590.625, which truncates to 590. The title text size
        // is 1080*40/1280.0 = 33.75.
        assertEquals(utils.screenWidth * 700 / 1280, alert.findViewById(R.id.main_frame).getLayoutParams().width);
        assertEquals(utils.screenWidth * 40 / 1280.0F, title.getTextSize(), 0.001F);
        assertNotNull(title.getTypeface());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        // Being the same Typeface object suggests that the title and the buttons share one loaded
        // font rather than each loading its own.
        assertSame(title.getTypeface(), ((TextView) alert.findViewById(R.id.button2)).getTypeface());

        Dialog plain = showAlert(false, false);
        assertEquals(View.GONE, plain.findViewById(R.id.button2).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.button4).getVisibility());
    }

    @Test
    public void closeTracksTheClickAndDismisses()
    {
        Dialog alert = showAlert(true, true);
        // Counting the entries first lets the test find the single message the close click
        // appends.
        int logged = ShadowLog.getLogsForTag("rang").size();
        alert.findViewById(R.id.close).performClick();
        assertFalse(alert.isShowing());
        assertTrue(ShadowLog.getLogsForTag("rang").get(logged).msg.startsWith("click "));
    }

    @Test
    public void buyChipsDismissesAndOpensStore()
    {
        Dialog alert = showAlert(true, true);
        alert.findViewById(R.id.button2).performClick();
        assertFalse(alert.isShowing());
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Store.class.getName(), store.getComponent().getClassName());
        // The store opens with a right-to-left enter animation and no exit animation for the
        // alert's activity.
        assertEquals(R.anim.from_righttoleft, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.none, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void freeChipsWarnsOnlyWithoutNetwork()
    {
        Dialog alert = showAlert(true, true);
        alert.findViewById(R.id.button4).performClick();
        // While the default shadow network is connected, the free button opens no new dialog, so
        // the latest dialog is still the alert.
        assertSame(alert, ShadowDialog.getLatestDialog());

        ConnectivityManager manager = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes GameUtils.isNetworkConnected false, as GameUtilsTest checks.
        shadowOf(manager).setActiveNetworkInfo(null);
        alert.findViewById(R.id.button4).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("No Internet", ((TextView) warning.findViewById(R.id.title)).getText().toString());
        assertEquals("Please check your Internet Connection.",
                ((TextView) warning.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void dialogsShowAndDismissOnlyWhileTheActivityLives()
    {
        Dialog dialog = new Dialog(splash);
        GameUtils.showDialogSafely(dialog);
        assertTrue(dialog.isShowing());
        GameUtils.dismissDialogSafely(dialog);
        assertFalse(dialog.isShowing());

        GameUtils.showDialogSafely(dialog);
        // After finish, dismissDialogSafely leaves the dialog showing, and a later
        // showDialogSafely does not show a new one.
        splash.finish();
        GameUtils.dismissDialogSafely(dialog);
        assertTrue(dialog.isShowing());

        Dialog late = new Dialog(splash);
        GameUtils.showDialogSafely(late);
        assertFalse(late.isShowing());
    }
}
