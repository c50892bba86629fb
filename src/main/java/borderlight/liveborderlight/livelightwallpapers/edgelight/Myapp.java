package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.app.Application;

/**
 * The application. wallpaperTag names the preferences that the settings screen writes and the
 * live wallpaper reads.
 */
public class Myapp extends Application {

    public static final String wallpaperTag = "wallpaper";
}
