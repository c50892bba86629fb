/*
 * Connects SelectColorsActivity's view fields to the views in its layout and clears them again.
 * The constructor looks up each id under a source view and assigns it to the matching public
 * field, and unbind sets the same eleven fields back to null.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.borderlight.R;
import com.google.android.gms.ads.AdView;

public class SelectColorsActivity_ViewBinding implements Unbinder {
  public SelectColorsActivity target;

  /**
   * Uses the window's decor view as the search root, so every view in the content layout can be
   * reached; setContentView must already have run.
   */
  @UiThread
  public SelectColorsActivity_ViewBinding(SelectColorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectColorsActivity_ViewBinding(SelectColorsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has a different
    // type, and the quoted field name goes into the error message.
    target.imgcolor1 = Utils.findRequiredViewAsType(source, R.id.imgcolor1, "field 'imgcolor1'", ImageView.class);
    target.imgcolor2 = Utils.findRequiredViewAsType(source, R.id.imgcolor2, "field 'imgcolor2'", ImageView.class);
    target.imgcolor3 = Utils.findRequiredViewAsType(source, R.id.imgcolor3, "field 'imgcolor3'", ImageView.class);
    target.imgcolor4 = Utils.findRequiredViewAsType(source, R.id.imgcolor4, "field 'imgcolor4'", ImageView.class);
    target.lcolor1 = Utils.findRequiredViewAsType(source, R.id.lcolor1, "field 'lcolor1'", LinearLayout.class);
    target.lcolor2 = Utils.findRequiredViewAsType(source, R.id.lcolor2, "field 'lcolor2'", LinearLayout.class);
    target.lcolor3 = Utils.findRequiredViewAsType(source, R.id.lcolor3, "field 'lcolor3'", LinearLayout.class);
    target.lcolor4 = Utils.findRequiredViewAsType(source, R.id.lcolor4, "field 'lcolor4'", LinearLayout.class);
    target.btndone = Utils.findRequiredViewAsType(source, R.id.btndone, "field 'btndone'", Button.class);
    target.btncancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btncancel'", Button.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectColorsActivity target = this.target;
    // The stored target is cleared before the fields are, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgcolor1 = null;
    target.imgcolor2 = null;
    target.imgcolor3 = null;
    target.imgcolor4 = null;
    target.lcolor1 = null;
    target.lcolor2 = null;
    target.lcolor3 = null;
    target.lcolor4 = null;
    target.btndone = null;
    target.btncancel = null;
    target.adView = null;
  }
}
