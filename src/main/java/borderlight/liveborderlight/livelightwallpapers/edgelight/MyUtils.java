package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Creating one opens the app's own preferences into the static pref and editor.
 */
public class MyUtils {

    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    public MyUtils(Context context) {
        pref = context.getSharedPreferences("myutils", Context.MODE_PRIVATE);
        editor = pref.edit();
    }
}
