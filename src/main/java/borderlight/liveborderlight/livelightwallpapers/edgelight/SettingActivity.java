/*
 * Settings screen for an animated edge-light border, with a live preview of the border on a
 * SurfaceView. Seek bars and switches write corner radii, thickness, speed, notch size and toggles
 * to one shared preferences file through appPrefs. PrefsChangeListener is registered on that same
 * file through settingsPrefs, since getSharedPreferences returns one instance per name, and turns
 * each write into a path rebuild, a gradient rebuild, a field update or an image reload. The
 * preview runs on the main-thread handler: setDrawing posts DrawRunnable, and drawFrame renders a
 * frame and posts itself again, using the size, paints and paths that surfaceChanged sets. A
 * gallery image is saved by saveWallpaperImage and reloaded by LoadImageRunnable, and the
 * set-wallpaper button opens the system live wallpaper preview for CornerWallpaperService.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.borderlight.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the SurfaceHolder.Callback for its own preview surface: surfaceCreated starts the frame
 * loop, surfaceChanged sizes everything, and surfaceDestroyed drops the pending frame.
 */
public  class  SettingActivity  extends Activity implements SurfaceHolder.Callback {


    /**
     * Gradient colours in the order they sweep around the screen centre; seeded in onCreate and
     * then kept current by PrefsChangeListener.
     */
    public int color1,color2,color3,color4;

    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Handler handler;
    public ColorMatrix colorMatrix;
    public ColorMatrix secondaryMatrix;
    public ColorMatrixColorFilter colorFilter;

    public Bitmap backgroundBitmap;
    public boolean enableNotch;
    /**
     * Gradient rotation in degrees for the frame being drawn, derived in drawFrame from elapsed
     * time and animSpeed.
     */
    public float currentRotation;

    /**
     * Rounded screen outline stroked with the gradient; rebuildPaths places it one pixel outside
     * every screen edge.
     */
    public Path outerPath;
    public Paint fillPaint;
    /**
     * Copy of outerPath with inverse fill; painting it black hides everything outside the outline.
     */
    public Path clipPath;
    public Paint imagePaint;
    public SweepGradient sweepGradient;
    public Paint strokePaint;

    /**
     * Stroke width while unlocked; thicknessLockScreen is the width while the keyguard is up, and
     * drawFrame blends between the two.
     */
    public float thickness;
    public float thicknessLockScreen;
    public float animSpeed;
    public GradientDrawable bgColor1, bgColor2, bgColor3, bgColor4;

    public boolean isDrawing;
    /**
     * System.nanoTime() taken when drawing starts; origin for both the grow-in animation and the
     * rotation.
     */
    public long animStartTime;
    public Canvas canvas;
    /**
     * Size in portrait terms, set by surfaceChanged; zero until the surface reports its size.
     */
    public int screenWidth;
    public int screenHeight;
    public SharedPreferences settingsPrefs;
    /**
     * True while the keyguard restricts input, as last seen by updateKeyguardState.
     */
    public boolean screenLocked;
    /**
     * nanoTime of the last unlock updateKeyguardState saw, or 0 when none has been seen since
     * drawing started.
     */
    public long lastTouchTime;
    /**
     * When true, drawFrame uses the full unlocked width at once instead of ramping to it.
     */
    public boolean transitionDone;
    public boolean landscape;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; without
     * this reference the listener could be collected and preview updates would stop.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public Runnable loadImageRunnable = new LoadImageRunnable(this);
    public Runnable drawRunnable = new DrawRunnable(this);
    /**
     * Mirrors the "flash" flag in MyUtils.pref and decides whether the background-image controls
     * are shown.
     */
    public boolean bflash = false;
    public ImageView flashToggle;

    public static Activity currentActivity;
    public static Activity activityRef;
    public static Activity foregroundActivity;
    /**
     * Same file as appPrefs and settingsPrefs, so its "enableimage" writes reach both drawFrame
     * and PrefsChangeListener.
     */
    public SharedPreferences sp_wallpaper;
    public InterstitialAd mInterstitialAd;

    /**
     * Cached "advance" flag from the "sp" file; "0" means the notch controls are hidden.
     */
    public String v_flg;

    @BindView(R.id.changcolor)
    public RelativeLayout changcolor;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Loaded once here; closing the ad opens the exit dialog, so the ad stands between a back
        // press and that dialog.
        mInterstitialAd=new InterstitialAd(SettingActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                showExitDialogAfterAd(SettingActivity.this);
            }
        });
        findViewById(R.id.setwallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                // The live wallpaper chooser opens only once storage read permission is held;
                // otherwise a permission request is started.
                if (checkAndRequestPermissions()) {
                    // Permission is granted

                    try {
                        // An IOException while clearing the current wallpaper is only logged, and
                        // the chooser still opens.
                        WallpaperManager.getInstance(getApplicationContext()).clear();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Asks the system to preview CornerWallpaperService directly rather than
                    // showing the full wallpaper list.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(SettingActivity.this.getApplicationContext(), CornerWallpaperService.class));
                    startActivity(intent);
                }
                else {
                    // Calling the checkAndRequestPermissions again for take permission
                    checkAndRequestPermissions();

                }
            }
        });
        SettingActivity.foregroundActivity = SettingActivity.this;

        notchToggle=findViewById(R.id.notchswitch);
        // Must be assigned before the colour swatches and the initSeekBar and initNotchSeekBar
        // calls below read it.
        appPrefs = getSharedPreferences(Myapp.wallpaperTag, MODE_PRIVATE);
        notchSwitch = findViewById(R.id.switchNotch);
        notchLayout = findViewById(R.id.notchsetting_layout);


        bgColor1 = new GradientDrawable();
        bgColor2 = new GradientDrawable();
        bgColor3 = new GradientDrawable();
        bgColor4 = new GradientDrawable();
        changcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SettingActivity.this,SelectColorsActivity.class));
            }
        });



        colorLabel1 = findViewById(R.id.txt_color);
        // Defaults match those used for the preview colours and in PrefsChangeListener, so
        // swatches and preview agree when nothing is stored yet.
        colorValue1 = appPrefs.getInt(COLOR_1_KEY, Color.argb(255, 236, 243, 27));
        bgColor1.setColor(colorValue1);
        colorLabel1.setBackground(bgColor1);


        colorLabel2 = findViewById(R.id.txt_color1);
        colorValue2 = appPrefs.getInt(COLOR_2_KEY, Color.argb(255, 42, 146, 65));
        bgColor2.setColor(colorValue2);
        colorLabel2.setBackground(bgColor2);


        colorLabel3= findViewById(R.id.txt_color2);
        colorValue3 = appPrefs.getInt(COLOR_3_KEY, Color.argb(255, 180, 6, 183));
        bgColor3.setColor(colorValue3);
        colorLabel3.setBackground(bgColor3);
        colorLabel4 = findViewById(R.id.txt_color3);
        colorValue4= appPrefs.getInt(COLOR_4_KEY, Color.argb(255, 38, 36, 122));
        bgColor4.setColor(colorValue4);
        colorLabel4.setBackground(bgColor4);

        // Each bar shows its stored value and writes back on every move; because the file is
        // shared with settingsPrefs, those writes reach the preview through PrefsChangeListener.
        this.initSeekBar(R.id.animation_Speed, ANIM_SPEED);
        this.initSeekBar(R.id.ThicknessSize, THICKNESS_KEY);
        this.initSeekBar(R.id.Curve_Bottom, CURVE_BOTTOM_RADIUS);
        this.initSeekBar(R.id.Curve_Top, CURVE_TOP_RADIUS);

        this.initNotchSeekBar(R.id.seekBarNotchWidth, NOTCH_WIDTH);
        this.initNotchSeekBar(R.id.seekBarNotchHeight, NOTCH_HEIGHT);
        enableNotch = appPrefs.getBoolean(NOTCH_ENABLE, false);

        notchSwitch.setOnCheckedChangeListener(new SettingActivity.NotchCheckListener(this));

        final RelativeLayout layout =notchLayout;

        // The notch panel's starting visibility comes from "advance" in the "sp" file, not from
        // NOTCH_ENABLE.
        if (get_STRING("advance", "0").equals("0"))
        {
            notchToggle.setImageResource(R.drawable.unpressedm);
            layout.setVisibility(View.GONE);
        }
        else
        {
            notchToggle.setImageResource(R.drawable.pressedm);
            layout.setVisibility(View.VISIBLE);
        }

        v_flg=get_STRING("advance", "0");
        notchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips NOTCH_ENABLE, which rebuildPaths reads, so the preview gains or
                // loses the notch at once; "advance" and v_flg are kept in step for the next
                // launch.
                if (v_flg.equals("0"))
                {
                    notchToggle.setImageResource(R.drawable.pressedm);
                    appPrefs.edit().putBoolean(NOTCH_ENABLE, true).apply();
                    layout.setVisibility(View.VISIBLE);
                    save_STRING("advance", "1");
                    v_flg="1";
                }
                else
                {
                    notchToggle.setImageResource(R.drawable.unpressedm);
                    appPrefs.edit().putBoolean(NOTCH_ENABLE, false).apply();
                    layout.setVisibility(View.GONE);
                    save_STRING("advance", "0");
                    v_flg="0";
                }
            }
        });

        currentActivity = this;
        try {
            surfaceView = findViewById(R.id.surfaceView);
            surfaceHolder = surfaceView.getHolder();
            // This activity receives the surface callbacks that start, size and stop the preview.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            this.settingsPrefs = getSharedPreferences(Myapp.wallpaperTag, MODE_PRIVATE);
            this.prefsListener = new PrefsChangeListener(this);
            // Registered before the first frame so that every later settings write updates the
            // preview.
            this.settingsPrefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
            this.thickness = settingsPrefs.getInt(THICKNESS_KEY, 20);
            this.thicknessLockScreen = settingsPrefs.getInt(THICKNESS_KEY_LOCKSCREEN, 20);
            this.animSpeed = settingsPrefs.getInt(ANIM_SPEED, 10);

            // The colours held by SelectColorsActivity win only when all four are non-zero; a zero
            // in any one, such as fully transparent black, falls back to all four stored colours.
            if (SelectColorsActivity.color1 != 0 && SelectColorsActivity.color2 != 0 && SelectColorsActivity.color3 != 0 && SelectColorsActivity.color4 != 0) {
                color1 = SelectColorsActivity.color1;
                color2=SelectColorsActivity.color2;
                color3=SelectColorsActivity.color3;
                color4 = SelectColorsActivity.color4;
            }
            else {
                this.color1 = settingsPrefs.getInt(COLOR_1_KEY, Color.argb(255, 236, 243, 27));
                this.color2 = settingsPrefs.getInt(COLOR_2_KEY, Color.argb(255, 42, 146, 65));
                this.color3 = settingsPrefs.getInt(COLOR_3_KEY, Color.argb(255, 180, 6, 183));
                color4 = settingsPrefs.getInt(COLOR_4_KEY, Color.argb(255, 38, 36, 122));
            }
            // Created here because updateSweepGradient below sets its shader; handler must also
            // exist before setDrawing posts to it.
            this.strokePaint = new Paint();
            this.handler = new Handler();
            // screenWidth and screenHeight are still 0 here, so the paths and gradient built now
            // are rebuilt at the real size by surfaceChanged.
            this.setDrawing(true);
            this.rebuildPaths();
            this.updateSweepGradient();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets the window extend beyond the screen decorations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        sp_wallpaper =getSharedPreferences(Myapp.wallpaperTag,MODE_PRIVATE);

        flashToggle=findViewById(R.id.myswitch);
        bgSelectLayout = findViewById(R.id.layout_selectbg);

        LinearLayout sel = findViewById(R.id.gal);


        sel.setOnClickListener(new SettingActivity.GalleryClickListener(this));

        // MyUtils is constructed before its static pref and editor are read below.
        new MyUtils(SettingActivity.this);

        bflash = MyUtils.pref.getBoolean("flash" , false);

        if(!bflash){
            flashToggle.setImageResource(R.drawable.unpressedm);
            bgSelectLayout.setVisibility(View.GONE);
        }else{
            flashToggle.setImageResource(R.drawable.pressedm);
            bgSelectLayout.setVisibility(View.VISIBLE);
        }


        if(!bflash)
            flashToggle.setImageResource(R.drawable.unpressedm);
        else
            flashToggle.setImageResource(R.drawable.pressedm);
        flashToggle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Keeps "enableimage", which drawFrame checks before drawing the background, in
                // step with "flash"; commit writes the flag synchronously.
                if(bflash){
                    flashToggle.setImageResource(R.drawable.unpressedm);
                    sp_wallpaper.edit().putBoolean("enableimage", false).apply();
                    bgSelectLayout.setVisibility(View.GONE);
                }
                else{
                    flashToggle.setImageResource(R.drawable.pressedm);
                    sp_wallpaper.edit().putBoolean("enableimage", true).apply();
                    bgSelectLayout.setVisibility(View.VISIBLE);
                }
                bflash = !bflash;
                MyUtils.editor.putBoolean("flash", bflash);
                MyUtils.editor.commit();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public SeekBar cornerSeekBar;
    public SeekBar notchSeekBar;
    public SeekBar activeSeekBar;
    public SharedPreferences activePrefs;
    public int activeDefault;
    public RelativeLayout notchLayout;
    public RelativeLayout bgSelectLayout;
    public ImageView notchToggle;
    public TextView colorLabel1, colorLabel2, colorLabel3, colorLabel4;
    public int colorValue1, colorValue2, colorValue3, colorValue4;

    public static final String NOTCH_RADIUS_TOP="notchradiustop";
    public static final String CURVE_BOTTOM_RADIUS="curvebottom";
    public static final String CURVE_TOP_RADIUS="curvetop";
    public static final String NOTCH_HEIGHT="notchheight";
    public static final String NOTCH_WIDTH="notchwidth";
    public static final String NOTCH_ENABLE="enablenotch";
    public static final String THICKNESS_KEY="thiknesssize";
    public static final String THICKNESS_KEY_LOCKSCREEN="thiknesssizelockscreen";
    public static final String IMAGE_NEW="newimage";
    public static final String ANIM_SPEED="animationspeed";
    public static final String NOTCH_RADIUS_BOTTOM="notchradiusbottom";
    public static final String NOTCH_FULLNESS_BOTTOM="notchfullnessbottom";
    public static final String COLOR_1_KEY ="color.1";
    public static final String COLOR_2_KEY ="color.2";
    public static final String COLOR_3_KEY ="color.3";
    public static final String COLOR_4_KEY ="color.4";
    public static final String PREFS_NAME ="sp";
    public static final String PREF_IMAGE_DATA ="bg.png";

    public boolean save_STRING(String key, String value) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key,value);
        return editor.commit();
    }
    public String get_STRING(String key,String default_res) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return settings.getString(key,default_res);
    }
    /**
     * Loads one corner, thickness or speed bar; the defaults 70, 20 and 10 match those
     * rebuildPaths and onCreate use. cornerSeekBar is overwritten on every call, but each listener
     * captures its own key, so each bar writes only its own setting.
     */
    public final void initSeekBar(int i, final String key) {
        this.cornerSeekBar = findViewById(i);
        switch (i) {
            case R.id.Curve_Bottom:
                this.cornerSeekBar.setProgress(this.appPrefs.getInt(key, 70));
                break;
            case R.id.Curve_Top:
                this.cornerSeekBar.setProgress(this.appPrefs.getInt(key, 70));
                break;
            case R.id.ThicknessSize:
                this.cornerSeekBar.setProgress(this.appPrefs.getInt(key, 20));
                break;
            case R.id.animation_Speed:
                this.cornerSeekBar.setProgress(this.appPrefs.getInt(key, 10));
                break;
        }
        // Attached after setProgress, so loading the stored value does not write it straight back;
        // every later change is applied at once rather than on release.
        this.cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                appPrefs.edit().putInt(key, p).apply();
            }

            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }
    /**
     * Same pattern as initSeekBar for the notch bars, with defaults 50 for height and 100 for
     * width that match rebuildPaths.
     */
    public final void initNotchSeekBar(final int i, final String key) {
        this.notchSeekBar = findViewById(i);
        switch (i) {
            case R.id.seekBarNotchHeight:
                this.activeSeekBar = this.notchSeekBar;
                this.activePrefs = this.appPrefs;
                this.activeDefault = 50;
                break;
            case R.id.seekBarNotchWidth:
                this.activeSeekBar = this.notchSeekBar;
                this.activePrefs = this.appPrefs;
                this.activeDefault = 100;
                break;
        }
        this.activeSeekBar.setProgress(this.activePrefs.getInt(key, this.activeDefault));
        this.notchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                appPrefs.edit().putInt(key, p).apply();
            }

            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Called from the interstitial's onAdClosed so the exit dialog follows the ad.
     */
    public static void showExitDialogAfterAd(SettingActivity activity) { activity.showExitDialog(); }

    public SharedPreferences appPrefs;
    public SwitchCompat notchSwitch;

    /**
     * Writes NOTCH_ENABLE and shows or hides the notch panel like notchToggle does, but leaves the
     * "advance" flag untouched.
     */
    public class NotchCheckListener implements CompoundButton.OnCheckedChangeListener {
        public final SettingActivity activity;

        public NotchCheckListener(SettingActivity activity) {
            this.activity = activity;
        }

        /**
         * The same value is written in both branches; only the panel visibility differs.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.enableNotch = isChecked;
            if (activity.enableNotch) {
                activity.appPrefs.edit().putBoolean(NOTCH_ENABLE, activity.enableNotch).apply();
                activity.notchLayout.setVisibility(View.VISIBLE);
                return;
            }
            activity.appPrefs.edit().putBoolean(NOTCH_ENABLE, activity.enableNotch).apply();
            activity.notchLayout.setVisibility(View.GONE);
        }
    }



    /**
     * Draws one frame per run; drawFrame posts this runnable again to keep the animation going.
     */
    public class DrawRunnable implements Runnable {
        public final SettingActivity activity;


        public DrawRunnable(SettingActivity activity) {
            this.activity = activity;
        }

        public void run() {
            this.activity.drawFrame();
        }
    }
    /**
     * Reloads the saved background on the handler thread; posted by surfaceChanged and when
     * IMAGE_NEW is set.
     */
    public class LoadImageRunnable implements Runnable {
        public final SettingActivity activity;


        public LoadImageRunnable(SettingActivity activity) {
            this.activity = activity;
        }

        public void run() {
            this.activity.loadImage();
        }
    }
    /**
     * Opens a chooser for any image type; request code 101 is the one onActivityResult looks for.
     */
    public class GalleryClickListener implements View.OnClickListener {
        public final SettingActivity activity;


        public GalleryClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(Intent.createChooser(intent, "Select image"), 101);
        }
    }

    /**
     * A picked image is saved into app storage, then "gfm_wallpaper" marks that a custom image
     * exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the saved images as they are.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            saveWallpaperImage(data.getData(), this);
            sp_wallpaper.edit().putBoolean("gfm_wallpaper", true).apply();
        }
    }

    /**
     * The context must be an Activity, since it is cast to one for the display size. The stream is
     * opened twice so that two independent bitmaps are decoded: one saved as bg.png for the
     * preview, one as bg1.png.
     */
    public static void saveWallpaperImage(Uri uri, Context context) {

        String strPath = String.valueOf(context.getFilesDir()) + File.separator + "bg1.png";
        Bitmap original=null,scaled = null;

        File imageFile = new File(String.valueOf(context.getFilesDir()) + File.separator + PREF_IMAGE_DATA);
        File newFile=new File(strPath);

        // Both streams are closed by try-with-resources; an IOException is only logged and leaves
        // the bitmaps null.
        try (InputStream in = context.getContentResolver().openInputStream(uri); InputStream in1 = context.getContentResolver().openInputStream(uri)) {
            original = BitmapFactory.decodeStream(in);
       scaled = BitmapFactory.decodeStream(in1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file that does not decode as an image leaves the saved images as they are.
        if (original == null) {
            return;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(point);
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;
        int realWidth = point.x;
        int realHeight = point.y;
        Log.e("TAG", "i" + realWidth + "i2" + realHeight);

        // Only images larger than the real display in some dimension are changed. For a 4000x3000
        // photo on a 1080x2340 display, extractThumbnail centre-crops and scales to 1080x2340, and
        // that result is resized to the display-metrics size for bg1.png. Smaller images are saved
        // at their own size.
        if (realWidth < original.getWidth() || realHeight < original.getHeight()) {
            scaled = ThumbnailUtils.extractThumbnail(original, realWidth, realHeight);
            original = Bitmap.createScaledBitmap(scaled, screenWidth, screenHeight, false);
        }


        FileOutputStream out;
        FileOutputStream out1;
        try {
            // Setting IMAGE_NEW makes PrefsChangeListener reload bg.png into the preview.
            out = new FileOutputStream(imageFile);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);

            context.getSharedPreferences(Myapp.wallpaperTag, MODE_PRIVATE).edit().putBoolean(IMAGE_NEW, true).apply();
            out.close();

            // bg1.png gets the copy sized to the display metrics.
            out1 = new FileOutputStream(newFile);
            original.compress(Bitmap.CompressFormat.PNG, 100, out1);

            context.getSharedPreferences(Myapp.wallpaperTag, MODE_PRIVATE).edit().putBoolean(IMAGE_NEW, true).apply();
            out1.close();
        } catch (IOException e) {

            e.printStackTrace();
        }

    }
    /**
     * Leaves backgroundBitmap null when bg.png does not exist, and drawFrame then draws no image.
     */
    public void loadImage() {
        Context context = getApplicationContext();
        this.backgroundBitmap =new File(String.valueOf(context.getFilesDir()) + File.separator + PREF_IMAGE_DATA).exists() ? BitmapFactory.decodeFile(context.getFilesDir() + File.separator + PREF_IMAGE_DATA) : null;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // If an earlier frame ran before the surface existed, drawFrame's exception handler ended
        // the loop; posting here starts it again.
        handler.post(this.drawRunnable);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // In landscape, width and height are swapped so the stored size stays in portrait terms
        // for the paths and the canvas rotation in drawFrame.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.screenWidth = height;
            this.screenHeight = width;
            this.landscape = true;
        } else {
            this.screenWidth = width;
            this.screenHeight = height;
            this.landscape = false;
        }
        // Paints are recreated on every size change: the black fill masks outside the outline, and
        // the white stroke gets the gradient shader.
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(getResources().getColor(R.color.black));
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(getResources().getColor(R.color.white));
        this.imagePaint = new Paint();
        this.imagePaint.setColor(getResources().getColor(R.color.white));
        // Starts from a new matrix pair; drawFrame concatenates secondaryMatrix into colorMatrix
        // each frame before filtering the image.
        this.colorMatrix = new ColorMatrix();
        this.secondaryMatrix = new ColorMatrix();
        this.colorMatrix.postConcat(this.secondaryMatrix);
        this.colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
        this.imagePaint.setColorFilter(this.colorFilter);
        // Must follow the new strokePaint, because the gradient is attached to that paint; the
        // paths also need the new size.
        this.updateSweepGradient();
        this.rebuildPaths();
        this.handler.post(this.loadImageRunnable);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // isDrawing stays true, so a later surfaceCreated can resume the loop.
        handler.removeCallbacks(drawRunnable);
    }

    public void updateSweepGradient() {
        // Centred on the screen, with the four colours spread evenly because no positions are
        // given; on a 1080x2340 screen the centre is (540, 1170).
        this.sweepGradient = new SweepGradient((float) (this.screenWidth / 2), (float) (this.screenHeight / 2), new int[]{this.color1, this.color2, this.color3, this.color4}, null);
        this.strokePaint.setShader(this.sweepGradient);
    }

    /**
     * Reads all geometry from settingsPrefs on every call. Without the notch on a 1080x2340 screen
     * with radius 70, the outline runs from (1081, 69) over the top-right curve to (1011, -1),
     * left 942 to (69, -1), round to (-1, 69), down 2202, round to (69, 2341), right 942, round
     * and up 2202 back to the start.
     */
    public void rebuildPaths() {
        float topRadius = this.settingsPrefs.getInt(CURVE_TOP_RADIUS, 70);
        float bottomRadius = this.settingsPrefs.getInt(CURVE_BOTTOM_RADIUS, 70);
        float notchHeight = this.settingsPrefs.getInt(NOTCH_HEIGHT, 50);
        float notchWidth = this.settingsPrefs.getInt(NOTCH_WIDTH, 100);
        float notchTopRadius = this.settingsPrefs.getInt(NOTCH_RADIUS_TOP, 40);
        float notchBottomRadius = this.settingsPrefs.getInt(NOTCH_RADIUS_BOTTOM, 0);
        // Two pixels larger so that the outline lies one pixel outside each screen edge, from -1
        // to width+1 and height+1.
        float outlineWidth = this.screenWidth + 2;
        float outlineHeight = this.screenHeight + 2;
        float topEdge = outlineWidth - (topRadius + topRadius);

        this.outerPath = new Path();
        this.outerPath.moveTo(outlineWidth - 1.0f, topRadius - 1.0f);
        this.outerPath.rQuadTo(0.0f, -topRadius, -topRadius, -topRadius);

        if (!landscape) {
            if (this.settingsPrefs.getBoolean(NOTCH_ENABLE, false)) {

                // With the notch, the top corners shrink to a fifth, so 70 becomes 14, and the
                // stored notch width doubles, so 100 becomes 200.
                topRadius = ((float) this.settingsPrefs.getInt(CURVE_TOP_RADIUS, 70)) / 5;
                notchWidth = this.settingsPrefs.getInt(NOTCH_WIDTH, 100) * 2;



                this.outerPath = new Path();
                this.outerPath.moveTo(outlineWidth - 1.0f, topRadius - 1.0f);
                this.outerPath.rQuadTo(0.0f, -topRadius, -topRadius, -topRadius);


                // On a 1080 screen: 1082 - 28 - 200 = 854, so sideOffset = -427 + 40 = -387. The
                // notch is 280 wide at the top edge, two 40-wide curves plus 200, and 200 at its
                // floor, and the run totals -387 - 280 - 387 = -1054 = -(1082 - 28).
                float notchWidthOffset = outlineWidth - (topRadius + topRadius) - notchWidth;
                float sideOffset = -(notchWidthOffset / 2.0f) + notchTopRadius;
                this.outerPath.rLineTo(sideOffset, 0.0f);


                // The notch segments always return to the top edge vertically. Horizontally, with
                // notchBottomRadius at its default 0, they and both side segments span exactly the
                // top edge between the corners.
                this.outerPath.rQuadTo(-notchTopRadius, 0.0f, -notchTopRadius, notchTopRadius);
                this.outerPath.rLineTo(0.0f, notchHeight - notchTopRadius - notchBottomRadius);

                this.outerPath.rLineTo(-notchWidth + notchBottomRadius + notchBottomRadius, 0.0f);

                this.outerPath.rLineTo(0.0f, -notchHeight + notchTopRadius + notchBottomRadius);
                this.outerPath.rQuadTo(0.0f, -notchTopRadius, -notchTopRadius, -notchTopRadius);

                // What is left of the top edge is the side segment left of the notch.
                topEdge = -sideOffset;
            }
        }

        // The top edge, or what is left of it beside the notch, drawn leftward to the top-left
        // corner.
        this.outerPath.rLineTo(-topEdge, 0.0f);

        this.outerPath.rQuadTo(-topRadius, 0.0f, -topRadius, topRadius);
        // The sides are shortened by the top and bottom radii; with notch mode the shrunken top
        // radius is used here too, while the bottom corners keep their full radius.
        float sideLength = outlineHeight - (topRadius + bottomRadius);
        this.outerPath.rLineTo(0.0f, sideLength);

        this.outerPath.rQuadTo(0.0f, bottomRadius, bottomRadius, bottomRadius);
        this.outerPath.rLineTo(outlineWidth - (bottomRadius + bottomRadius), 0.0f);
        this.outerPath.rQuadTo(bottomRadius, 0.0f, bottomRadius, -bottomRadius);
        this.outerPath.rLineTo(0.0f, -sideLength);
        this.outerPath.close();
        // Inverse even-odd fill covers the screen corners beyond the curves, the notch cutout and
        // the outer half of the stroke.
        this.clipPath = new Path(this.outerPath);
        this.clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }



    /**
     * Starting records the start time and lock state and posts a frame; stopping removes any
     * pending frame.
     */
    public final void setDrawing(boolean drawing) {
        this.isDrawing = drawing;
        if (this.isDrawing) {
            this.animStartTime = System.nanoTime();
            updateKeyguardState();
            // If the screen is locked at start, the unlock later shows the full width at once.
            // Otherwise lastTouchTime starts at 0, which drawFrame also treats as fully shown.
            this.transitionDone = screenLocked;
            if (this.transitionDone) {
                this.lastTouchTime = 0;
            }
            this.handler.post(this.drawRunnable);
            return;
        }
        this.handler.removeCallbacks(this.drawRunnable);
    }

    /**
     * Renders one preview frame and schedules the next, in this order: clear, background image,
     * gradient stroke, black mask. Any exception is logged and ends the loop.
     */
    public void drawFrame() {
        try {
            if (isDrawing) {
                updateKeyguardState();
                canvas = surfaceHolder.lockCanvas();
                // Rotating by -90 and shifting down by screenWidth maps a portrait point (x, y) to
                // (y, screenWidth - x), so portrait-sized paths fill the landscape surface.
                if (landscape) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(-90.0f);
                    matrix.postTranslate(0.0f, (float) screenWidth);
                    canvas.setMatrix(matrix);
                }
                long now = System.nanoTime();
                // Milliseconds since 300 ms after the start, which is negative at first. 800 ms
                // after start, diff is 500, ms is 500, and the overshoot curve is sampled at 0.5;
                // from 1300 ms on it stays at 1.
                int diff = (int) ((now - (this.animStartTime + 300000000)) / 1000000);
                int ms = Math.max(Math.min(diff, 1000), 0);
                float animation = new OvershootInterpolator().getInterpolation(((float) ms) / 1000.0f);
                // 0 while locked. After an unlock it ramps from 0 to 1 over 500 ms, or over 120 ms
                // if the unlock came within 200 ms of the start. With transitionDone set or
                // lastTouchTime at 0, it is 1 at once.
                float transition = !this.screenLocked ? this.transitionDone ? 1 : lastTouchTime - animStartTime < 200000000 ? Math.min(1, (System.nanoTime() - this.lastTouchTime) / 1000000 / 120f) : Math.min(1, (System.nanoTime() - this.lastTouchTime) / 1000000 / 500f) : 0;
                // With both thicknesses at 20, the width is 20 times the grow-in value; while
                // locked only thicknessLockScreen is used.
                float strokeWidth = (this.thicknessLockScreen + (this.thickness - this.thicknessLockScreen) * transition) * animation;
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (backgroundBitmap != null && this.settingsPrefs.getBoolean("enableimage", false)) {
                    // Centred with integer division; an image larger than the screen gets negative
                    // offsets and is cut at the edges.
                    float desiredX = (screenWidth - backgroundBitmap.getWidth()) / 2;
                    float desiredY = (screenHeight - backgroundBitmap.getHeight()) / 2;
                    this.colorMatrix.postConcat(new ColorMatrix(this.secondaryMatrix));
                    this.imagePaint.setColorFilter(new ColorMatrixColorFilter(this.colorMatrix));
                    canvas.drawBitmap(backgroundBitmap, desiredX, desiredY, this.imagePaint);
                }
                // Higher speed settings give a smaller divisor and faster rotation: speed 10 gives
                // 11^1.3 ≈ 22.6, about 44 degrees per second, and speed 20 gives 1, 1000 degrees
                // per second.
                double doubleAnimSpeed = Math.pow(21f - this.animSpeed, 1.3);
                this.currentRotation = (float) (diff / doubleAnimSpeed);

                Matrix matrix2 = new Matrix();
                matrix2.preRotate(this.currentRotation, (float) (this.screenWidth / 2), (float) (this.screenHeight / 2));
                this.sweepGradient.setLocalMatrix(matrix2);
                this.strokePaint.setStrokeWidth(strokeWidth);
                // Skips the stroke while its width is still near 0, as during the first 300 ms.
                if (strokeWidth > 0.001f) {
                    this.canvas.drawPath(this.outerPath, this.strokePaint);
                }
                // Drawn after the stroke, so the half of the stroke outside the outline and the
                // screen corners are painted black.
                this.canvas.drawPath(this.clipPath, this.fillPaint);
                this.surfaceHolder.getSurface().unlockCanvasAndPost(this.canvas);
                // The next frame is queued only after this one is posted, so clearing isDrawing or
                // an exception ends the loop.
                this.handler.post(this.drawRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lastTouchTime is recorded only on the change from locked to unlocked, which is what starts
     * drawFrame's ramp.
     */
    public void updateKeyguardState() {
        if (((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            this.screenLocked = true;
            return;
        }
        // Remember when the screen was unlocked to animate the border back in
        if (this.screenLocked) {
            this.screenLocked = false;
            this.lastTouchTime = System.nanoTime();
        }
    }

    /**
     * Returns true when storage read is already granted; otherwise starts a request with code 1
     * and returns false without waiting for the answer.
     */
    public boolean checkAndRequestPermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (readPermission!= PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            //request for permission if not permitted
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
        builder.setMessage("Are you sure you want to Exit Customize Wallpaper???").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {


            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialog, int id) {

                // CLEAR_TOP with SINGLE_TOP returns to an existing HomePage in the task rather
                // than stacking a new one, and this screen then finishes.
                SettingActivity.this.startActivity(new Intent(SettingActivity.this,   HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                SettingActivity.this.finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public void onBackPressed() {

        // When the ad is shown, the dialog comes from onAdClosed instead, so exactly one path
        // leads to it per press.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            showExitDialog();
        }
    }




    /**
     * Routes each change in the settings file to the preview update it needs; changes apply from
     * the next frame drawn.
     */
    public class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        public final SettingActivity activity;

        public PrefsChangeListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Keys that change the outline rebuild both paths.
            if (!(key.equals(NOTCH_ENABLE) || key.equals(CURVE_TOP_RADIUS) || key.equals(CURVE_BOTTOM_RADIUS) || key.equals(NOTCH_WIDTH) || key.equals(NOTCH_HEIGHT) || key.equals(NOTCH_RADIUS_TOP) || key.equals(NOTCH_RADIUS_BOTTOM) || key.equals(NOTCH_FULLNESS_BOTTOM))) {
                // Clearing the flag before posting lets the next save trigger again; remove then
                // post keeps at most one load pending. The clearing write calls back with the flag
                // false, and that call takes the branch below.
                if (key.equals(IMAGE_NEW) && activity.settingsPrefs.getBoolean(IMAGE_NEW, false)) {
                    activity.settingsPrefs.edit().putBoolean(IMAGE_NEW, false).apply();
                    activity.handler.removeCallbacks(activity.loadImageRunnable);
                    activity.handler.post(activity.loadImageRunnable);
                } else {
                    if (key.equals(THICKNESS_KEY)) {
                        // Plain fields read by drawFrame on its next frame, so nothing else needs
                        // rebuilding.
                        activity.thickness = sharedPreferences.getInt(THICKNESS_KEY, 20);
                    } else if (key.equals("bordersizelockscreen")) {
                        activity.thicknessLockScreen = sharedPreferences.getInt("bordersizelockscreen", 20);
                    } else if (key.equals(ANIM_SPEED)) {
                        activity.animSpeed = sharedPreferences.getInt(ANIM_SPEED, 10);
                    } else {
                        if (key.equals(COLOR_1_KEY)) {
                            activity.color1 = sharedPreferences.getInt(COLOR_1_KEY, Color.argb(255, 236, 243, 27));
                        } else if (key.equals(COLOR_2_KEY)) {
                            activity.color2 = sharedPreferences.getInt(COLOR_2_KEY, Color.argb(255, 42, 146, 65));
                        } else if (key.equals(COLOR_3_KEY)) {
                            activity.color3 = sharedPreferences.getInt(COLOR_3_KEY, Color.argb(255, 180, 6, 183));
                        } else if (key.equals(COLOR_4_KEY)) {
                            activity.color4 = sharedPreferences.getInt(COLOR_4_KEY, Color.argb(255, 38, 36, 122));
                        }
                        // Reached by every colour key and by any other unlisted key, such as
                        // "enableimage" or the cleared IMAGE_NEW; the gradient is rebuilt from the
                        // current colours either way.
                        activity.updateSweepGradient();
                    }
                }
            } else {
                synchronized (this) {
                    activity.rebuildPaths();
                }
            }
        }
    }
}
