/*
 * Each lockCanvas, with or without a dirty rectangle, wraps the same bitmap. Every frame therefore
 * draws over the last, and the pixels stay readable because unlockCanvasAndPost does nothing.
 * Callbacks and the size, type and format requests are ignored, and getSurfaceFrame reports the
 * bitmap's size.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** A surface for the tests: what is drawn on its canvas lands in a bitmap. */
public class CanvasHolder implements SurfaceHolder {

    /**
     * ARGB_8888 keeps alpha, so tests can tell transparent pixels from opaque ones.
     */
    public final Bitmap bitmap;

    public CanvasHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }

    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored, and the whole bitmap is handed out.
        return lockCanvas();
    }

    public void unlockCanvasAndPost(Canvas canvas) {
    }

    public Surface getSurface() {
        // Returns an empty, unconnected Surface on each call.
        return new Surface();
    }

    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void addCallback(Callback callback) {
    }

    public void removeCallback(Callback callback) {
    }

    public boolean isCreating() {
        return false;
    }

    public void setType(int type) {
    }

    public void setFixedSize(int width, int height) {
    }

    public void setSizeFromLayout() {
    }

    public void setFormat(int format) {
    }

    public void setKeepScreenOn(boolean screenOn) {
    }
}
