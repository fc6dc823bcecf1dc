/*
 * List adapter used for both the suggestion list and the history list, as SearchResultHandler
 * binds both with it. Each getView builds a new horizontal row 80 px high. The row holds a 20 dp
 * icon, a single-line word that takes the spare width, and an 18 dp trailing icon.
 */
package com.prirenia.search;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;

import java.util.List;

public class SuggestAdapter extends BaseAdapter {
    Context context;
    List<SuggestItem> items;

    public SuggestAdapter(Context context, List<SuggestItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // The count is read live from the list, so it changes as soon as the list does.
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // Ids are positions, not stable keys.
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // The convertView argument is never reused, so every row is built again with fresh views
        // and images.
        LinearLayout linearLayout = new LinearLayout(this.context);
        // This 80 px height is the per-row figure SearchResultHandler multiplies to size the
        // history list.
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // px is reused for three sizes: first the 3 dp top and bottom padding, then the two icon
        // sizes.
        int px = DensityUtil.dip2px(this.context, 3.0f);
        linearLayout.setPadding(0, px, 0, px);
        ImageView imageView = new ImageView(this.context);
        px = DensityUtil.dip2px(this.context, 20.0f);
        imageView.setLayoutParams(new AbsListView.LayoutParams(px, px));
        // DrawableLoader loads the image by file name on every row built.
        imageView.setImageDrawable(DrawableLoader.loadDrawable(this.context, "search_result.png"));
        linearLayout.addView(imageView);
        TextView textView = new TextView(this.context);
        textView.setSingleLine();
        textView.setTextSize(14.0f);
        textView.setTextColor(Color.BLACK);
        // Weight 1 gives the text all width left between the two icons, so a long word stays on
        // one line and the trailing icon stays in view.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // 10 dp on each side separates the text from both icons.
        textView.setPadding(DensityUtil.dip2px(this.context, 10.0f), 0, DensityUtil.dip2px(this.context, 10.0f), 0);
        // Items must be SuggestItem; position indexes straight into the list.
        textView.setText(this.items.get(position).getWord());
        linearLayout.addView(textView);
        imageView = new ImageView(this.context);
        px = DensityUtil.dip2px(this.context, 18.0f);
        imageView.setLayoutParams(new AbsListView.LayoutParams(px, px));
        imageView.setImageDrawable(DrawableLoader.loadDrawable(this.context, "btn_more.png"));
        linearLayout.addView(imageView);
        return linearLayout;
    }
}
