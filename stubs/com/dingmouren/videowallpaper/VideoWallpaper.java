/*
 * Stand-in for the video wallpaper library com.dingmouren.videowallpaper, which no registry here
 * serves: just what VideoSelectActivity calls. It is itself the live wallpaper service (registered
 * in the manifest) and plays the chosen file looping on the wallpaper's surface.
 */
package com.dingmouren.videowallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

public class VideoWallpaper extends WallpaperService {

    public static final String PREFS_NAME = "videowallpaper";
    public static final String VIDEO_PATH = "path";
    public static final String VOICE = "voice";

    /** Remembers the file and opens the system's live-wallpaper chooser on this service. */
    public void setToWallPaper(Context context, String path) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(VIDEO_PATH, path).apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaper.class));
        context.startActivity(intent);
    }

    /** Plays the video with its sound. */
    public static void setVoiceNormal(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(VOICE, true).apply();
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {
        public MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            float volume = prefs.getBoolean(VOICE, false) ? 1f : 0f;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(volume, volume);
            try {
                mediaPlayer.setDataSource(prefs.getString(VIDEO_PATH, ""));
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
