// Stand-in for io.apptik.widget.MultiSlider 1.3 (the served 1.2 lacks SimpleChangeListener and
// repositionThumbs and is built on the old support library): a slider with one or more thumbs on
// one int range. Only the members the app calls. XML: app:thumbNumber (integer, default 2).
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View {

    /** Told each time a thumb's value changes, by touch or by code. */
    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    /** A listener to extend, overriding only what is needed. */
    public static class SimpleChangeListener implements OnThumbValueChangeListener {
        @Override
        public void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value) {
        }
    }

    /** One thumb; its value stays within the slider's range and between its neighbours'. */
    public class Thumb {
        private int value;

        public int getValue() {
            return value;
        }

        public Thumb setValue(int value) {
            int index = thumbs.indexOf(this);
            int low = index > 0 ? thumbs.get(index - 1).value : min;
            int high = index < thumbs.size() - 1 ? thumbs.get(index + 1).value : max;
            int newValue = Math.max(min, Math.min(max, Math.max(low, Math.min(high, value))));
            if (newValue != this.value) {
                this.value = newValue;
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(MultiSlider.this, this, index, newValue);
                }
            }
            return this;
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private int min = 0;
    private int max = 100;
    private OnThumbValueChangeListener listener;
    private Thumb dragged;
    private final float thumbRadius;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        int thumbNumber = 2;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("thumbNumber".equals(attrs.getAttributeName(i))) {
                    thumbNumber = attrs.getAttributeIntValue(i, thumbNumber);
                }
            }
        }
        for (int i = 0; i < thumbNumber; i++) {
            thumbs.add(new Thumb());
        }
        repositionThumbs();
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the lowest value; thumbs below it move up to it. */
    public void setMin(int min) {
        this.min = min;
        for (Thumb thumb : thumbs) {
            thumb.setValue(thumb.value);
        }
        invalidate();
    }

    /** Sets the highest value; thumbs above it move down to it. */
    public void setMax(int max) {
        this.max = max;
        for (int i = thumbs.size() - 1; i >= 0; i--) {
            thumbs.get(i).setValue(thumbs.get(i).value);
        }
        invalidate();
    }

    /** Spreads the thumbs evenly over the range: the first at min, the last at max. */
    public void repositionThumbs() {
        int count = thumbs.size();
        for (int i = 0; i < count; i++) {
            int target = count == 1 ? min : min + (int) ((long) (max - min) * i / (count - 1));
            Thumb thumb = thumbs.get(i);
            int old = thumb.value;
            thumb.value = target;
            if (old != target && listener != null) {
                listener.onValueChanged(this, thumb, i, target);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float xOf(int value) {
        return max == min ? trackLeft() : trackLeft() + trackWidth() * (value - min) / (max - min);
    }

    private int valueAt(float x) {
        return min + Math.round((x - trackLeft()) / trackWidth() * (max - min));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, trackPaint);
        if (thumbs.size() > 1) {
            canvas.drawLine(xOf(thumbs.get(0).value), y, xOf(thumbs.get(thumbs.size() - 1).value), y, rangePaint);
        }
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(xOf(thumb.value), y, thumbRadius, thumbPaint);
        }
    }

    /** A touch takes the nearest thumb (of thumbs on one spot, the one on the touch's side) and drags it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || thumbs.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                float best = Float.MAX_VALUE;
                for (Thumb thumb : thumbs) {
                    float distance = Math.abs(xOf(thumb.value) - event.getX());
                    if (distance < best || (distance == best && event.getX() >= xOf(thumb.value))) {
                        best = distance;
                        dragged = thumb;
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragged.setValue(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.setValue(valueAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    dragged.setValue(valueAt(event.getX()));
                    dragged = null;
                }
                return true;
            default:
                return true;
        }
    }
}
