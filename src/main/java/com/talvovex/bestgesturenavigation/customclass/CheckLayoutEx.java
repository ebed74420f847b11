/*
 * Makes a LinearLayout row checkable by forwarding every Checkable call to a child CheckBox with
 * id cb, so the row must be inflated from XML containing that view before any check method is
 * used.
 */
package com.talvovex.bestgesturenavigation.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.talvovex.bestgesturenavigation.R;

public class CheckLayoutEx extends LinearLayout
    implements Checkable
{
    private CheckBox checkBox;

    public CheckLayoutEx(Context context)
    {
        super(context);
    }

    public CheckLayoutEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckLayoutEx(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChecked()
    {
        return this.checkBox.isChecked();
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Looked up here, not in a constructor, because the child views exist only after XML
        // inflation finishes.
        this.checkBox = findViewById(R.id.cb);
    }

    public void setChecked(boolean checked)
    {
        this.checkBox.setChecked(checked);
    }

    public void toggle()
    {
        this.checkBox.toggle();
    }
}
