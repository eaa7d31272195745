/*
 * Draws the text itself, one line at a time, using the line starts and baselines of the TextView's
 * own Layout. A line that ends a paragraph is drawn as it is. Every other line is drawn character
 * by character, with the leftover width shared between the gaps. Before the first layout, the
 * plain TextView drawing is used.
 */
package com.oblatia.dateword2.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose lines are stretched to the full width. The last line of each paragraph stays
 * left-aligned. Line breaks come from the TextView's own Layout.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The colour and drawable state are set on the paint here because drawText on the canvas
        // skips the TextView's normal text drawing.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        float left = getCompoundPaddingLeft();
        // This is the content width between the compound paddings, the width each justified line
        // is stretched to.
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int top = getExtendedPaddingTop();
        int count = layout.getLineCount();
        for (int i = 0; i < count; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            float baseline = top + layout.getLineBaseline(i);
            String line = text.substring(start, end);
            // A line ends its paragraph when it is the final line or ends at a newline; only those
            // lines keep their natural spacing.
            boolean lastOfParagraph = i == count - 1 || line.endsWith("\n");
            // Other lines lose trailing whitespace, so the break space is not spread: "ab "
            // becomes "ab" before measuring.
            line = lastOfParagraph ? line.replace("\n", "") : line.replaceAll("\\s+$", "");
            // With fewer than two code points there is no gap to widen, and the divisor below
            // would be zero.
            if (lastOfParagraph || line.codePointCount(0, line.length()) < 2) {
                canvas.drawText(line, left, baseline, paint);
                continue;
            }
            // Spread the free space evenly between the characters.
            float gap = (width - paint.measureText(line)) / (line.codePointCount(0, line.length()) - 1);
            // The loop steps by code point so surrogate pairs stay together. For example, width
            // 100, text width 70 and four code points give a gap of 10 after each of the first
            // three.
            float x = left;
            for (int k = 0; k < line.length(); ) {
                int next = line.offsetByCodePoints(k, 1);
                String ch = line.substring(k, next);
                canvas.drawText(ch, x, baseline, paint);
                x += paint.measureText(ch) + gap;
                k = next;
            }
        }
    }
}
