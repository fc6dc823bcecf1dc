/*
 * Forwards a click on the feedback submit control to FeedbackActivity.submitFeedback, keeping no
 * state of its own.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class FeedbackSubmitClickListener implements OnClickListener {

    final FeedbackActivity feedbackActivity;

    FeedbackSubmitClickListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(View view) {
        feedbackActivity.submitFeedback();
    }
}
