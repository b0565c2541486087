/*
 * Launcher activity that, when created, installs a CrashHandler as the process-wide default
 * handler for uncaught exceptions and copies the display's pixel width and height into the shared
 * GameUtils instance, which scales sizes from them later.
 */
package com.trumpcardgame.rang;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.utils.CrashHandler;
import com.utils.GameUtils;

/**
 * The launcher activity: installs the crash handler and records the screen size for scaling.
 */
public class Splash extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // GameUtilsTest shows that scaleWidth treats a zero screenWidth as 1280, so if these
        // values were not recorded, sizes would scale as if the device had the 1280-wide design
        // screen.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GameUtils.getInstance().screenWidth = metrics.widthPixels;
        GameUtils.getInstance().screenHeight = metrics.heightPixels;
    }
}
