package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.borderlight.R;

/**
 * The launcher screen: one button to the edge-light settings and one to the video wallpapers.
 * Both screens' exit dialogs come back here.
 */
public class HomePage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        findViewById(R.id.edgelight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, SettingActivity.class));
            }
        });
        findViewById(R.id.videowallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, VideoSelectActivity.class));
            }
        });
    }
}
