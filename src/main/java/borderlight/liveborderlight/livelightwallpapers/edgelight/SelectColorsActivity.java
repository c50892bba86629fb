/*
 * Lets the user pick four border colors and then returns to SettingActivity. onCreate loads each
 * color from the shared preferences named by Myapp.wallpaperTag, or a fixed default when none is
 * stored, into the static fields color1..color4, and paints the matching swatch ImageView. Tapping
 * a row opens a color-wheel dialog. Its OK button writes the chosen value into the static field
 * and the swatch, and its cancel button restores the stored value. This activity reads the
 * preferences but never writes them, so the picks exist only in the static fields, which Cancel
 * zeroes before starting SettingActivity.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.borderlight.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The BindView fields stay null until ButterKnife.bind runs in onCreate, so every listener that
 * touches them is registered after that call.
 */
public class SelectColorsActivity extends AppCompatActivity {

    @BindView(R.id.imgcolor1)
    public ImageView imgcolor1;
    @BindView(R.id.imgcolor2)
    public ImageView imgcolor2;
    @BindView(R.id.imgcolor3)
    public ImageView imgcolor3;
    @BindView(R.id.imgcolor4)
    public ImageView imgcolor4;
    @BindView(R.id.lcolor1)
    public LinearLayout lcolor1;
    @BindView(R.id.lcolor2)
    public LinearLayout lcolor2;
    @BindView(R.id.lcolor3)
    public LinearLayout lcolor3;
    @BindView(R.id.lcolor4)
    public LinearLayout lcolor4;
    @BindView(R.id.btndone)
    public Button btndone;
    @BindView(R.id.btncancel)
    public Button btncancel;

    @BindView(R.id.adView)
    public AdView adView;

    /**
     * Static, so the values outlive this activity instance and other classes can read them without
     * one. Zero means a color is not chosen, and the Done handler tests for it. Each run of
     * onCreate overwrites all four from the preferences.
     */
    public static int color1, color2, color3, color4;
    public SharedPreferences preferences;

    /**
     * Leaves without starting SettingActivity and without resetting the static colors, so any pick
     * confirmed with OK during this visit stays in color1..color4.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_colors);
        ButterKnife.bind(this);

        // The keys "color.1".."color.4" and their default colors are repeated in the cancel
        // handlers below, so a change to one must be made in every place.
        preferences = getSharedPreferences(Myapp.wallpaperTag, MODE_PRIVATE);
        // Color.argb with alpha 255 puts 0xFF in the top byte, so each default is a negative,
        // nonzero int that passes the Done check.
        color1 = preferences.getInt("color.1", Color.argb(255, 236, 243, 27));
        color2 = preferences.getInt("color.2", Color.argb(255, 42, 146, 65));
        color3 = preferences.getInt("color.3", Color.argb(255, 180, 6, 183));
        color4 = preferences.getInt("color.4", Color.argb(255, 38, 36, 122));

        // The swatches read the preferences again instead of using color1..color4; both give the
        // same value here because nothing runs in between.
        imgcolor1.setBackgroundColor(preferences.getInt("color.1", Color.argb(255, 236, 243, 27)));
        imgcolor2.setBackgroundColor(preferences.getInt("color.2", Color.argb(255, 42, 146, 65)));
        imgcolor3.setBackgroundColor(preferences.getInt("color.3", Color.argb(255, 180, 6, 183)));
        imgcolor4.setBackgroundColor(preferences.getInt("color.4", Color.argb(255, 38, 36, 122)));

        // The adView field is already filled by ButterKnife.bind above; the request carries no
        // extra targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroing all four means that if the user comes back to this same instance, Done
                // shows the toast until every row is picked again, because onCreate does not run
                // again to reload them.
                color1 = 0;
                color2 = 0;
                color3 = 0;
                color4 = 0;
                startActivity(new Intent(SelectColorsActivity.this, SettingActivity.class));
            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero is the not-chosen marker, so a single zero field blocks navigation. A
                // picked value of exactly 0, which is fully transparent black, argb(0,0,0,0), is
                // rejected the same way.
                if (color1 == 0 || color2 == 0 || color3 == 0 || color4 == 0) {
                    Toast.makeText(SelectColorsActivity.this, "Please Select All Colors", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(SelectColorsActivity.this, SettingActivity.class));
                }
            }
        });
        lcolor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four row listeners differ only in the field, the swatch and the preference
                // key they use, so an edit to one dialog has to be repeated in the other three.
                ColorPickerDialogBuilder
                        .with(SelectColorsActivity.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            // Runs when a color is selected on the wheel, before OK, and changes
                            // no state. Example: the yellow default argb(255,236,243,27) gives
                            // toHexString "ffecf31b", so the toast reads "onColorSelected:
                            // 0xffecf31b".
                            @Override
                            public void onColorSelected(int selectedColor) {
                                String hexColor = Integer.toHexString(selectedColor);
                                Toast.makeText(SelectColorsActivity.this, "onColorSelected: 0x" + hexColor, Toast.LENGTH_LONG).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            // Only OK commits the pick, to the static field and the swatch and not
                            // to the preferences.
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                color1 = selectedColor;
                                imgcolor1.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            // Restores the stored value, not the value picked earlier in this
                            // visit, so cancelling also undoes an earlier OK on this row.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                imgcolor1.setBackgroundColor(preferences.getInt("color.1", Color.argb(255, 236, 243, 27)));
                                color1 = preferences.getInt("color.1", Color.argb(255, 236, 243, 27));
                            }
                        })
                        .build()
                        .show();
            }
        });
        lcolor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second row: the same dialog flow, bound to color2, imgcolor2 and key "color.2".
                ColorPickerDialogBuilder
                        .with(SelectColorsActivity.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                String hexColor = Integer.toHexString(selectedColor);
                                Toast.makeText(SelectColorsActivity.this, "onColorSelected: 0x" + hexColor, Toast.LENGTH_LONG).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                color2 = selectedColor;
                                imgcolor2.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // As in the first row, cancel falls back to the stored color2 and
                                // drops any earlier OK from this visit.
                                imgcolor2.setBackgroundColor(preferences.getInt("color.2", Color.argb(255, 42, 146, 65)));
                                color2 = preferences.getInt("color.2", Color.argb(255, 42, 146, 65));
                            }
                        })
                        .build()
                        .show();
            }
        });
        lcolor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third row: the same dialog flow, bound to color3, imgcolor3 and key "color.3".
                ColorPickerDialogBuilder
                        .with(SelectColorsActivity.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                String hexColor = Integer.toHexString(selectedColor);
                                Toast.makeText(SelectColorsActivity.this, "onColorSelected: 0x" + hexColor, Toast.LENGTH_LONG).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                color3 = selectedColor;
                                imgcolor3.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                imgcolor3.setBackgroundColor(preferences.getInt("color.3", Color.argb(255, 180, 6, 183)));
                                color3 = preferences.getInt("color.3", Color.argb(255, 180, 6, 183));
                            }
                        })
                        .build()
                        .show();
            }
        });
        lcolor4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fourth row: the same dialog flow, bound to color4, imgcolor4 and key "color.4".
                ColorPickerDialogBuilder
                        .with(SelectColorsActivity.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                String hexColor = Integer.toHexString(selectedColor);
                                Toast.makeText(SelectColorsActivity.this, "onColorSelected: 0x" + hexColor, Toast.LENGTH_LONG).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                color4 = selectedColor;
                                imgcolor4.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                imgcolor4.setBackgroundColor(preferences.getInt("color.4", Color.argb(255, 38, 36, 122)));
                                // Resetting color4 to a stored or default value keeps it nonzero,
                                // so cancelling never blocks Done.
                                color4 = preferences.getInt("color.4", Color.argb(255, 38, 36, 122));
                            }
                        })
                        .build()
                        .show();
            }
        });
    }
}
