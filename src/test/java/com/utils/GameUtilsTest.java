/*
 * Robolectric tests for the GameUtils singleton: number formatting, screen scaling against a
 * 1280x720 design, network detection and thumbnail caching. The scaling test sets the shared
 * screen fields directly, so it overwrites whatever Splash or other tests recorded. The thumbnail
 * test reads the private cachedImage field by reflection and checks the PNG size inside the Base64
 * string.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest
{
    private final GameUtils utils = GameUtils.getInstance();

    @Test
    public void formatNumberGroupsBelowOneMillionAndAbbreviatesFromIt()
    {
        // Below one million in absolute value, numbers are grouped with commas. Negatives are
        // grouped even past a million, as -5,000,000 shows.
        assertEquals("999,999", utils.formatNumber(999999));
        assertEquals("-5,000,000", utils.formatNumber(-5000000));
        // From one million up, values are abbreviated with M, B or T and at most two decimals. At
        // least one decimal is always kept: 1234567 becomes 1.23M, and 3000000 becomes 3.0M rather
        // than 3M.
        assertEquals("1.23M", utils.formatNumber(1234567));
        assertEquals("3.0M", utils.formatNumber(3000000));
        assertEquals("2.5B", utils.formatNumber(2500000000L));
        assertEquals("4.75T", utils.formatNumber(4750000000000L));

        Locale locale = Locale.getDefault();
        // Germany writes decimals with a comma, so expecting 1.23M here pins the period regardless
        // of the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1.23M", utils.formatNumber(1234567));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void scalingFollowsThe1280x720Design()
    {
        // A zero width is treated as the 1280 design width: scaling returns the size unchanged and
        // stores 1280.
        utils.screenWidth = 0;
        assertEquals(40.0F, PreferenceManager.ScreenScaler.scaleWidth(40.0F), 0.0F);
        assertEquals(1280, utils.screenWidth);

        utils.screenWidth = 1080;
        utils.screenHeight = 1080;
        // Widths scale by screenWidth/1280 and heights by screenHeight/720. With 1080 for both,
        // 70*1080/1280 = 59.06, which truncates to 59, and 40 becomes 33.75. Heights give
        // 50*1080/720 = 75 and 10*1080/720 = 15.
        assertEquals(59, PreferenceManager.ScreenScaler.scaleWidthInt(70));
        assertEquals(33.75F, utils.scaleWidth(40.0F), 0.0F);
        assertEquals(75, utils.scaleHeight(50));
        assertEquals(15, utils.scaleHeightTen(10));
    }

    @Test
    public void networkIsConnectedOnlyWithAConnectedActiveNetwork()
    {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null context is answered with false rather than an exception.
        assertFalse(GameUtils.isNetworkConnected(null));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(GameUtils.isNetworkConnected(context));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(GameUtils.isNetworkConnected(context));

        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(GameUtils.isNetworkConnected(context));
    }

    @Test
    public void cacheThumbnailShrinksLargeImagesTo100x100Png() throws Exception
    {
        // A 200x100 bitmap is shrunk to a square 100x100, not scaled to keep its aspect ratio. The
        // cached string has no line breaks.
        utils.cacheThumbnail(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        String cached = cachedImage();
        assertFalse(cached.contains("\n"));
        assertPngSize(Base64.decode(cached, Base64.NO_WRAP), 100, 100);

        utils.cacheThumbnail(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        // The 50x50 bitmap stays at its own size, so only larger images are shrunk.
        assertPngSize(Base64.decode(cachedImage(), Base64.DEFAULT), 50, 50);
    }

    private String cachedImage() throws Exception
    {
        Field field = GameUtils.class.getDeclaredField("cachedImage");
        field.setAccessible(true);
        return (String) field.get(utils);
    }

    // A PNG starts with its 8-byte signature, then the IHDR chunk holding width and height.
    private static void assertPngSize(byte[] png, int width, int height)
    {
        // The check reads the first four signature bytes, then the width and height at offsets 16
        // and 20, which follow the 4-byte chunk length and 4-byte type.
        ByteBuffer buffer = ByteBuffer.wrap(png);
        assertEquals(0x89504E47, buffer.getInt(0));
        assertEquals(width, buffer.getInt(16));
        assertEquals(height, buffer.getInt(20));
    }
}
