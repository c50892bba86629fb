/*
 * Exercises SettingActivity's preview and controls under Robolectric with native graphics. setUp
 * zeroes the static colours so the screen reads stored ones, and drawPreview backdates
 * animStartTime by two seconds before drawing. The tests cover the stored colours and the slider
 * keys. They also cover path rebuilds, both notch controls and the panel they show, and the saving
 * and drawing of a picked background image. The last checks the storage permission request that
 * comes before the live-wallpaper chooser.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.example.borderlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Zeroed so that colours left by another test are not used.
        SelectColorsActivity.color1 = SelectColorsActivity.color2 = SelectColorsActivity.color3 = SelectColorsActivity.color4 = 0;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Myapp.wallpaperTag, Context.MODE_PRIVATE);
    }

    /** Opens the screen and draws one preview frame, the border fully grown, on a 400 x 800 surface. */
    private static CanvasHolder drawPreview(SettingActivity activity) {
        CanvasHolder holder = new CanvasHolder(400, 800);
        // Assigned as well as passed in, so the frame lands in this holder's bitmap.
        activity.surfaceHolder = holder;
        activity.surfaceChanged(holder, 0, 400, 800);
        activity.animStartTime = System.nanoTime() - 2000000000L;
        activity.drawFrame();
        return holder;
    }

    @Test
    public void previewDrawsTheBorderInTheStoredColours() {
        // With all four green the sweep has one colour, so each edge point must be exactly green.
        prefs.edit().putInt(SettingActivity.COLOR_1_KEY, Color.GREEN).putInt(SettingActivity.COLOR_2_KEY, Color.GREEN)
                .putInt(SettingActivity.COLOR_3_KEY, Color.GREEN).putInt(SettingActivity.COLOR_4_KEY, Color.GREEN).commit();
        Bitmap frame = drawPreview(Robolectric.buildActivity(SettingActivity.class).setup().get()).bitmap;

        assertEquals(Color.GREEN, frame.getPixel(3, 400));
        assertEquals(Color.GREEN, frame.getPixel(396, 400));
        assertEquals(Color.GREEN, frame.getPixel(200, 3));
        // Corner (0, 0) lies outside the rounded outline and gets the black mask, while the centre
        // stays cleared.
        assertEquals(Color.BLACK, frame.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, frame.getPixel(200, 400));
    }

    @Test
    public void slidersSaveTheirValuesAndThePreviewFollows() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Parallel arrays that pair each slider with the key it must write.
        int[] ids = {R.id.animation_Speed, R.id.ThicknessSize, R.id.Curve_Top, R.id.Curve_Bottom, R.id.seekBarNotchWidth, R.id.seekBarNotchHeight};
        String[] keys = {SettingActivity.ANIM_SPEED, SettingActivity.THICKNESS_KEY, SettingActivity.CURVE_TOP_RADIUS,
                SettingActivity.CURVE_BOTTOM_RADIUS, SettingActivity.NOTCH_WIDTH, SettingActivity.NOTCH_HEIGHT};
        for (int i = 0; i < ids.length; i++) {
            // Kept so an identity check can show whether the outline was rebuilt.
            Object outline = activity.outerPath;
            ((SeekBar) activity.findViewById(ids[i])).setProgress(7 + i);
            // Progress 7 + i gives each slider its own value, so a key written by the wrong slider
            // is caught.
            assertEquals(keys[i], 7 + i, prefs.getInt(keys[i], -1));
            // Only the shape sliders, from index 2 on, must replace the path.
            if (i >= 2) {
                assertNotSame(keys[i], outline, activity.outerPath);
            }
        }
        // Speed got 7 and thickness got 8, from indices 0 and 1.
        assertEquals(7, activity.animSpeed, 0);
        assertEquals(8, activity.thickness, 0);
    }

    @Test
    public void notchToggleShowsItsPanelAndCutsTheOutline() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View panel = activity.findViewById(R.id.notchsetting_layout);
        SharedPreferences sp = activity.getSharedPreferences(SettingActivity.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals(View.GONE, panel.getVisibility());

        activity.findViewById(R.id.notchswitch).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The click also stores "1" under advance in PREFS_NAME, and the second click stores "0".
        assertEquals("1", sp.getString("advance", null));
        assertTrue(prefs.getBoolean(SettingActivity.NOTCH_ENABLE, false));
        Bitmap frame = drawPreview(activity).bitmap;
        // (200, 30) falls in the notch cut and is masked black. (200, 53) lies just below the
        // notch floor, in the coloured band.
        assertEquals(Color.BLACK, frame.getPixel(200, 30));
        assertTrue(Color.alpha(frame.getPixel(200, 53)) == 255 && frame.getPixel(200, 53) != Color.BLACK);
        RectF bounds = new RectF();
        activity.outerPath.computeBounds(bounds, true);
        // 401 shows the notched outline still reaches one pixel past the right edge.
        assertEquals(401, bounds.right, 0);

        activity.findViewById(R.id.notchswitch).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("0", sp.getString("advance", null));
        assertFalse(prefs.getBoolean(SettingActivity.NOTCH_ENABLE, true));
        // With the notch off, the point is back inside the outline and cleared.
        assertEquals(Color.TRANSPARENT, drawPreview(activity).bitmap.getPixel(200, 30));

        ((SwitchCompat) activity.findViewById(R.id.switchNotch)).setChecked(true);
        // switchNotch is a second control that also turns the notch on and opens the same panel.
        assertTrue(activity.enableNotch);
        assertTrue(prefs.getBoolean(SettingActivity.NOTCH_ENABLE, false));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void pickedBackgroundImageIsSavedAndDrawnBehindTheBorder() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.myswitch).performClick();
        // The image switch writes enableimage to the wallpaper preferences and flash to MyUtils'
        // preferences, and shows the row for picking a background.
        assertTrue(prefs.getBoolean("enableimage", false));
        assertTrue(MyUtils.pref.getBoolean("flash", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_selectbg).getVisibility());

        activity.findViewById(R.id.gal).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, chooser.requestCode);
        assertEquals("image/*", chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        File text = new File(activity.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // A text file returned as the pick leaves no bg.png behind.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertFalse(new File(activity.getFilesDir(), "bg.png").exists());

        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap blue = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the recorded request and delivers the result through
        // onActivityResult.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(new File(activity.getFilesDir(), "bg.png").exists());
        // Both bg.png and bg1.png must be written.
        assertTrue(new File(activity.getFilesDir(), "bg1.png").exists());

        CanvasHolder holder = new CanvasHolder(400, 800);
        activity.surfaceHolder = holder;
        activity.surfaceChanged(holder, 0, 400, 800);
        // Runs anything surfaceChanged posted, so the image is in place before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        activity.drawFrame();
        // The centred 50 px blue image covers the middle pixel, which would otherwise be cleared.
        assertEquals(Color.BLUE, holder.bitmap.getPixel(200, 400));
    }

    @Test
    public void setWallpaperAsksForStorageThenOpensTheChooserOnTheService() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setwallpaper).performClick();
        // Without the permission, the first click only requests READ_EXTERNAL_STORAGE. Robolectric
        // records that request as one started activity, and nothing else is started.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the permission is granted, the same button opens the live-wallpaper chooser aimed
        // at CornerWallpaperService.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.setwallpaper).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertNotNull(service);
        assertEquals(CornerWallpaperService.class.getName(), service.getClassName());
    }
}
