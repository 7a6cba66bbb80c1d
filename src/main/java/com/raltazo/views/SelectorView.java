/*
 * Draws a list of texts as a vertical wheel of seven rows centred on the selected one, and lets a
 * drag turn it. Touch moves add up to a pixel offset that shifts every row. Each time the offset
 * passes half a row, the selection steps one text and the offset gives back a full row, so the
 * drawing stays continuous. On lift or cancel the offset snaps to zero and the listener gets the
 * selected text and its index. With loop on, indices wrap around the list.
 */
package com.raltazo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: dragging turns it, the text in the middle is the choice, reported to the
 * listener when the finger lifts.
 */
public class SelectorView extends View {

    /**
     * Called on every lift or cancel of a drag, with the text in the middle and its index, even
     * when the selection did not change.
     */
    public interface OnSelectListener {
        void onSelect(String result, int current);
    }

    private static final int SHOWN = 3; // texts shown above and below the middle one

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private boolean canScroll = true;
    private boolean loop = true;
    private OnSelectListener listener;

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row height in pixels is 40dp, for example 80px at density 2; the measured height, text
        // size and row spacing all come from it.
        itemHeight = 40 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        // Keeps the selection inside the new list: index 5 with three texts becomes 2, and an
        // empty list gives 0.
        selected = Math.min(selected, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows (three above, the middle one, three below), for example 560px with
        // 80px rows, within what the parent allows.
        int height = resolveSize((int) (itemHeight * (SHOWN * 2 + 1)), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float textSize = itemHeight * 0.45f;
        int n = data.size();
        for (int k = -SHOWN; k <= SHOWN; k++) {
            int index = selected + k;
            if (loop && n > 0) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = cy + k * itemHeight + offset;
            // 0 in the middle and 1 at three rows away or more; it shrinks the text by up to 30%
            // and fades it to 30% opacity.
            float distance = Math.min(1f, Math.abs(y - cy) / (itemHeight * SHOWN));
            paint.setTextSize(textSize * (1 - distance * 0.3f));
            paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
            // setColor also resets the alpha, so the fade has to come after it.
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this baseline centres the glyphs vertically on y.
            canvas.drawText(data.get(index), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Example with 80px rows: a 50px drag down makes offset 50, which is past 40, so
                // the text above becomes selected and offset falls to -30. At the end of a
                // non-looping wheel, move fails and the loop stops.
                while (offset > itemHeight / 2 && move(-1)) {
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && move(1)) {
                    offset += itemHeight;
                }
                // Without looping, the first text cannot be pulled down past the middle, and the
                // last text cannot be pushed up past it.
                if (!loop && ((selected == 0 && offset > 0) || (selected == data.size() - 1 && offset < 0))) {
                    offset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selected), selected);
                }
                break;
        }
        // Claims the whole gesture so that the MOVE and UP events keep arriving.
        return true;
    }

    /** Turns the wheel one text; false at an end of a wheel that does not loop. */
    private boolean move(int step) {
        int index = selected + step;
        if (loop) {
            index = (index + data.size()) % data.size();
        } else if (index < 0 || index >= data.size()) {
            return false;
        }
        selected = index;
        return true;
    }
}
