// Stand-in for anko's TextView.textColor property (written for this project from its callers).
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
