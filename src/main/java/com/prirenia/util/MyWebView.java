/*
 * Debounces taps. lastClickTime starts at 0 in every constructor, so the first touch-down always
 * reaches WebView.
 */
package com.prirenia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
    long lastClickTime;

    public MyWebView(Context context) {
        super(context);
        lastClickTime = 0L;
    }

    public MyWebView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        lastClickTime = 0L;
    }

    public MyWebView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        lastClickTime = 0L;
    }

    // Swallows a touch-down that comes within 1.3 seconds of the previous one
    public boolean onTouchEvent(MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            // All actions other than ACTION_DOWN go straight to WebView.
            case MotionEvent.ACTION_DOWN:
                long now = System.currentTimeMillis();
                long elapsed = now - lastClickTime;
                System.out.println(elapsed);
                // For example, touch-downs at 5000 and 6000 ms give an elapsed time of 1000, which
                // is under 1300, so the second is consumed by returning true.
                if (elapsed < 1300L) {
                    // Updated even for a swallowed touch, so a run of taps each under 1.3 s apart
                    // keeps being swallowed.
                    lastClickTime = now;
                    return true;
                }
                lastClickTime = now;
                break;
        }
        return super.onTouchEvent(motionevent);
    }
}
