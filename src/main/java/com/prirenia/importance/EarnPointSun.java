/*
 * Subclass of PointManager that only forwards its Context to the parent constructor.
 */
package com.prirenia.importance;

import android.content.Context;

import com.prirenia.view.PointManager;

public class EarnPointSun extends PointManager {
    public EarnPointSun(Context context) {
        super(context);
    }
}
