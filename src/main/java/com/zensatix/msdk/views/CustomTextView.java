package com.zensatix.msdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 防沉迷提示的跑马灯文字：始终视为获得焦点，单行文字才会滚动
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // A marquee scrolls only in a focused view, so always answering true keeps it scrolling
        // without real focus.
        return true;
    }
}
