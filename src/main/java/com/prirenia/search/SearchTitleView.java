/*
 * Compound LinearLayout for a search title bar: it inflates a layout found by name through
 * ResourceUtil into itself and loads the logo image with DrawableLoader. The edit field, the
 * button and the logo each get their own open listener built from this view and the context, and
 * the edit field's cursor is hidden. With only the (Context, AttributeSet) constructor, it can be
 * inflated from XML but not built from a Context alone.
 */
package com.prirenia.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirenia.util.view.DrawableLoader;

public class SearchTitleView extends LinearLayout {
    public SearchTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context.getPackageName(), "prirenia_search_title"), this);
        Button button = (Button) findViewById(ResourceUtil.getId(context.getPackageName(), "searchtitle_btn"));
        EditText searchtitleEdit = (EditText) findViewById(ResourceUtil.getId(context.getPackageName(), "searchtitle_edit"));
        ImageView mlogo = (ImageView) findViewById(ResourceUtil.getId(context.getPackageName(), "searchtitle_image"));
        mlogo.setImageDrawable(DrawableLoader.loadDrawable(context.getApplicationContext(), "baidu_logo.png"));
        searchtitleEdit.setCursorVisible(false);
        searchtitleEdit.setOnClickListener(new SearchTitleOpenListener(this, context));
        button.setOnClickListener(new SearchViewOpenListener(this, context));
        mlogo.setOnClickListener(new SearchEntryOpenListener(this, context));
    }
}
