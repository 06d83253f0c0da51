// Stand-in for the speed-test library com.tools.speedlib's gauge view PointerSpeedView.
package com.tools.speedlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A 270-degree gauge with its needle at the given percent, and the speed and unit as text. */
public class PointerSpeedView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private String speed = "0.00";
    private String unit = "B/S";
    private int percent;

    public PointerSpeedView(Context context) {
        this(context, null);
    }

    public PointerSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentSpeed(String speed) {
        this.speed = speed;
        changed();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        changed();
    }

    public void speedPercentTo(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        changed();
    }

    private void changed() {
        setContentDescription(speed + " " + unit);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2 - stroke;
        arc.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x40FFFFFF);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(0xFFFFEE55);
        canvas.drawArc(arc, 135, 270 * percent / 100f, false, paint);
        double angle = Math.toRadians(135 + 270 * percent / 100.0);
        paint.setStrokeWidth(stroke / 3);
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * r * 0.8f, cy + (float) Math.sin(angle) * r * 0.8f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 8);
        canvas.drawText(speed, cx, cy + r * 0.5f, paint);
        paint.setTextSize(size / 14);
        canvas.drawText(unit, cx, cy + r * 0.75f, paint);
    }
}
