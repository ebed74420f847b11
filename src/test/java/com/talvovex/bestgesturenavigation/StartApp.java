package com.talvovex.bestgesturenavigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: Robolectric plays the phone. It launches the app's launcher activity as the system
 * would, lets it settle, and prints what the screen shows. Run it with `mvn -q test -Dtest=StartApp`
 * (its name is outside surefire's test patterns, so the test run skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The same action and category the launcher sends, so code that reads the start intent
        // sees a normal launch.
        Activity home = Robolectric.buildActivity(SettingsHome.class, launch).setup().get();
        // Two seconds lets delayed start-up work, such as dialogs and launches, run before
        // anything is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== " + home.getTitle());
        print(home.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next != null) System.out.println("== opened " + next.getComponent().getClassName());
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with its children. Empty texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
