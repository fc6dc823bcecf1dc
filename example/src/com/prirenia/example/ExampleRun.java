/*
 * Runs ExampleActivity in a Robolectric test after starting StubServers. It gives the window
 * focus, then presses each button by its label. After each press it lets the main looper settle
 * and prints the balance label plus any activity that was opened. Finally it prints the screen's
 * view tree with indentation.
 */
package com.prirenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirenia.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the example host under Robolectric (the host's stand-in) against the stand-in servers,
 * presses its buttons and prints what the screen then shows:
 * mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        StubServers.start();
        // setup() takes the activity through create, start, resume and visible before the focus
        // change.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        controller.windowFocusChanged(true); // the window gains focus: the banner asks for its ad
        ExampleActivity activity = controller.get();
        // Lets startup and focus work post and run before the first press.
        settle();
        // The points buttons run before the walls, so each balance line follows its own press.
        for (String label : new String[] {"Query points", "Add 10 points", "Spend 5 points", "Points wall", "Recommend wall"}) {
            click((ViewGroup) activity.getWindow().getDecorView(), label);
            settle();
            System.out.println("pressed '" + label + "': " + activity.balanceText.getText()
                    + next(activity));
        }
        System.out.println("--- the example screen ---");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static String next(ExampleActivity activity) {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call takes the next started intent off the shadow's queue, so each press reports
        // only what it opened. No intent yields "".
        return intent == null ? "" : ", opened " + intent.getComponent().getShortClassName();
    }

    private static void settle() throws InterruptedException {
        // 30 rounds of a 100 ms sleep, about 3 seconds. Sleeping lets background threads finish,
        // and idle then runs what they posted to the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean click(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The search is depth-first, and the first Button whose text equals the label is
            // clicked.
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return child.performClick();
            }
            // A match found deeper ends the whole search with true.
            if (child instanceof ViewGroup && click((ViewGroup) child, label)) {
                return true;
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        // Buttons are TextViews too, so their labels print as well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
