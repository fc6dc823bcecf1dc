/*
 * Each call to getView builds a new black, single-line TextView for one word. The view passed in
 * for reuse is ignored, so nothing is recycled. The count is read live from the list, so it always
 * follows the list size.
 */
package com.prirenia.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Renders recommendList words as plain text cells in recommendGrid.
 */
public class HotWordAdapter extends BaseAdapter {
    Context context;
    List<HotWordItem> items;

    public HotWordAdapter(Context context, List<HotWordItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // Ids are plain positions and shift when the list changes.
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh TextView is created on every call rather than reusing the supplied one.
        TextView textView = new TextView(this.context);
        textView.setSingleLine(true);
        textView.setText(this.items.get(position).getWord());
        // A fixed 70 px height matches the 70 px per row that SearchResultHandler uses to size
        // recommendGrid.
        textView.setHeight(70);
        textView.setTextSize(14.0f);
        textView.setTextColor(Color.BLACK);
        textView.setWidth(-1);
        return textView;
    }
}
