/*
 * Preference category that uses the app's own preference_category layout on Lollipop and later,
 * and keeps the platform default layout on older versions.
 */
package com.talvovex.bestgesturenavigation.customclass;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.talvovex.bestgesturenavigation.R;

public class CustomCategory extends PreferenceCategory {

    /**
     * Read once when the class loads, since the device API level cannot change at runtime; both
     * constructors compare against this value.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    public CustomCategory(Context context)
    {
        super(context);

        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            setLayoutResource(R.layout.preference_category);
        }
    }

    public CustomCategory(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            setLayoutResource(R.layout.preference_category);
        }
    }
}
