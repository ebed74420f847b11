/*
 * Checkbox preference whose preference_checkbox row shows its state with a RadioButton. Each bind
 * copies the preference's checked value into the radio. The bound view is kept so that
 * setRadioChecked can later redraw the radio without a rebind.
 */
package com.talvovex.bestgesturenavigation.customclass;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.talvovex.bestgesturenavigation.R;

public class CustomCheckBoxPreference extends CheckBoxPreference {

    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Last row view passed to onBindView; null until the first bind.
     */
    View view = null;

    Handler handler = new Handler();
    public CustomCheckBoxPreference(Context context)
    {
        super(context);
        setLayoutResource(R.layout.preference_checkbox);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference_checkbox);
    }

    /**
     * Changes only the displayed radio, not the preference's stored checked value, and does
     * nothing before the first bind.
     */
    public void setRadioChecked(boolean isChecked) {
        if (view != null) {
            RadioButton radio = view.findViewById(R.id.radiobutton);
            radio.setChecked(isChecked);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.view = view;
        RadioButton radio = view.findViewById(R.id.radiobutton);
        radio.setChecked(this.isChecked());
    }

}
