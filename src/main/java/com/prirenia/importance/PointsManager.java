/*
 * Static helpers for a points feature open the points screen or query, add and spend points, each
 * through a new PointManager built from the caller's Context. Every change is followed by a query,
 * so the Handler receives the updated result after each add or spend.
 */
package com.prirenia.importance;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.prirenia.view.PointManager;
import com.prirenia.wall.point.MainActivity;

public class PointsManager {
    private static PointsManager instance = null;

    private Context appContext;

    private PointsManager(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        this.appContext = context.getApplicationContext();
    }

    public static synchronized PointsManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new PointsManager(ctx);
        }
        return instance;
    }

    public static void openPoints(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void queryPoints(Context context, Handler handler) {
        new PointManager(context).requestWallAppUser(context, handler);
    }

    public static void addPoints(Context context, int addPoints, Handler handler) {
        new PointManager(context).addPoint(addPoints);
        queryPoints(context, handler);
    }

    public static void consumptionPoints(Context context, int consumptionPoints, Handler handler) {
        // Spending is passed as a negative amount, so spending 5 calls addPoint(-5) before the
        // re-query.
        new PointManager(context).addPoint(-consumptionPoints);
        queryPoints(context, handler);
    }
}
