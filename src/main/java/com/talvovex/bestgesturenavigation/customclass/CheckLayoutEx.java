package com.talvovex.bestgesturenavigation.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.talvovex.bestgesturenavigation.R;

/**
 * Row layout that reports its checked state through the child CheckBox with id cb, so it can serve
 * as a checkable list row.
 */
public class CheckLayoutEx extends LinearLayout
    implements Checkable
{
    private CheckBox checkBox;

    public CheckLayoutEx(Context paramContext)
    {
        super(paramContext);
    }

    public CheckLayoutEx(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public CheckLayoutEx(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public boolean isChecked()
    {
        return this.checkBox.isChecked();
    }

    /**
     * The checkBox field is null until inflation finishes, so isChecked, setChecked and toggle
     * fail on an instance built in code without that child.
     */
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.checkBox = ((CheckBox)findViewById(R.id.cb));
    }

    public void setChecked(boolean paramBoolean)
    {
        this.checkBox.setChecked(paramBoolean);
    }

    public void toggle()
    {
        this.checkBox.toggle();
    }
}
