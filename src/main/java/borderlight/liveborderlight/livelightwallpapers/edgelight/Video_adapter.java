/*
 * Feeds the video grid with one cell per entry in the id array. Each cell is inflated from
 * adapter_videos, both of its images are sized in proportion to the screen, and the first image is
 * loaded by Glide from an android.resource URI built from the package name and the id.
 */
package borderlight.liveborderlight.livelightwallpapers.edgelight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.borderlight.R;

public class Video_adapter extends BaseAdapter {


    /**
     * Fetched once in the constructor from the context's system service and reused for every
     * inflated cell.
     */
    public LayoutInflater inflater = null;

    public Context context;
    public int[] imageIds;

    public Video_adapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    /**
     * The item is the position itself, boxed; callers look the id up in their own array.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled cell when the grid passes one in, so only new cells are inflated;
        // inflating with a null parent drops any layout params on the XML root.
        View button_view = view;
        if (button_view == null) {
            button_view = inflater.inflate(R.layout.adapter_videos, null);
        }

        ImageView image = button_view.findViewById(R.id.myimg);

        ImageView image2 = button_view.findViewById(R.id.myimg2);
        // 530 by 660 is measured against a 1080 by 1920 reference screen and rescaled to the real
        // one in setRelativeUI.
        setRelativeUI(image, 530, 660); //all same
        setRelativeUI(image2, 530, 660); //all same

        // Only the first image receives content here; image2 is sized but loaded with nothing.
        Glide.with(context).load("android.resource://" + context.getPackageName() + "/" +
                imageIds[i]).into(image);

        return button_view;
    }

    /**
     * Scales a reference size to the screen, multiplying before dividing so integer math keeps
     * precision. Example on 720 by 1280: 530*720/1080 = 353 and 660*1280/1920 = 440. The view is
     * centered in its RelativeLayout parent.
     */
    public void setRelativeUI(View view, int width, int height) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels
                        * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels
                        * height / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
    }
}
