// Stand-in for Firebase Crashlytics, which needs Google's build plugin and servers:
// each exception is logged through android.util.Log with its message.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e("FirebaseCrashlytics", throwable.message, throwable)
    }

    companion object {
        /**
         * Returns a new instance on every call and needs no FirebaseApp, unlike Crashlytics, which
         * gives the default app's shared instance.
         */
        @JvmStatic
        fun getInstance() = FirebaseCrashlytics()
    }
}
