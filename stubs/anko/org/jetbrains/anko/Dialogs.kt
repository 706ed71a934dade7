// Stand-in for anko's alert DSL (written for this project from its callers): an
// android.app.AlertDialog.Builder with a title, yes/no buttons and the cancelable flag.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AlertBuilder(ctx: Context, message: CharSequence) {
    private val builder = AlertDialog.Builder(ctx).setMessage(message)

    /**
     * Reading title gives the stored value in this stub, while anko's own builder marks this
     * getter as an error and throws if it is called.
     */
    var title: CharSequence = ""
        set(value) { field = value; builder.setTitle(value) }

    var isCancelable: Boolean = true
        set(value) { field = value; builder.setCancelable(value) }

    fun positiveButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun AlertBuilder.yesButton(handler: (dialog: DialogInterface) -> Unit) =
    positiveButton(android.R.string.yes, handler)

fun AlertBuilder.noButton(handler: (dialog: DialogInterface) -> Unit) =
    negativeButton(android.R.string.no, handler)

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder =
    AlertBuilder(this, message).apply {
        if (title != null) this.title = title
        if (init != null) init()
    }
