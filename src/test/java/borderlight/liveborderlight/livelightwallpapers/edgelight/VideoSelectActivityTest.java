/*
 * Drives VideoSelectActivity under Robolectric and checks the full path from a grid tap to a
 * playing wallpaper. A tap must show a progress dialog at once, and only after the main looper is
 * advanced does the dialog close and the live-wallpaper chooser start. The test then creates the
 * wallpaper service itself and lets its engine read the preferences the activity left behind. It
 * checks that the engine plays, with sound, a byte-identical copy of the tapped raw video. A
 * second test blocks the copy folder and expects the dialog to close with no chooser started.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.dingmouren.videowallpaper.VideoWallpaper;
import com.example.borderlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {

    /**
     * Copies in 1 KB chunks until read reports end of stream.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int len; (len = in.read(buf)) > 0; ) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    /** Taps the item; the video wallpaper then plays, sound on, a copy of that raw video. */
    private static void tapAndPlay(VideoSelectActivity activity, int position, int rawId) throws Exception {
        GridView grid = activity.findViewById(R.id.grid1);
        // No item view is passed; the position doubles as the item id.
        grid.performItemClick(null, position, position);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Processing...", shadowOf(progress).getMessage().toString());
        // Nothing has started yet: copying and the chooser come only after the delayed work on the
        // main looper.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The paused main looper is advanced 700 ms, so the activity's delayed step must fall
        // inside that window for the assertions below to hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(shadowOf(progress).hasBeenDismissed());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallpaper.class.getName(), service.getClassName());

        // The engine reads the path and sound flag from the same app SharedPreferences the
        // activity wrote through the wallpaper service.
        VideoWallpaper.VideoEngine engine = (VideoWallpaper.VideoEngine) Robolectric.setupService(VideoWallpaper.class).onCreateEngine();
        // Every path is given a 1000 ms duration with no preparation delay. This has to be set
        // before onSurfaceCreated, which sets the data source and prepares.
        ShadowMediaPlayer.setMediaInfoProvider(path -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        engine.onSurfaceCreated(new CanvasHolder(10, 10));
        // A left volume of 1 means the sound preference was switched on before the chooser opened.
        assertEquals(1f, shadowOf(engine.mediaPlayer).getLeftVolume(), 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(engine.mediaPlayer).getState());
        // The folder can hold earlier copies (the first test taps twice), so the copy is found by
        // matching the player's data source, not by taking the only file.
        for (File copy : activity.getExternalFilesDir(activity.getString(R.string.app_name)).listFiles()) {
            if (DataSource.toDataSource(copy.getPath()).equals(shadowOf(engine.mediaPlayer).getDataSource())) {
                assertArrayEquals(read(activity.getResources().openRawResource(rawId)), Files.readAllBytes(copy.toPath()));
                return;
            }
        }
        fail("the wallpaper plays no copy");
    }

    @Test
    public void tappedVideoIsCopiedAndSetAsVideoWallpaperWithSound() throws Exception {
        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        // The grid must offer exactly ten videos.
        assertEquals(10, ((GridView) activity.findViewById(R.id.grid1)).getAdapter().getCount());

        // Position 2 plays bts3 and position 5 plays bts6; the second tap checks that a new copy
        // replaces the played one.
        tapAndPlay(activity, 2, R.raw.bts3);
        tapAndPlay(activity, 5, R.raw.bts6);
    }

    @Test
    public void videoThatCannotBeCopiedSetsNoWallpaper() throws Exception {
        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        File dir = activity.getExternalFilesDir(activity.getString(R.string.app_name));
        // Swapping the empty folder for a plain file of the same name makes the copy fail; the
        // assertion ensures the swap really happened.
        assertTrue(dir.delete() && dir.createNewFile());

        ((GridView) activity.findViewById(R.id.grid1)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).hasBeenDismissed());
        // Even on failure the dialog is dismissed, but no chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
