/*
 * Vertical ticker built on ViewFlipper: setViews replaces the pages and routes their clicks to one
 * listener, and the flipper then slides in a new page every three seconds, but only when there is
 * more than one page.
 */
package com.example.common.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

/**
 * 垂直滚动的资讯栏：每页一个View，定时向上翻页
 */
class UpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {
    private var mListener: OnItemClickListener? = null

    init {
        flipInterval = 3000
        // Offsets are fractions of the view's own height: the new page enters from one height
        // below, and the old one leaves to one height above, each over 500 ms.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    private fun slide(from: Float, to: Float): Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
    ).apply { duration = 500 }

    fun setViews(views: List<View>) {
        stopFlipping()
        removeAllViews()
        for ((position, view) in views.withIndex()) {
            // The listener is read at click time, so it may be set after setViews; position is the
            // index in the given list.
            view.setOnClickListener { mListener?.onItemClick(position, it) }
            addView(view)
        }
        if (views.size > 1) startFlipping()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }
}
