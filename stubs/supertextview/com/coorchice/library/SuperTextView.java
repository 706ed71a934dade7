// Stand-in for the SuperTextView library, written for this project from its callers: the app only
// uses it as a text view (text, visibility, clicks), so it is an AppCompatTextView.
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperTextView extends AppCompatTextView {
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
