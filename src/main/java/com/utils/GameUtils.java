/*
 * Holds app-wide game settings, screen-scaling helpers, number formatting and dialog helpers in
 * one shared instance that is created lazily. Sizes are scaled from a 1280x720 reference using the
 * public screenWidth and screenHeight fields. These must be set before the scaling helpers or
 * showAlertDialog run, since zero values give zero sizes (only scaleWidth falls back to 1280).
 * showAlertDialog builds the chips alert and wires its buttons to the three listener classes.
 * Dialogs are shown and closed through showDialogSafely and dismissDialogSafely, which check the
 * host activity first. formatNumber abbreviates large counts, and cacheThumbnail keeps a Base64
 * PNG copy of a bitmap.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trumpcardgame.rang.R;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class GameUtils
{
    /**
     * Static key names; each base key has a matching _Count variant, e.g. courtKey 52court and
     * courtCountKey 52court_Count.
     */
    public static String courtKey = "52court";
    public static String courtCountKey = "52court_Count";
    public static String wonKey = "won";
    public static String wonCountKey = "won_Count";
    public static String shareKey = "share";
    public static String shareCountKey = "share_Count";
    public static String videoKey = "video";
    public static String videoCountKey = "video_Count";

    public String dateSuffix = "_date";
    public String monthSuffix = "_month";
    public String yearSuffix = "_year";
    public String daySuffix = "_day";
    public boolean soundEnabled = false;
    /**
     * Groups digits in threes with no fraction digits, using the default locale's symbols.
     * formatNumber uses it only below one million, so 987654 becomes 987,654 where the grouping
     * separator is a comma.
     */
    public NumberFormat numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");

    public String chipMultiplier = "4";
    public boolean bonusActive = false;
    private boolean initialized = false;
    public int playerCount = 2;
    public String modeCodeA = "H";
    public String gameMode = "SingleSir";
    public long startingChips = 100;
    public String gameName = "Fish";
    public String modeCodeB = "H";
    public int screenHeight = 0;
    public int screenWidth = 0;
    public boolean musicEnabled = false;
    private boolean active = false;
    public String idKey = "_id";
    public String imageKey = "image";
    public String nameKey = "name";
    public String chipsKey = "chips";
    public String bootValueKey = "boot_value";
    public String playedKey = "played";
    public String winKey = "win";
    public String bigWonKey = "big_won";
    public int[] cardImageIds = new int[]{R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4, R.drawable
            .u5, R.drawable.u6, R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10, R.drawable.u11, R
            .drawable.u12, R.drawable.u13, R.drawable.u14, R.drawable.u15, R.drawable.u16, R.drawable.u17, R
            .drawable.u18, R.drawable.u19, R.drawable.u20, R.drawable.u21, R.drawable.u22, R.drawable.u23, R
            .drawable.u24, R.drawable.u25, R.drawable.u26, R.drawable.u27, R.drawable.u28, R.drawable.u29, R
            .drawable.u30, R.drawable.u31, R.drawable.u32, R.drawable.u33, R.drawable.u34, R.drawable.u35, R
            .drawable.u36, R.drawable.u37, R.drawable.u38, R.drawable.u39, R.drawable.u40, R.drawable.u41, R
            .drawable.u42, R.drawable.u43, R.drawable.u44, R.drawable.u45, R.drawable.u46, R.drawable.u47, R
            .drawable.u48, R.drawable.u49, R.drawable.u50, R.drawable.u51, R.drawable.u52, R.drawable.u53, R
            .drawable.u54, R.drawable.u55, R.drawable.u56, R.drawable.u57, R.drawable.u58, R.drawable.u59, R
            .drawable.u60, R.drawable.u61, R.drawable.u62, R.drawable.u63, R.drawable.u64, R.drawable.u65, R
            .drawable.u66, R.drawable.u67, R.drawable.u68, R.drawable.u69, R.drawable.u70, R.drawable.u71, R
            .drawable.u72, R.drawable.u73, R.drawable.u74, R.drawable.u75, R.drawable.u76, R.drawable.u77, R
            .drawable.u78, R.drawable.u79, R.drawable.u80, R.drawable.u81, R.drawable.u82, R.drawable.u83, R
            .drawable.u84, R.drawable.u85, R.drawable.u86, R.drawable.u87, R.drawable.u88, R.drawable.u89, R
            .drawable.u90, R.drawable.u91, R.drawable.u92, R.drawable.u93, R.drawable.u94, R.drawable.u95, R
            .drawable.u96, R.drawable.u97, R.drawable.u98, R.drawable.u99, R.drawable.u100, R.drawable.u101, R
            .drawable.u102, R.drawable.u103, R.drawable.u104, R.drawable.u105, R.drawable.u106, R.drawable.u107, R
            .drawable.u108, R.drawable.u109, R.drawable.u110, R.drawable.u111, R.drawable.u112, R.drawable.u113, R
            .drawable.u114, R.drawable.u115, R.drawable.u116, R.drawable.u117, R.drawable.u118, R.drawable.u118};
    public Typeface typeface;
    @SuppressLint("StaticFieldLeak")
    private static GameUtils instance;
    public Handler handler;
    public int heightBase;
    public int widthBase;
    public int levelCount;
    public long lastUpdateTime;
    public int tickCount;
    public int scoreLimit;
    public long startTime;
    public String currentTag;
    private int maxRounds = 5;
    public final String[] rankNames = new String[]{"Rookie", "Talented", "Big Dog", "Expert", "Master", "Star",
            "Pro", "Whales"};
    /**
     * Eight rows of four amounts, matching the eight entries of rankNames and prizeLabels. Each
     * prizeLabels entry spans its row's first and last amounts, e.g. row 2 runs from 7000 to 14500
     * and is labelled 7000-14,500.
     */
    public final long[][] prizeTable = new long[][]{
            {500, 1000, 1500, 2000},
            {3000, 4000, 5000, 6000},
            {7000, 9500, 12000, 14500},
            {15000, 20000, 25000, 30000},
            {40000, 50000, 60000, 70000},
            {75000, 100000, 125000, 150000},
            {200000, 250000, 300000, 350000},
            {400000, 500000, 600000, 700000}};
    public final String[] prizeLabels = new String[]{"500-2000", "3000-6000", "7000-14,500", "15,000-30,000",
            "40,000-70,000", "75,000-150,000", "200,000-350,000", "400,000-700,000"};
    public boolean paused = false;
    public ArrayList items = new ArrayList();

    public static void noop() {}

    /**
     * Holds the Base64 string last produced by cacheThumbnail; it starts empty.
     */
    private String cachedImage = "";
    public int roundIndex = 0;
    private boolean loading = false;
    private boolean loaded = false;
    private boolean pending = false;
    private boolean updating = false;
    private boolean finished = false;

    private int retryCount = 0;
    private String lastMessage = "";

    public int speedLevel = 1;

    private String deckKey = "deck";

    // Shows the dialog only while its host activity is still alive and the dialog is not already visible.
    public static void showDialogSafely(Dialog dialog)
    {
        // Unwraps one level of the dialog's context to reach the host. A context that is not a
        // ContextWrapper throws ClassCastException, which the outer catch swallows, so the dialog
        // is then not shown.
        try {
            Context temp = ((ContextWrapper) dialog.getContext()).getBaseContext();
            android.support.a.a_2.b("_ERROR_DIALOG 11 : ");

            if (temp instanceof Activity) {
                try {
                    // Activity.isDestroyed exists only from API 17, so older devices check
                    // isFinishing alone in the else branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            // These diagnostic calls have their own try, so a failure while
                            // reading state cannot stop the show decision below.
                            android.support.a.a_2.b("_ERROR_DIALOG c1 : " + !((Activity) temp).isFinishing());
                            android.support.a.a_2.b("_ERROR_DIALOG c2 : " + !((Activity) temp).isDestroyed());
                            android.support.a.a_2.b("_ERROR_DIALOG c2 : " + !dialog.isShowing());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Showing a dialog for a finishing or destroyed activity can throw a
                        // window token error. The isShowing test stops a repeated call from
                        // showing the dialog twice.
                        if (!((Activity) temp).isFinishing() && !((Activity) temp).isDestroyed() && !dialog
                                .isShowing()) {
                            try {
                                android.support.a.a_2.b("_ERROR_DIALOG 12 : ");
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            android.support.a.a_2.b("_ERROR_DIALOG 22 : ");
                        }

                    } else {
                        if (!((Activity) temp).isFinishing() && !dialog.isShowing()) {
                            try {
                                android.support.a.a_2.b("_ERROR_DIALOG 13 : ");
                                dialog.show();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            android.support.a.a_2.b("_ERROR_DIALOG 23 : ");
                        }
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else {
                // With no activity behind the context there is nothing to check for liveness, so
                // only the visibility test applies.
                try {
                    if (!dialog.isShowing()) {
                        android.support.a.a_2.b("_ERROR_DIALOG 14 : ");
                        dialog.show();
                    } else {
                        android.support.a.a_2.b("_ERROR_DIALOG 24 : ");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when the active network reports State.CONNECTED. A null context, no active
     * network, or a network that is still connecting all give false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null)
            return false;

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert conMgr != null;
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        return (info != null && info.getState() == NetworkInfo.State.CONNECTED);
    }

    public static GameUtils getInstance()
    {
        // Creates the shared object on first use and returns that same object afterwards, so its
        // public fields act as app-wide state.
        if (instance == null)
            instance = new GameUtils();

        return instance;
    }

    public final float scaleWidth(float size)
    {
        // A zero width is replaced with the 1280 reference and stored, so scaleWidthInt and
        // showAlertDialog also see 1280 from then on.
        if (screenWidth == 0)
            screenWidth = 1280;

        // Scales from the 1280-pixel reference width, e.g. size 40 on a 1920-wide screen gives 60.
        return size * screenWidth / 1280.0F;
    }

    public final int scaleWidthInt(int size)
    {
        // Integer version that multiplies before dividing to keep precision, e.g. 70 at 1920 gives
        // 105. Unlike scaleWidth, a zero width yields 0.
        return screenWidth * size / 1280;
    }

    public final int scaleHeight(int size)
    {
        // Scales from the 720-pixel reference height with integer math, e.g. 50 at 1080 gives 75.
        return screenHeight * size / 720;
    }

    public final int scaleHeightTen(int size)
    {
        // Returns ten reference pixels scaled to the screen height, e.g. 15 at a height of 1080.
        return screenHeight * 10 / 720;
    }

    public final String formatNumber(long value)
    {
        // Values below one million keep all their digits with grouping. One million and above go
        // to formatCount, e.g. 1500000 becomes 1.5M.
        return value < 1000000 ? numberFormat.format(value) : formatCount(value);
    }

    // Abbreviates large values with a K, M, B or T suffix.
    private String formatCount(long count)
    {
        try {
            String suffix;
            double value;

            // Thresholds are tested from the largest down, so each value takes the biggest suffix
            // it reaches. Below 1000 the count is returned unchanged.
            if (count >= 1000000000000L) {
                value = count / 1000000000000D;
                suffix = "T";
            }
            else if (count >= 1000000000) {
                value = count / 1000000000D;
                suffix = "B";
            }
            else if (count >= 1000000) {
                value = count / 1000000D;
                suffix = "M";
            }
            else if (count >= 1000) {
                value = count / 1000D;
                suffix = "K";
            }
            else
                return String.valueOf(count);

            // isWhole is true when the scaled value has no fractional part. Plain double
            // concatenation then keeps one trailing zero, e.g. 2000000 gives 2.0M.
            boolean isWhole = ((value * 10) % 10 == 0);
            // Otherwise the value is rounded to at most two decimals using US symbols, so the dot
            // parses back through Double.valueOf. For example, 1234567 gives 1.23M.
            return isWhole ? value + suffix : Double.valueOf(new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value)) + suffix;
        } catch (Exception e) {
            // Any formatting failure falls through to returning the raw digits below.
            e.printStackTrace();
        }
        return String.valueOf(count);
   }

    @SuppressLint("SetTextI18n")
    public final void showAlertDialog(final Activity activity, boolean showBuyButton, boolean showFreeButton,
            final String messageText, final String title)
    {
        // Builds a non-cancelable dialog from the alert2 layout. The back key cannot close it, so
        // it closes through the close icon or the Buy Chips listener.
        final Dialog alertDialog = new Dialog(activity, R.style.Theme_Transparent);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert2);
        alertDialog.setCancelable(false);

        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        // The same tracker instance is handed to all three button listeners below.
        final ActionTracker clickTracker = ActionTracker.getInstance(activity.getApplicationContext());
        final android.support.v4.a.a.j font = new android.support.v4.a.a.j(activity.getAssets());

        FrameLayout mainFrame = (FrameLayout) alertDialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) alertDialog.findViewById(R.id.main_linear);
        TextView textTitle = (TextView) alertDialog.findViewById(R.id.title);
        ImageView line = (ImageView) alertDialog.findViewById(R.id.line);
        TextView message = (TextView) alertDialog.findViewById(R.id.message);
        Button button1 = (Button) alertDialog.findViewById(R.id.button1);
        Button button2 = (Button) alertDialog.findViewById(R.id.button2);
        Button button4 = (Button) alertDialog.findViewById(R.id.button4);
        final ImageView dialogClose = (ImageView) alertDialog.findViewById(R.id.close);

        // Text sizes are set in raw pixels scaled by PreferenceManager.ScreenScaler, so they
        // follow screen width rather than the system font scale.
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager
                .ScreenScaler.scaleWidth(40.0F));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager
                .ScreenScaler.scaleWidth(30.0F));
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager
                .ScreenScaler.scaleWidth(30.0F));
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager
                .ScreenScaler.scaleWidth(30.0F));
        button4.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager
                .ScreenScaler.scaleWidth(30.0F));

        textTitle.setTypeface(font.a);
        message.setTypeface(font.a);
        button1.setTypeface(font.a);
        button2.setTypeface(font.a);
        button4.setTypeface(font.a);

        // Appending an empty string turns a null title or message into the text null instead of
        // passing null to setText.
        textTitle.setText(title + "");
        message.setText(messageText + "");
        button1.setText("Ok");
        // button1 is labelled but hidden, and it gets no listener here.
        button1.setVisibility(View.GONE);
        button2.setText("Buy Chips");

        button4.setText("Free Chips");

        // Sizes below follow the 1280x720 reference. The frame is 700x360 there, e.g. 1050x540 on
        // a 1920x1080 screen, and every size collapses to 0 while the screen fields are zero.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams((screenWidth * 700) / 1280,
                (screenHeight * 360) / 720, Gravity.CENTER);
        mainFrame.setLayoutParams(fp);

        // Edits the close icon's existing layout params in place; the cast requires that icon's
        // parent in alert2 to be a FrameLayout.
        fp = (FrameLayout.LayoutParams) dialogClose.getLayoutParams();

        // The close icon is a square 70 reference pixels wide, with top and right margins of 10,
        // all scaled by width.
        int closeSize = PreferenceManager.ScreenScaler.scaleWidthInt(70);

        fp.height = closeSize;
        fp.width = closeSize;
        fp.topMargin = PreferenceManager
                .ScreenScaler.scaleWidthInt(10);
        fp.rightMargin = PreferenceManager
                .ScreenScaler.scaleWidthInt(10);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((screenWidth * 650) / 1280, ViewGroup.LayoutParams
                .WRAP_CONTENT, Gravity.CENTER);
        mainLinear.setLayoutParams(lp);

        // The divider keeps a 160:5 aspect ratio, e.g. 495x15 on a 1920-wide screen.
        int lineWidth = (screenWidth * 330) / 1280;
        int lineHeight = (lineWidth * 5) / 160;

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);

        // Divider margins are a fixed 15 pixels and are not scaled.
        lineParams.bottomMargin = 15;
        lineParams.topMargin = 15;
        line.setLayoutParams(lineParams);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Message margins scale by height from 50 and 35 reference pixels, e.g. 75 and 52 at 1080.
        messageParams.topMargin = (screenHeight * 50) / 720;
        messageParams.bottomMargin = (screenHeight * 35) / 720;
        message.setLayoutParams(messageParams);

        // Buttons keep a 177:77 aspect ratio; at 1920 wide this gives 265x115, with a shared
        // margin of 23.
        int buttonWidth = (screenWidth * 177) / 1280;
        int buttonHeight = (buttonWidth * 77) / 177;

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        int margin = buttonHeight / 5;
        buttonParams.leftMargin = margin;
        buttonParams.topMargin = margin;

        // button1 and button4 share one params object, so any change to buttonParams moves both.
        button1.setLayoutParams(buttonParams);

        button4.setLayoutParams(buttonParams);

        // Buy Chips gets its own params so its left margin can differ: a tenth of the button
        // width, 26 at 1920 wide.
        LinearLayout.LayoutParams buyButtonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buyButtonParams.topMargin = margin;
        buyButtonParams.leftMargin = buttonWidth / 10;

        button2.setLayoutParams(buyButtonParams);

        // With both flags false, as in the No Internet alert, neither chip button is shown.
        if (showBuyButton)
            button2.setVisibility(View.VISIBLE);
        else
            button2.setVisibility(View.GONE);

        if (showFreeButton)
            button4.setVisibility(View.VISIBLE);
        else
            button4.setVisibility(View.GONE);

        // Free Chips gets the activity but not the dialog, so tapping it leaves this alert open.
        dialogClose.setOnClickListener(new DismissClickListener(this, clickTracker, alertDialog));

        button2.setOnClickListener(new StoreClickListener(this, clickTracker, alertDialog, activity));

        button4.setOnClickListener(new InternetCheckClickListener(this, clickTracker, activity));

        // The dialog is new, so it appears unless the activity is finishing or destroyed.
        showDialogSafely(alertDialog);
    }

    // Dismisses the dialog only while its host activity is still alive and the dialog is visible.
    public static void dismissDialogSafely(Dialog dialog)
    {
        try {
            // Uses the same one-level unwrap as showDialogSafely. Any exception, including a
            // failed cast, is printed and swallowed, so callers never see it.
            Context temp = ((ContextWrapper) dialog.getContext()).getBaseContext();

            if (temp instanceof Activity)
            {
                // isDestroyed needs API 17, so older devices rely on isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    if (!((Activity) temp).isFinishing() && !((Activity) temp).isDestroyed() && dialog.isShowing
                            ())
                    {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (!((Activity) temp).isFinishing() && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                // Contexts that are not activities only need the visibility check.
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Stores the bitmap as a Base64 PNG, shrunk to 100x100 when it is larger than that.
    public final void cacheThumbnail(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 90 does not change these bytes.
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] pngBytes = baos.toByteArray();
        System.out.println("byte array:" + Arrays.toString(pngBytes));
        // This first encoding uses Base64.DEFAULT, which inserts line breaks, and it is kept
        // unchanged when no shrinking happens.
        String encodedImage = Base64.encodeToString(pngBytes, Base64.DEFAULT);

        // Decoding the bytes back into a bitmap is how the image size is measured before deciding
        // whether to shrink it.
        byte[] decodedBytes = Base64.decode(encodedImage.getBytes(), Base64.DEFAULT);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length,
                options);

        // Either side over 100 triggers the shrink, and both sides become exactly 100, so the
        // aspect ratio is not kept, e.g. 300x150 becomes 100x100.
        if (decodedImage.getHeight() > 100
                || decodedImage.getWidth() > 100) {
            Bitmap scaledImage = Bitmap.createScaledBitmap(decodedImage, 100, 100, false);
            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            scaledImage.compress(Bitmap.CompressFormat.PNG, 50, baos2);
            byte[] out = baos2.toByteArray();
            System.gc();
            // The shrunk image is encoded with NO_WRAP, so cachedImage holds a single-line string
            // in this case but a wrapped one otherwise.
            encodedImage = Base64.encodeToString(out, Base64.NO_WRAP);
        }

        cachedImage = encodedImage;
    }
}
