/*
 * Stand-in for the colour-wheel library com.flask.colorpicker, which no registry here serves:
 * just what SelectColorsActivity calls.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * A square colour wheel: hue turns with the angle, saturation grows from white at the centre
 * outwards. Density splits it into that many rings, and in the flower wheel each ring holds six
 * more petals than the one inside it. A touch selects the colour of the petal under the finger.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    public int density = 10;
    public int selectedColor = Color.WHITE;
    public OnColorSelectedListener listener;
    private Bitmap wheel;

    public ColorPickerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w == 0 || h == 0) {
            return;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = colorAt(x, y);
            }
        }
        wheel = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wheel != null) {
            canvas.drawBitmap(wheel, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int color = colorAt(event.getX(), event.getY());
        if (color != Color.TRANSPARENT) {
            selectedColor = color;
            if (listener != null) {
                listener.onColorSelected(color);
            }
        }
        return true;
    }

    /** The colour drawn at a point, transparent outside the wheel. */
    private int colorAt(float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        double dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        double distance = Math.hypot(dx, dy) / radius;
        if (distance > 1) {
            return Color.TRANSPARENT;
        }
        int ring = Math.min(density - 1, (int) (distance * density));
        int petals = 6 * (ring + 1);
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        float hue = (int) (angle * petals / 360) * 360f / petals;
        return Color.HSVToColor(new float[]{hue, ring / (float) density, 1f});
    }
}
