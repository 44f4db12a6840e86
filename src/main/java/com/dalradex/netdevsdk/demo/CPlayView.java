package com.dalradex.netdevsdk.demo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Where the intercom SDK draws a door's live video: m_dwWinIndex is the SDK window it plays in,
 * and m_bCanDrawFrame says whether frames may be drawn. Without frames it shows black.
 */
public class CPlayView extends View {
    public boolean m_bCanDrawFrame;
    public int m_dwWinIndex;

    public CPlayView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public CPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
