/*
 * Checks under Robolectric that the package's launch intent opens HomePage and that its two
 * buttons start the two feature screens. It then checks, on each of those screens, the exit dialog
 * that the back button opens. The negative answer keeps the screen. The positive answer starts
 * HomePage with CLEAR_TOP and SINGLE_TOP and finishes the screen.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.example.borderlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void launcherStartsHomePageWhoseButtonsOpenBothFeatures() {
        // Resolved from the package's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.borderlight");
        assertEquals(HomePage.class.getName(), launch.getComponent().getClassName());
        HomePage home = Robolectric.buildActivity(HomePage.class, launch).setup().get();

        home.findViewById(R.id.edgelight).performClick();
        // getNextStartedActivity consumes the recorded intent, so the second click is read on its
        // own.
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.videowallpaper).performClick();
        assertEquals(VideoSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnEitherFeatureAsksAndYesReturnsHome() {
        // The same exit flow is checked on both screens in turn.
        for (Class<? extends Activity> screen : new Class[]{SettingActivity.class, VideoSelectActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();

            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Are you sure you want to Exit"));
            // Negative answer: after the looper runs, the screen must neither finish nor have
            // started anything.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            activity.onBackPressed();
            // The latest dialog is the one opened by this second back press.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
            // Exactly these two flags are expected, and no others.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
            assertTrue(activity.isFinishing());
        }
    }
}
