/*
 * Drives SelectColorsActivity under Robolectric with native graphics, so the picker wheel really
 * draws and its pixels can be read. One test follows a whole session. A confirmed pick must reach
 * the static slot and the swatch, and a cancelled pick must leave the default. Done must pass the
 * colours to SettingActivity. Cancel must zero all four slots, and done must then be refused with
 * a toast.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectColorsActivityTest {

    /**
     * Equals the first colour's fallback in CornerEngine.loadColors.
     */
    private static final int DEFAULT_COLOR_1 = Color.argb(255, 236, 243, 27);

    /**
     * Depth-first search of the view tree that returns the first ColorPickerView or null. For
     * views that are not groups, the loop condition ends at once.
     */
    private static View findWheel(View view) {
        if (view instanceof ColorPickerView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View wheel = findWheel(((ViewGroup) view).getChildAt(i));
            if (wheel != null) {
                return wheel;
            }
        }
        return null;
    }

    /** Opens the slot's dialog, touches its wheel at a quarter of its width and returns the colour drawn there. */
    private static int touchWheel(View slot, int button) {
        slot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View wheel = findWheel(dialog.getWindow().getDecorView());
        // The wheel is rendered first, because the expected colour is read from its drawn pixels.
        Bitmap drawn = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(drawn));
        int x = wheel.getWidth() / 4, y = wheel.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and the assertions after it show that this alone picks the
        // colour.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return drawn.getPixel(x, y);
    }

    @Test
    public void chosenColoursReachThePreviewAndClearedOnesAreRefused() {
        SelectColorsActivity activity = Robolectric.buildActivity(SelectColorsActivity.class).setup().get();

        // A non-transparent result shows the touch point lies on the wheel.
        int chosen = touchWheel(activity.lcolor1, DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(Color.TRANSPARENT, chosen);
        assertEquals(chosen, SelectColorsActivity.color1);
        assertEquals(chosen, ((ColorDrawable) activity.imgcolor1.getBackground()).getColor());

        // The negative button keeps slot 2 at the second default, the same value as in loadColors.
        touchWheel(activity.lcolor2, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.argb(255, 42, 146, 65), SelectColorsActivity.color2);
        assertEquals(Color.argb(255, 42, 146, 65), ((ColorDrawable) activity.imgcolor2.getBackground()).getColor());

        activity.btndone.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // A settings screen built from the done intent takes color1 from the static slot.
        assertEquals(chosen, Robolectric.buildActivity(SettingActivity.class, next).setup().get().color1);

        activity.btncancel.performClick();
        // The OR of the four slots is 0 only if every slot is 0.
        assertEquals(0, SelectColorsActivity.color1 | SelectColorsActivity.color2 | SelectColorsActivity.color3 | SelectColorsActivity.color4);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With the slots cleared, the settings screen falls back to the stored or default first
        // colour.
        assertEquals(DEFAULT_COLOR_1, Robolectric.buildActivity(SettingActivity.class).setup().get().color1);
        activity.btndone.performClick();
        // Done after cancel is refused with a toast, and no screen is started.
        assertEquals("Please Select All Colors", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
