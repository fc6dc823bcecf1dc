/*
 * Builds a demo screen in code, all in one vertical LinearLayout: the search title view, an ad
 * status label with the banner below it, a balance label, and five buttons. The banner's listener
 * writes each load, click or close event into the status label, so the label shows the latest one.
 * The two wall buttons only open screens. The query, add and spend buttons pass the shared
 * pointsHandler, which rewrites the balance label from the message each call sends back.
 * ExampleRun finds the buttons by their labels and reads balanceText directly.
 */
package com.prirenia.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.advertisement.AdView;
import com.prirenia.importance.PointsManager;
import com.prirenia.importance.RecommendManager;
import com.prirenia.importance.WallUser;
import com.prirenia.search.SearchTitleView;
import com.prirenia.view.AdListener;
import com.prirenia.view.PointManager;

/**
 * An example host app: a banner, the search box, and buttons for the walls and the points calls.
 */
public class ExampleActivity extends Activity {

    /**
     * Package-private so ExampleRun can read it. It shows "Balance: ?" until the first points
     * message arrives.
     */
    TextView balanceText;
    TextView adState;

    /**
     * One handler serves all three points calls. It is created during activity construction, so it
     * binds to that thread's looper and updates views there.
     */
    private final Handler pointsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the success code reads msg.obj, and it casts it to WallUser, so a success
            // message must carry one. Every other what shows "unavailable".
            if (msg.what == PointManager.REQUEST_INTEGRAL_SUCCESS) {
                balanceText.setText("Balance: " + ((WallUser) msg.obj).getBalance());
            } else {
                balanceText.setText("Balance: unavailable");
            }
            // Returning true marks the message as handled by this callback.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new SearchTitleView(this, null));

        adState = new TextView(this);
        adState.setText("Ad: loading");
        layout.addView(adState);
        AdView adView = new AdView(this);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded(AdView v) { adState.setText("Ad: loaded"); }
            public void onAdClicked(AdView v) { adState.setText("Ad: clicked"); }
            public void onAdClosed(AdView v) { adState.setText("Ad: closed"); }
        });
        // The banner fills the width and is 150 pixels tall, because LayoutParams sizes are in
        // pixels.
        layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));

        balanceText = new TextView(this);
        balanceText.setText("Balance: ?");
        layout.addView(balanceText);
        addButton(layout, "Points wall", new View.OnClickListener() {
            public void onClick(View v) { PointsManager.openPoints(ExampleActivity.this); }
        });
        addButton(layout, "Recommend wall", new View.OnClickListener() {
            public void onClick(View v) { RecommendManager.openRecommend(ExampleActivity.this); }
        });
        addButton(layout, "Query points", new View.OnClickListener() {
            public void onClick(View v) { PointsManager.queryPoints(ExampleActivity.this, pointsHandler); }
        });
        addButton(layout, "Add 10 points", new View.OnClickListener() {
            // Adding 10 and spending 5 go through the same handler, so the label shows whatever
            // balance the reply reports.
            public void onClick(View v) { PointsManager.addPoints(ExampleActivity.this, 10, pointsHandler); }
        });
        addButton(layout, "Spend 5 points", new View.OnClickListener() {
            public void onClick(View v) { PointsManager.consumptionPoints(ExampleActivity.this, 5, pointsHandler); }
        });
        setContentView(layout);
    }

    /**
     * Buttons are appended in call order, below the balance label. Changing a label also breaks
     * ExampleRun's lookup by text.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
