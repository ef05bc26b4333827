/*
 * Lists the calls page script can make into the app: keyed string preferences, the saved default
 * query, exception and event logging, and native back and finish. MainActivity implements it.
 */
package gg.cyvavan.androidtv

import android.webkit.JavascriptInterface

interface RooterJSInterface {

    @JavascriptInterface
    fun savePreferences(key: String, value: String)

    @JavascriptInterface
    fun getPreferences(key: String): String?

    @JavascriptInterface
    fun saveDefaults(defaults: String)

    @JavascriptInterface
    fun getDefaults(): String?

    @JavascriptInterface
    fun logException(log: String)

    @JavascriptInterface
    fun logEvent(log: String)

    @JavascriptInterface
    fun nativeBack()

    @JavascriptInterface
    fun nativeFinish()
}
