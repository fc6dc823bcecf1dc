/*
 * WebView subclass with the three standard constructors and a setter that stores a
 * ScrollChangeListener in a package-visible field, where other classes in this package can reach
 * it; scroll changes go on to WebView's own handling.
 */
package com.prirenia.search;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FoundWebView extends WebView {
    ScrollChangeListener scrollChangeListener;

    @Override
    protected void onScrollChanged(int nowX, int nowY, int oldX, int oldY) {
        super.onScrollChanged(nowX, nowY, oldX, oldY);
    }

    public void setOnCustomScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public FoundWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoundWebView(Context context) {
        super(context);
    }
}
