/*
 * Draws count pie sectors with labels and a fixed pointer, all turned by angle. A Handler on the
 * main looper posts tick every 16 ms to move angle. luckyStart sets full speed and starts the
 * ticks. luckyEnd chooses a stopping distance, works out a constant deceleration and the rest
 * angle, and uses sectorAt to fill resultView. tick then slows the wheel until that distance is
 * used up, and onStop ends the loop. isStart and isShouldEnd tell callers which phase the wheel is
 * in.
 */
package com.oblatia.dateword2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

/**
 * The decision wheel. Sectors are drawn clockwise from the pointer at the top; at angle 0 sector 0
 * begins at the pointer. luckyStart turns the wheel at a fixed speed; luckyEnd picks where it comes
 * to rest, writes the sector that will then be under the pointer into the result view, and lets the
 * wheel slow down to stop there.
 */
public class LuckyPanView extends View {

    private static final long TICK_MS = 16;
    private static final float MAX_SPEED = 20f; // degrees per tick

    /**
     * The handler uses the main looper, so ticks run on the UI thread alongside onDraw and the
     * public calls, with no locking needed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private final Random random = new Random();

    private String[] strs;
    /**
     * colors fills even sectors and colors2 the odd ones when it is given; each is indexed by the
     * sector number modulo its own length.
     */
    private int[] colors;
    private int[] colors2;
    /**
     * count, not strs.length, decides how many sectors are drawn and chosen from.
     */
    private int count;
    private TextView resultView;

    private float angle;      // clockwise rotation of the wheel, degrees in [0, 360)
    private float speed;
    /**
     * This is the speed lost per tick while slowing, set once in luckyEnd.
     */
    private float decel;
    private float remaining;  // degrees left to turn before resting, while slowing down
    private float restAngle;  // the angle it then rests at
    /**
     * isStart is true from luckyStart until onStop; isShouldEnd is true only during the slow-down
     * phase.
     */
    private boolean isStart;
    private boolean isShouldEnd;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // During the full-speed phase each tick simply adds MAX_SPEED.
            float step = speed;
            if (isShouldEnd) {
                // Slowing from speed by decel a tick covers the distance before the speed runs
                // out; the last step is cut to what remains, and the speed never drops to zero.
                step = Math.min(speed, remaining);
                remaining -= step;
                // The floor at decel keeps the wheel moving until remaining reaches zero, instead
                // of stalling just short of it.
                speed = Math.max(speed - decel, decel);
            }
            // The modulo keeps angle in range: 350 plus a step of 20 gives 10.
            angle = (angle + step) % 360;
            if (isShouldEnd && remaining <= 0) {
                // The angle snaps to restAngle, so drift from many float steps cannot move it off
                // the sector already written to resultView.
                angle = restAngle;
                onStop();
                return;
            }
            invalidate();
            // The tick reposts itself; the loop ends only through onStop or removeCallbacks.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public LuckyPanView(Context context) {
        super(context);
    }

    public LuckyPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(String[] strs, int[] colors, int[] colors2, int count, TextView resultView) {
        this.strs = strs;
        this.colors = colors;
        this.colors2 = colors2;
        this.count = count;
        this.resultView = resultView;
        angle = 0;
        invalidate();
    }

    public void luckyStart() {
        isStart = true;
        isShouldEnd = false;
        speed = MAX_SPEED;
        // Removing any pending tick first means a call while already spinning still leaves only
        // one loop running.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void luckyEnd() {
        // The call is ignored before luckyStart or while already slowing, so repeated taps do not
        // pick a new result.
        if (!isStart || isShouldEnd) {
            return;
        }
        // A random stopping distance of one to two turns, so the result is not fixed by timing.
        float distance = 360 + random.nextFloat() * 360;
        // A constant deceleration from speed v to zero over distance d needs v²/(2d) per tick.
        // With v 20 and d 540 that is 400/1080 ≈ 0.37 degrees per tick.
        decel = speed * speed / (2 * distance);
        remaining = distance;
        // The rest point is known in advance, for example angle 100 plus 540 gives 280, so the
        // result can be shown before the wheel stops.
        restAngle = (angle + distance) % 360;
        isShouldEnd = true;
        if (resultView != null && strs != null && count > 0) {
            resultView.setText(strs[sectorAt(restAngle, count)]);
        }
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean isShouldEnd() {
        return isShouldEnd;
    }

    private void onStop() {
        // Clearing the tick and both flags lets luckyStart run again, and makes luckyEnd ignored
        // until it does.
        handler.removeCallbacks(tick);
        speed = 0;
        isStart = false;
        isShouldEnd = false;
        invalidate();
    }

    // Index of the sector under the top pointer when the wheel is turned clockwise by angle.
    static int sectorAt(float angle, int count) {
        // Turning the wheel clockwise by angle brings the wheel point at -angle under the pointer,
        // and the double modulo maps it into [0, 360). For example, count 4 and angle 280 give
        // offset 80 and index 80/90 = 0.
        float offset = ((-angle % 360) + 360) % 360;
        int index = (int) (offset / (360f / count));
        // The clamp catches float rounding that could give index count when offset is just under
        // 360.
        return Math.min(index, count - 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are dropped when the view leaves the window, so no further ticks run for a
        // detached view.
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strs == null || colors == null || count <= 0) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The wheel fits the smaller of the two padded sides, centred in the padded area.
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float sweep = 360f / count;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            int[] set = (i % 2 == 1 && colors2 != null) ? colors2 : colors;
            paint.setColor(set[i % set.length]);
            // The -90 puts the start of sector 0 at twelve o'clock when angle is 0, and adding
            // angle turns every sector clockwise by the same amount.
            canvas.drawArc(oval, angle - 90 + i * sweep, sweep, true, paint);
        }

        paint.setColor(Color.parseColor("#333333"));
        // The label size scales with the radius, one seventh of it.
        paint.setTextSize(radius / 7);
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels stop at whichever is shorter, count or strs, so extra sectors are drawn without
        // text.
        for (int i = 0; i < count && i < strs.length; i++) {
            canvas.save();
            // Turn "up" onto the middle of sector i and write the text there.
            canvas.rotate(angle + (i + 0.5f) * sweep, cx, cy);
            // The text is centred 65% of the radius out from the centre on the rotated canvas, so
            // it sits upright along the sector's middle.
            canvas.drawText(strs[i], cx, cy - radius * 0.65f, paint);
            canvas.restore();
        }

        // The pointer is a downward triangle at the top edge, 2t wide and 1.8t deep. It is drawn
        // last and unrotated, so it stays over the turning sectors.
        float t = radius / 10;
        pointer.reset();
        pointer.moveTo(cx - t, cy - radius);
        pointer.lineTo(cx + t, cy - radius);
        pointer.lineTo(cx, cy - radius + 1.8f * t);
        pointer.close();
        paint.setColor(Color.parseColor("#F25C54"));
        canvas.drawPath(pointer, paint);
    }
}
