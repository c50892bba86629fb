/*
 * Shows a grid of bundled raw videos and sets the tapped one as a video wallpaper. onCreate adds
 * an adaptive banner, loads an interstitial and fills the GridView through Video_adapter with
 * videoResIds. A tap copies that raw resource into a file under the app's external files directory
 * and, after a short delay, passes the file path to VideoWallpaper. Back shows the interstitial if
 * it has loaded; the exit dialog follows either directly or when the ad closes.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dingmouren.videowallpaper.VideoWallpaper;
import com.example.borderlight.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class VideoSelectActivity extends Activity {


    @BindView(R.id.small_banner)
    public LinearLayout smallBanner;
    /**
     * Grid positions index this array directly, and the adapter receives the same array, so cell
     * order and the copied video always match.
     */
    public int[] videoResIds = {R.raw.bts1, R.raw.bts2, R.raw.bts3, R.raw.bts4, R.raw.bts5, R.raw.bts6, R.raw.bts7, R.raw.bts8, R.raw.bts9, R.raw.bts10};
    /**
     * Shared with the click handler, which reassigns it on each tap.
     */
    public InputStream inputStream;
    public GridView gridView;
    public VideoWallpaper mVideoWallpaper;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Only one path reaches the exit dialog on each press: if the ad is shown, the dialog
        // waits for onAdClosed.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);

        ButterKnife.bind(this);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.adbanner));
        smallBanner.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts the screen width from pixels to dp. Example: 1080 px at density 3.0 gives 360,
        // so the banner is sized to span the full width; the int cast truncates any fraction.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // The size and the unit id are both set before loadAd, which needs them.
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);

        interstitialAd = new InterstitialAd(VideoSelectActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);

        // The listener reacts only to the ad closing, so attaching it after loadAd loses nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showExitDialogAfterAd(VideoSelectActivity.this);
            }
        });

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gridView = findViewById(R.id.grid1);
        mVideoWallpaper = new VideoWallpaper();
        gridView.setAdapter(new Video_adapter(VideoSelectActivity.this, videoResIds));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole copy runs synchronously on the main thread inside this callback. The
                // dialog cannot be cancelled, so it stays up until a success or error path
                // dismisses it.
                FileOutputStream fos = null;
                final ProgressDialog progressDialog = new ProgressDialog(VideoSelectActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                inputStream = getResources().openRawResource(videoResIds[position]);
                // The name is Date.toString plus "vid.mp4", so each tap writes a new file whose
                // name contains spaces and colons. Two taps within the same second produce the
                // same name, and the second overwrites the first.
                String pathname = Calendar.getInstance().getTime() + "vid.mp4";
                File file2 = new File(getExternalFilesDir(getString(R.string.app_name)), pathname);
                try {
                    fos = new FileOutputStream(file2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    return;
                }
                // Copies 1024 bytes at a time. read returns -1 at end of stream, which reaches the
                // else branch where both streams are closed.
                byte[] buf = new byte[1024];
                int len = 0;
                while (true) {
                    try {
                        if ((len = inputStream.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        } else {
                            fos.close();
                            inputStream.close();
                            // The Handler is created on the main thread, so the runnable runs
                            // there 700 ms later. It dismisses the dialog, then sets the wallpaper
                            // from file2's path and calls setVoiceNormal.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    mVideoWallpaper.setToWallPaper(VideoSelectActivity.this, file2.getPath());
                                    VideoWallpaper.setVoiceNormal(VideoSelectActivity.this);
                                }
                            }, 700);
                            // Leaves the otherwise endless read loop once the copy is finished.
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Delegates to showExitDialog on the given activity; the interstitial's onAdClosed uses it.
     */
    public static void showExitDialogAfterAd(VideoSelectActivity videoSelectActivity) {
        videoSelectActivity.showExitDialog();
    }

    /**
     * Yes brings an existing HomePage to the front: CLEAR_TOP removes the activities above it and
     * SINGLE_TOP reuses it without recreating it, then this activity finishes. No, or back while
     * the dialog is cancelable, just closes the dialog.
     */
    public final void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.alertDialog);
        alertDialog.setMessage("Are you sure you want to Exit Video Wallpapers???");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(VideoSelectActivity.this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.create();
        alertDialog.show();
    }
}
