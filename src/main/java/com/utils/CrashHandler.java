/*
 * Replaces the default handling of uncaught exceptions. It prints the stack trace and passes the
 * error message to android.support.a.a_2.b. It then starts the Splash activity in a fresh task
 * from the stored activity, and finally kills its own process.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;

import com.trumpcardgame.rang.Splash;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private Activity activity;

    public CrashHandler(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex)
    {
        ex.printStackTrace();

        android.support.a.a_2.b(" >>>>> ERROR >>>>> " + ex.getMessage());

        Intent intent = new Intent(activity, Splash.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
