/*
 * Drives one CornerEngine on a 400 x 800 CanvasHolder under Robolectric with native graphics, so
 * real pixels can be checked. setUp fills all four static colours, which makes loadColors take
 * them. It then runs onCreate and onSurfaceChanged and idles the main looper. Committed preference
 * edits reach the engine through its listener. The tests check the colours, thickness, notch and
 * image settings and the start and stop of the frame loop.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CornerWallpaperServiceTest {

    /**
     * All four are non-zero, so loadColors uses them instead of the stored colours.
     */
    private static final int[] CHOSEN = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private SharedPreferences prefs;
    private CornerWallpaperService.CornerEngine engine;
    private CanvasHolder holder;

    @Before
    public void setUp() {
        SelectColorsActivity.color1 = CHOSEN[0];
        SelectColorsActivity.color2 = CHOSEN[1];
        SelectColorsActivity.color3 = CHOSEN[2];
        SelectColorsActivity.color4 = CHOSEN[3];
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Myapp.wallpaperTag, Context.MODE_PRIVATE);
        engine = (CornerWallpaperService.CornerEngine) Robolectric.setupService(CornerWallpaperService.class).onCreateEngine();
        holder = new CanvasHolder(400, 800);
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 400, 800);
        // Runs the image load that onSurfaceChanged posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame with the border fully grown. */
    private Bitmap drawFrame() {
        engine.onVisibilityChanged(true);
        // Two seconds back puts diff at 1700, which is clamped to 1000, so the overshoot has
        // settled at 1. With the keyguard unlocked and lastTouchTime still 0, the transition is 1
        // as well.
        engine.animStartTime = System.nanoTime() - 2000000000L;
        engine.drawFrame();
        // Turning drawing off drops the frame that drawFrame posted, so no later frame draws over
        // the bitmap that is returned.
        engine.onVisibilityChanged(false);
        return holder.bitmap;
    }

    /**
     * Counts fully opaque pixels from the left edge along row 400, halfway down the left side. It
     * stops at the first pixel whose alpha is below 255, where the cleared middle begins.
     */
    private int bandWidth(Bitmap frame) {
        int x = 0;
        while (Color.alpha(frame.getPixel(x, 400)) == 255) {
            x++;
        }
        return x;
    }

    @Test
    public void drawsTheChosenColoursRoundTheEdgesAndLeavesTheMiddleClear() {
        Bitmap frame = drawFrame();
        Set<Integer> edgeColours = new HashSet<>();
        // Two points on each side, 3 px in from the edge and inside the visible band.
        for (int[] p : new int[][]{{3, 200}, {3, 600}, {396, 200}, {396, 600}, {100, 3}, {300, 3}, {100, 796}, {300, 796}}) {
            int pixel = frame.getPixel(p[0], p[1]);
            assertEquals(255, Color.alpha(pixel));
            assertNotEquals(Color.BLACK, pixel);
            edgeColours.add(pixel);
        }
        // More than two distinct colours shows the sweep spreads the stops around the border
        // rather than painting one flat colour.
        assertTrue(edgeColours.size() > 2);
        assertEquals(Color.TRANSPARENT, frame.getPixel(200, 400));
    }

    @Test
    public void followsThicknessNotchAndBackgroundImageSettings() throws Exception {
        // A thickness of 10 shows about 4 px and 40 shows about 19 px, because half the stroke
        // lies outside the outline and is masked. The gap of about 15 px exceeds 10.
        prefs.edit().putInt(SettingActivity.THICKNESS_KEY, 10).commit();
        int thin = bandWidth(drawFrame());
        prefs.edit().putInt(SettingActivity.THICKNESS_KEY, 40).commit();
        assertTrue(bandWidth(drawFrame()) > thin + 10);

        // Without the notch, (200, 30) lies inside the outline and stays clear. With it, the point
        // falls in the notch cut and gets the black mask.
        assertEquals(Color.TRANSPARENT, drawFrame().getPixel(200, 30));
        prefs.edit().putBoolean(SettingActivity.NOTCH_ENABLE, true).commit();
        assertEquals(Color.BLACK, drawFrame().getPixel(200, 30));
        RectF bounds = new RectF();
        engine.outerPath.computeBounds(bounds, true);
        // 401 shows the notched outline still reaches one pixel past the right edge.
        assertEquals(401, bounds.right, 0);

        Bitmap image = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The change to IMAGE_NEW fires the listener, which posts loadImage. Idling runs that load
        // before the next frame.
        prefs.edit().putBoolean("enableimage", true).putBoolean(SettingActivity.IMAGE_NEW, true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The 50 px image, centred at 175 to 225 on each axis, covers the centre pixel.
        assertEquals(Color.MAGENTA, drawFrame().getPixel(200, 400));
    }

    @Test
    public void drawsOnlyWhileVisible() {
        engine.onVisibilityChanged(true);
        assertTrue(engine.isDrawing);
        // Runs only the first posted frame, which then posts the next, so the queue is not empty.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Color.BLACK, holder.bitmap.getPixel(0, 0));
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());

        engine.onVisibilityChanged(false);
        // Hiding the wallpaper removed the queued frame.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        engine.onVisibilityChanged(true);
        // onDestroy stops drawing as well, leaving nothing queued.
        engine.onDestroy();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
