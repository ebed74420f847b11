/*
 * Handles the rating dialog's button. It reads the rating that RatingChangeListener stored under
 * prefRatingVal, opens the app's store listing when the rating is above 3, and otherwise shows the
 * mTooltipRateApp toast. Either way it records mRate205 and dismisses the dialog.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talvovex.bestgesturenavigation.R;

final class RateAppClickListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final SharedPreferences preferences;
    final Context context;
    final AlertDialog dialog;

    RateAppClickListener(SharedPreferences preferences, Context context, SharedPreferences.Editor editor, AlertDialog dialog) {
        this.preferences = preferences;
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        float rating = preferences.getFloat("prefRatingVal", 0.0f);
        // A rating of 4.0 or 3.5 opens the listing. A rating of 3.0, or the default 0.0 when
        // nothing was stored, shows the toast. This matches RatingChangeListener, which shows its
        // button for ratings of 3 or less.
        if (rating > 3) {
            try {
                // The market scheme needs a store app; when no activity handles it, the same
                // listing opens as a web page.
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=com.talvovex.buttongesturenavigation")));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=com.talvovex.buttongesturenavigation")));
            }
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.mTooltipRateApp), Toast.LENGTH_SHORT).show();
        }
        // Set on both branches, so the flag records that the button was pressed, not which rating
        // was given.
        editor.putBoolean("mRate205", true);
        editor.apply();
        dialog.dismiss();
    }
}
