package com.dalradex.egsapp.ext.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button of the call screen that shows whether its function is on: checked (for instance
 * the speaker) marks it activated, and the custom state 1 (video on, 2 is off) marks it selected.
 * Its background draws both states.
 */
public class StateTextView extends AppCompatTextView {
    public static final int STATE_ON = 1;

    public StateTextView(Context context) {
        super(context);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked) {
        setActivated(checked);
    }

    public void setCustomeState(int state) {
        setSelected(state == STATE_ON);
    }
}
