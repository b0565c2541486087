package android.support.v4.a.a;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Loads the game's font from the app's assets.
 */
public final class j
{
    public Typeface a;

    public j(AssetManager assets)
    {
        a = Typeface.createFromAsset(assets, "fonts/DejaVuSans.ttf");
    }
}
