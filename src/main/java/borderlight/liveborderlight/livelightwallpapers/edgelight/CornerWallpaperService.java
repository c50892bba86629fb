/*
 * Runs the border light as a live wallpaper in which each CornerEngine draws its own frames on a
 * Handler loop. onSurfaceChanged must run before frames can draw, because it stores the holder,
 * builds the paints, fixes the portrait-oriented size and the outline paths, and posts the image
 * load. setDrawing is the only place that starts the loop. Visibility changes, surface loss and
 * destroy all stop it. The frame loop, the posted image load and the preference callbacks all
 * share the engine's fields, and every one of them runs on the handler's looper.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

import com.example.borderlight.R;

import java.io.File;

import static borderlight.liveborderlight.livelightwallpapers.edgelight.SettingActivity.*;

/**
 * The live wallpaper: draws on the home and lock screens the border light that SettingActivity
 * previews, from the same Myapp.wallpaperTag preferences. The engine listens to them, so changes
 * reach a running wallpaper, and runs its frame loop only while it is visible.
 */
public class CornerWallpaperService extends WallpaperService {

    /**
     * Each call returns a new engine with its own fields. Engines share only the preference file
     * and SelectColorsActivity's static colours.
     */
    @Override
    public Engine onCreateEngine() {
        return new CornerEngine();
    }

    public class CornerEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Gradient stops in sweep order. loadColors sets them, and only updateSweepGradient puts
         * them into the shader.
         */
        public int color1, color2, color3, color4;
        public SurfaceHolder surfaceHolder;
        public Handler handler;
        public Bitmap backgroundBitmap;
        public Path outerPath;
        public Path clipPath;
        public Paint fillPaint;
        public Paint imagePaint;
        public Paint strokePaint;
        public SweepGradient sweepGradient;
        /**
         * Stroke widths in pixels for the unlocked and locked screens. drawFrame blends between
         * them by the unlock ramp.
         */
        public float thickness;
        public float thicknessLockScreen;
        /**
         * Sets the rotation speed. At 10, drawFrame divides elapsed milliseconds by 11^1.3, about
         * 22.6, so the colours turn about 44 degrees a second. At 20 the divisor is 1, which gives
         * 1000 degrees a second.
         */
        public float animSpeed;
        /**
         * Guards drawFrame, so a frame that runs after setDrawing(false) draws nothing and does
         * not post another.
         */
        public boolean isDrawing;
        /**
         * nanoTime at which drawing last began. The grow-in, the rotation and the choice of the
         * short unlock ramp are all measured from it.
         */
        public long animStartTime;
        public int screenWidth;
        public int screenHeight;
        public SharedPreferences settingsPrefs;
        /**
         * updateKeyguardState sets this on every frame.
         */
        public boolean screenLocked;
        /**
         * nanoTime of the last unlock that updateKeyguardState saw. The unlock ramp counts from
         * it.
         */
        public long lastTouchTime;
        /**
         * Only setDrawing sets this, copying screenLocked. While it is true, the unlocked stroke
         * uses the full thickness at once.
         */
        public boolean transitionDone;
        public boolean landscape;

        /**
         * Each drawn frame posts this again with no delay, so frames follow one another as fast as
         * the looper runs them.
         */
        public Runnable drawRunnable = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        /**
         * Using this same object lets removeCallbacks drop a pending load before a new load is
         * queued.
         */
        public Runnable loadImageRunnable = new Runnable() {
            public void run() {
                loadImage();
            }
        };

        /**
         * Thickness and speed are read here once, and later edits arrive through
         * onSharedPreferenceChanged. Colours wait for setDrawing, and the paths wait for a surface
         * size.
         */
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            this.settingsPrefs = getSharedPreferences(Myapp.wallpaperTag, MODE_PRIVATE);
            this.settingsPrefs.registerOnSharedPreferenceChangeListener(this);
            // Defaults of 20 px and speed 10 apply until values are stored.
            this.thickness = settingsPrefs.getInt(THICKNESS_KEY, 20);
            this.thicknessLockScreen = settingsPrefs.getInt(THICKNESS_KEY_LOCKSCREEN, 20);
            this.animSpeed = settingsPrefs.getInt(ANIM_SPEED, 10);
            // As in the preview, a paint must exist for updateSweepGradient before the surface does.
            this.strokePaint = new Paint();
            // The Handler is bound to the looper of the thread that runs onCreate. Every post
            // below runs there, one at a time.
            this.handler = new Handler();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            setDrawing(visible);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.surfaceHolder = holder;
            // Sizes stay in portrait terms, and drawFrame rotates the canvas in landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // For example, a 2400 x 1080 landscape surface gives screenWidth 1080 and
                // screenHeight 2400.
                this.screenWidth = height;
                this.screenHeight = width;
                this.landscape = true;
            } else {
                this.screenWidth = width;
                this.screenHeight = height;
                this.landscape = false;
            }
            this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(getResources().getColor(R.color.black));
            // A new stroke paint has no shader, so the border would be plain white until
            // updateSweepGradient runs again.
            this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(getResources().getColor(R.color.white));
            this.imagePaint = new Paint();
            // Needs the size and landscape flag set above, because the outline is sized from them.
            this.rebuildPaths();
            this.handler.post(this.loadImageRunnable);
            // Drawing takes up the new paint and size, and a surface made again while visible gets
            // its frame loop back.
            setDrawing(isVisible());
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stops the loop before the surface goes away, so no queued frame tries to lock its
            // canvas afterwards.
            setDrawing(false);
        }

        @Override
        public void onDestroy() {
            setDrawing(false);
            // After this, preference edits no longer reach this engine.
            settingsPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * The colours chosen in SelectColorsActivity when all four are set, else the stored ones
         * or their defaults, as the preview takes them.
         */
        public void loadColors() {
            // A zero in any slot makes all four colours come from the preferences. For example, if
            // three colours are chosen and color4 is 0, the stored four are used.
            if (SelectColorsActivity.color1 != 0 && SelectColorsActivity.color2 != 0 && SelectColorsActivity.color3 != 0 && SelectColorsActivity.color4 != 0) {
                color1 = SelectColorsActivity.color1;
                color2 = SelectColorsActivity.color2;
                color3 = SelectColorsActivity.color3;
                color4 = SelectColorsActivity.color4;
            } else {
                color1 = settingsPrefs.getInt(COLOR_1_KEY, Color.argb(255, 236, 243, 27));
                color2 = settingsPrefs.getInt(COLOR_2_KEY, Color.argb(255, 42, 146, 65));
                color3 = settingsPrefs.getInt(COLOR_3_KEY, Color.argb(255, 180, 6, 183));
                color4 = settingsPrefs.getInt(COLOR_4_KEY, Color.argb(255, 38, 36, 122));
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Outline keys replace both Path objects, and the next frame strokes the new ones.
            if (key.equals(NOTCH_ENABLE) || key.equals(CURVE_TOP_RADIUS) || key.equals(CURVE_BOTTOM_RADIUS) || key.equals(NOTCH_WIDTH) || key.equals(NOTCH_HEIGHT) || key.equals(NOTCH_RADIUS_TOP) || key.equals(NOTCH_RADIUS_BOTTOM) || key.equals(NOTCH_FULLNESS_BOTTOM)) {
                rebuildPaths();
            } else if (key.equals(IMAGE_NEW)) {
                // The preview sets this back to false at once, so any change means a new bg.png.
                handler.removeCallbacks(loadImageRunnable);
                handler.post(loadImageRunnable);
            } else if (key.equals(THICKNESS_KEY)) {
                // drawFrame reads the field on its next frame, so nothing else needs rebuilding.
                thickness = sharedPreferences.getInt(THICKNESS_KEY, 20);
            } else if (key.equals(THICKNESS_KEY_LOCKSCREEN)) {
                thicknessLockScreen = sharedPreferences.getInt(THICKNESS_KEY_LOCKSCREEN, 20);
            } else if (key.equals(ANIM_SPEED)) {
                animSpeed = sharedPreferences.getInt(ANIM_SPEED, 10);
            } else {
                // Every other key ends up here, including the colour keys and enableimage.
                loadColors();
                updateSweepGradient();
            }
        }

        /**
         * Turning drawing on takes the colours as they are now, restarts the grow-in animation
         * and starts the one frame loop. Turning it off removes any pending frame.
         */
        public void setDrawing(boolean drawing) {
            this.isDrawing = drawing;
            // Removing first means at most one drawRunnable is ever queued, so repeated
            // setDrawing(true) calls never start two loops.
            this.handler.removeCallbacks(this.drawRunnable);
            if (this.isDrawing) {
                loadColors();
                updateSweepGradient();
                this.animStartTime = System.nanoTime();
                // Checked before transitionDone is set, so that flag reflects the lock state right
                // now.
                updateKeyguardState();
                // Started on the lock screen, the full thickness is used as soon as it unlocks.
                this.transitionDone = screenLocked;
                if (this.transitionDone) {
                    this.lastTouchTime = 0;
                }
                this.handler.post(this.drawRunnable);
            }
        }

        /**
         * Each frame checks the keyguard, clears the surface, draws the optional image, turns the
         * gradient, strokes the outline and masks what lies outside it, and then posts the next
         * frame. Any exception, such as a null holder before onSurfaceChanged, is printed and
         * skips the repost, so the loop waits for the next setDrawing(true).
         */
        public void drawFrame() {
            try {
                if (isDrawing) {
                    updateKeyguardState();
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (landscape) {
                        Matrix matrix = new Matrix();
                        // Rotating by -90 degrees maps (x, y) to (y, -x), and the translation adds
                        // screenWidth. With screenWidth 1080, the portrait point (0, 0) lands at
                        // (0, 1080), the bottom-left of the landscape surface.
                        matrix.preRotate(-90.0f);
                        matrix.postTranslate(0.0f, (float) screenWidth);
                        canvas.setMatrix(matrix);
                    }
                    long now = System.nanoTime();
                    // Milliseconds since the start, less a 300 ms delay before the border grows in
                    // over one second.
                    int diff = (int) ((now - (this.animStartTime + 300000000)) / 1000000);
                    // Clamped to the range 0 to 1000. At 800 ms after the start diff is 500, so
                    // the interpolator gets 0.5. Before 300 ms diff is negative and the stroke
                    // width is 0.
                    int ms = Math.max(Math.min(diff, 1000), 0);
                    // OvershootInterpolator rises past 1 before settling at 1, so the border
                    // briefly grows wider than its set thickness near the end of the second.
                    float animation = new OvershootInterpolator().getInterpolation(((float) ms) / 1000.0f);
                    // 0 while locked, 1 once unlocked for good, and in between the unlock ramp of
                    // 120 ms (an unlock within 0.2 s of the start) or 500 ms.
                    float transition = !this.screenLocked ? this.transitionDone ? 1 : lastTouchTime - animStartTime < 200000000 ? Math.min(1, (now - this.lastTouchTime) / 1000000 / 120f) : Math.min(1, (now - this.lastTouchTime) / 1000000 / 500f) : 0;
                    // For example, a lock thickness of 10, an unlocked thickness of 30, a
                    // transition of 0.5 and an animation of 1 give 10 + 20 × 0.5 = 20 px.
                    float strokeWidth = (this.thicknessLockScreen + (this.thickness - this.thicknessLockScreen) * transition) * animation;
                    // CLEAR leaves the area inside the outline transparent unless the image covers
                    // it.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (backgroundBitmap != null && this.settingsPrefs.getBoolean("enableimage", false)) {
                        // Centres the bitmap at its own pixel size. A 50 px image on a 400 px wide
                        // screen starts at (400 - 50) / 2 = 175.
                        canvas.drawBitmap(backgroundBitmap, (float) ((screenWidth - backgroundBitmap.getWidth()) / 2), (float) ((screenHeight - backgroundBitmap.getHeight()) / 2), this.imagePaint);
                    }
                    // Uses diff without the clamp, so the colours keep turning after the grow-in
                    // has ended.
                    float rotation = (float) (diff / Math.pow(21f - this.animSpeed, 1.3));
                    Matrix matrix2 = new Matrix();
                    // Turning about the screen centre, which is also the gradient's centre, spins
                    // the colours in place along the border.
                    matrix2.preRotate(rotation, (float) (this.screenWidth / 2), (float) (this.screenHeight / 2));
                    this.sweepGradient.setLocalMatrix(matrix2);
                    this.strokePaint.setStrokeWidth(strokeWidth);
                    // A stroke width of 0 would draw a one-pixel hairline, so near-zero widths are
                    // skipped.
                    if (strokeWidth > 0.001f) {
                        canvas.drawPath(this.outerPath, this.strokePaint);
                    }
                    // Drawn after the stroke, so the mask covers the outer half of the stroke and
                    // the corners beyond the outline.
                    canvas.drawPath(this.clipPath, this.fillPaint);
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                    this.handler.post(this.drawRunnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void updateKeyguardState() {
            // Only the change from locked to unlocked stamps lastTouchTime, so the stamp keeps its
            // value while the screen stays unlocked.
            if (((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                this.screenLocked = true;
                return;
            }
            // Remember when the screen was unlocked to ramp the border up to its full thickness.
            if (this.screenLocked) {
                this.screenLocked = false;
                this.lastTouchTime = System.nanoTime();
            }
        }

        public void loadImage() {
            File image = new File(getFilesDir(), PREF_IMAGE_DATA);
            // A missing file leaves backgroundBitmap null, and so does a file that BitmapFactory
            // cannot decode. drawFrame then skips the image.
            this.backgroundBitmap = image.exists() ? BitmapFactory.decodeFile(image.getPath()) : null;
        }

        public void updateSweepGradient() {
            // With null positions the four colours are spaced evenly around the circle. A gradient
            // made before onSurfaceChanged is centred at (0, 0) until setDrawing makes it again.
            this.sweepGradient = new SweepGradient((float) (this.screenWidth / 2), (float) (this.screenHeight / 2), new int[]{this.color1, this.color2, this.color3, this.color4}, null);
            this.strokePaint.setShader(this.sweepGradient);
        }

        /** The preview's outline, built the same way: see SettingActivity.rebuildPaths. */
        public void rebuildPaths() {
            float topRadius = this.settingsPrefs.getInt(CURVE_TOP_RADIUS, 70);
            float bottomRadius = this.settingsPrefs.getInt(CURVE_BOTTOM_RADIUS, 70);
            // The outline is two pixels larger than the screen and starts one pixel outside it. On
            // a 400 px wide screen it spans x = -1 to 401, so a 20 px stroke shows about 9 px.
            float outlineWidth = this.screenWidth + 2;
            float outlineHeight = this.screenHeight + 2;
            // Length of the straight top between the corner curves, for example 402 - 140 = 262
            // with radius 70.
            float topEdge = outlineWidth - (topRadius + topRadius);

            this.outerPath = new Path();
            // Begins on the right side where the top-right curve starts, then runs across the top,
            // down the left side, along the bottom and up the right side.
            this.outerPath.moveTo(outlineWidth - 1.0f, topRadius - 1.0f);
            this.outerPath.rQuadTo(0.0f, -topRadius, -topRadius, -topRadius);

            // Landscape always gets the plain top edge, whatever NOTCH_ENABLE holds.
            if (!landscape && this.settingsPrefs.getBoolean(NOTCH_ENABLE, false)) {
                // With the notch on, the top corners shrink to a fifth, so 70 becomes 14. The
                // bottom radius is unchanged.
                topRadius = ((float) this.settingsPrefs.getInt(CURVE_TOP_RADIUS, 70)) / 5;
                float notchHeight = this.settingsPrefs.getInt(NOTCH_HEIGHT, 50);
                // The stored width is doubled, so a stored 100 gives 200 px.
                float notchWidth = this.settingsPrefs.getInt(NOTCH_WIDTH, 100) * 2;
                float notchTopRadius = this.settingsPrefs.getInt(NOTCH_RADIUS_TOP, 40);
                float notchBottomRadius = this.settingsPrefs.getInt(NOTCH_RADIUS_BOTTOM, 0);

                // Starts over, because the path above was begun with the full top radius.
                this.outerPath = new Path();
                this.outerPath.moveTo(outlineWidth - 1.0f, topRadius - 1.0f);
                this.outerPath.rQuadTo(0.0f, -topRadius, -topRadius, -topRadius);

                // With an outline 402 px wide, corners of 14, a notch width of 200 and a notch
                // radius of 40, this is -87 + 40 = -47. So 47 px of line plus the 40 px curve
                // cover the 87 px before the notch.
                float sideOffset = -((outlineWidth - (topRadius + topRadius) - notchWidth) / 2.0f) + notchTopRadius;
                this.outerPath.rLineTo(sideOffset, 0.0f);
                this.outerPath.rQuadTo(-notchTopRadius, 0.0f, -notchTopRadius, notchTopRadius);
                // Depth left after the curve, for example 50 - 40 - 0 = 10, which puts the notch
                // floor at y = 49.
                this.outerPath.rLineTo(0.0f, notchHeight - notchTopRadius - notchBottomRadius);
                // The floor spans notchWidth less twice the bottom radius, which is 200 px with
                // the default radius of 0.
                this.outerPath.rLineTo(-notchWidth + notchBottomRadius + notchBottomRadius, 0.0f);
                this.outerPath.rLineTo(0.0f, -notchHeight + notchTopRadius + notchBottomRadius);
                // Mirrors the right-hand curve and comes back to y = -1.
                this.outerPath.rQuadTo(0.0f, -notchTopRadius, -notchTopRadius, -notchTopRadius);
                // What is left of the top edge is the side segment left of the notch.
                topEdge = -sideOffset;
            }

            // topEdge long, which is 262 without the notch.
            this.outerPath.rLineTo(-topEdge, 0.0f);
            this.outerPath.rQuadTo(-topRadius, 0.0f, -topRadius, topRadius);
            // For example, 802 - (70 + 70) = 662, or 802 - (14 + 70) = 718 with the notch on.
            float sideLength = outlineHeight - (topRadius + bottomRadius);
            this.outerPath.rLineTo(0.0f, sideLength);
            this.outerPath.rQuadTo(0.0f, bottomRadius, bottomRadius, bottomRadius);
            // The full width less both bottom curves, for example 402 - 140 = 262.
            this.outerPath.rLineTo(outlineWidth - (bottomRadius + bottomRadius), 0.0f);
            this.outerPath.rQuadTo(bottomRadius, 0.0f, bottomRadius, -bottomRadius);
            this.outerPath.rLineTo(0.0f, -sideLength);
            // The right side ends at y = topRadius - 1, which is the start point, so close adds no
            // visible segment.
            this.outerPath.close();
            // An inverse fill of the outline covers what lies outside it: drawFrame masks the
            // corners with it.
            this.clipPath = new Path(this.outerPath);
            this.clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }
    }
}
