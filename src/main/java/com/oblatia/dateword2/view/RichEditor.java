/*
 * Keeps the html, four padding values and an editable flag, and rebuilds the whole page from them
 * on every setter call. The page is loaded as data with no base URL. The padding goes into the
 * body's CSS, so the WebView itself gets none. Nothing is loaded until setHtml has been called
 * once.
 */
package com.oblatia.dateword2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that shows a piece of HTML. Padding and editability are applied to the page body,
 * not to the view.
 */
public class RichEditor extends WebView {

    private String html;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean inputEnabled = true;

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        // Null becomes empty text, which also marks that setHtml has run, so every later setter
        // redraws.
        this.html = html == null ? "" : html;
        render();
    }

    // Padding in px around the html.
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        // If this is called before setHtml, the values are only stored, because render returns
        // while html is null.
        render();
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        render();
    }

    private void render() {
        if (html == null) {
            return;
        }
        String page = "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body contenteditable=\"" + inputEnabled + "\" style=\"margin:0;padding:"
                + paddingTop + "px " + paddingRight + "px " + paddingBottom + "px " + paddingLeft + "px;\">"
                + html + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
