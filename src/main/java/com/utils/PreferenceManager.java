package com.utils;

public final class PreferenceManager
{
    /**
     * Scales sizes from the 1280x720 design through the shared GameUtils instance.
     */
    public static final class ScreenScaler
    {
        public static float scaleWidth(float size)
        {
            return GameUtils.getInstance().scaleWidth(size);
        }

        public static int scaleWidthInt(int size)
        {
            return GameUtils.getInstance().scaleWidthInt(size);
        }
    }
}
