package android.app.wallpaper;

/**
 * Robolectric 4.18.1's shadow of WallpaperManager names this class of Android 16, which SDK 35's
 * android-all lacks; with this empty stand-in on the test class path, WallpaperManager loads.
 */
public final class WallpaperDescription {
}
