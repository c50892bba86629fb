/*
 * Binds VideoSelectActivity's smallBanner field to the small_banner LinearLayout, which onCreate
 * later fills with the banner AdView. unbind nulls the field, and a second unbind throws because
 * the target is cleared first.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.borderlight.R;

public class VideoSelectActivity_ViewBinding implements Unbinder {
  public VideoSelectActivity target;

  @UiThread
  public VideoSelectActivity_ViewBinding(VideoSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSelectActivity_ViewBinding(VideoSelectActivity target, View source) {
    this.target = target;

    // Throws if small_banner is missing or is not a LinearLayout.
    target.smallBanner = Utils.findRequiredViewAsType(source, R.id.small_banner, "field 'smallBanner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallBanner = null;
  }
}
