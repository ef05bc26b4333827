// Stand-in for Firebase Analytics, which needs Google's build plugin and servers:
// each event is logged through android.util.Log under its name.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", if (params == null) name else "$name $params")
    }

    companion object {
        /**
         * Ignores the context and returns a new instance on every call, unlike Firebase, whose
         * getInstance always returns one shared instance.
         */
        @JvmStatic
        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
