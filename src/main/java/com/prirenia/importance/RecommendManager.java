/*
 * Keeps a lazily created shared instance that holds only the application context, and offers a
 * static helper that starts the wall MainActivity from any Context. openRecommend does not use the
 * instance, so it needs no prior getInstance call.
 */
package com.prirenia.importance;

import android.content.Context;
import android.content.Intent;

import com.prirenia.wall.MainActivity;

public class RecommendManager {
    private static RecommendManager instance = null;

    private Context appContext;

    private RecommendManager(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        this.appContext = context.getApplicationContext();
    }

    public static synchronized RecommendManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new RecommendManager(ctx);
        }
        return instance;
    }

    public static void openRecommend(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
