/*
 * Binds SettingActivity's single changcolor field to its RelativeLayout and nulls it on unbind.
 * Because the stored target is cleared on the first unbind, a second call throws
 * IllegalStateException.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.borderlight.R;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Throws if the layout has no changcolor id or that view is not a RelativeLayout.
    target.changcolor = Utils.findRequiredViewAsType(source, R.id.changcolor, "field 'changcolor'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changcolor = null;
  }
}
