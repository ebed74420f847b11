/*
 * Stores every rating change under prefRatingVal, which RateAppClickListener reads later, whether
 * or not the user made the change. The given button is shown for ratings of 3 or less and hidden
 * with GONE above 3. beginDelayedTransition runs before each visibility change so the layout
 * animates the result.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.content.SharedPreferences;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final SharedPreferences.Editor editor;
    final LinearLayout layout;
    final Button button;

    RatingChangeListener(SharedPreferences.Editor editor, LinearLayout layout, Button button) {
        this.editor = editor;
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        editor.putFloat("prefRatingVal", rating);
        editor.apply();
        if (rating <= 3) {
            TransitionManager.beginDelayedTransition(layout);
            button.setVisibility(View.VISIBLE);
        } else {
            TransitionManager.beginDelayedTransition(layout);
            button.setVisibility(View.GONE);
        }
    }
}
