// Stand-in for anko's AnkoLogger (written for this project from its callers): the log tag, by
// default the class's simple name cut to the 23 characters android.util.Log allows.
package org.jetbrains.anko

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}
