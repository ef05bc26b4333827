/*
 * Runs the web app inside a WebView and loads it with a query string built once from the SDK
 * level, screen density and device id, then kept in shared preferences for later launches.
 * onCreate calls initAnalytics before fetchDeviceID because the error path of fetchDeviceID uses
 * crashlytics. The activity registers itself as the page's JavaScript bridge, so page script calls
 * the preference, analytics, back and finish methods. Back presses go to the page first and reach
 * the default handling only when the page does not answer true.
 */
package gg.cyvavan.androidtv

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Hosts the web app in a WebView.
 * This activity is exposed to the web app as `rooterAppInterface`, which
 * uses it to store preferences and to report events and exceptions.
 */
class MainActivity : FragmentActivity(), RooterJSInterface {

    lateinit var analytics: FirebaseAnalytics
    lateinit var crashlytics: FirebaseCrashlytics

    lateinit var webView: WebView
    private lateinit var splashLayout: View

    /**
     * Cleared by the first onPageFinished, so later page loads do not touch the splash or WebView
     * visibility again.
     */
    var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        initAnalytics()
        // stored device id, saved query string and screen pixel density
        val deviceID = fetchDeviceID()
        // Null only when no query string has been saved yet.
        var defaultQueries = getDefaults()
        val pixelDensity = resources.displayMetrics.density

        // build and store the query string on first launch
        if (defaultQueries == null) {
            // With SDK 30 and density 2.0 this gives platform=android&sdkVersion=30&dpi=2.0, with
            // &deviceId=<id> appended when an id was read.
            defaultQueries = "platform=android&sdkVersion=${Build.VERSION.SDK_INT}&dpi=${pixelDensity}"
            if (deviceID != null)
                defaultQueries = defaultQueries + "&deviceId=${deviceID}"

            // Later launches reuse the saved string, so a new density or SDK level does not reach
            // the URL unless the page replaces it through saveDefaults.
            saveDefaults(defaultQueries)
        }

        splashLayout = findViewById(R.id.splashLayout)
        initWebView(pixelDensity, defaultQueries)
    }

    fun initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this)
        analytics.logEvent("app_launched", null)

        crashlytics = FirebaseCrashlytics.getInstance()
    }

    fun initWebView(pixelDensity: Float, defaultQueries: String) {
        webView = findViewById(R.id.webView)
        webView.setInitialScale(getInitialScale(pixelDensity))
        webView.setBackgroundColor(Color.TRANSPARENT)

        // Load the initial URL
        webView.loadUrl("${Config.currentUrl}?$defaultQueries")
        webView.settings.javaScriptEnabled = true

        // Page script sees only the methods annotated with JavascriptInterface under this name.
        webView.addJavascriptInterface(this,"rooterAppInterface")

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hide the splash screen and show the WebView
                if (firstLoad) {
                    webView.visibility = View.VISIBLE
                    splashLayout.visibility = View.GONE
                    firstLoad = false
                }
            }
        }
    }

    /**
     * Also stores the id under KEY_DEVICE_ID. Any exception is sent to Crashlytics and yields
     * null, which leaves deviceId out of the query string.
     */
    fun fetchDeviceID(): String? {
        return try {
            val androidId : String? = Settings.Secure.getString(
                application.contentResolver, Settings.Secure.ANDROID_ID)
            if (androidId != null)
                savePreferences(Config.KEY_DEVICE_ID, androidId)
            androidId
        } catch (ex: Exception) {
            ex.printStackTrace()
            crashlytics.recordException(ex)
            null
        }
    }

    /**
     * Script calls arrive on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    override fun savePreferences(key: String, value: String) {
        getSharedPreferences(Config.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(key, value).apply()
    }

    /**
     * Returns null when the key has never been stored.
     */
    @JavascriptInterface
    override fun getPreferences(key: String): String? =
        getSharedPreferences(Config.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            .getString(key, null)

    @JavascriptInterface
    override fun saveDefaults(defaults: String) =
        savePreferences(Config.KEY_DEFAULT_PREF, defaults)

    @JavascriptInterface
    override fun getDefaults(): String? =
        getPreferences(Config.KEY_DEFAULT_PREF)

    /**
     * Wrapping the message in an exception lets Crashlytics record it as a non-fatal error.
     */
    @JavascriptInterface
    override fun logException(log: String) =
        crashlytics.recordException(RuntimeException(log))

    /**
     * The page's string is used as the event name, with no parameters.
     */
    @JavascriptInterface
    override fun logEvent(log: String) =
        analytics.logEvent(log, null)

    /**
     * Performs the default back navigation, bypassing the web app's handler, on the main thread.
     */
    @JavascriptInterface
    override fun nativeBack() =
        runOnUiThread { super.onBackPressed() }

    @JavascriptInterface
    override fun nativeFinish() {
        finish()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // The web app handles back first; it returns true when it consumed the event.
    override fun onBackPressed() {
        // The callback receives the result as a JSON string. Only "true" in any letter case counts
        // as handled, so "null" from a missing function falls through to the default back.
        webView.evaluateJavascript("javascript:onBackPressed();") {
            if (!it.toBoolean())
                super.onBackPressed()
        }
    }

    /**
     * A density of 4.0 gives 100 percent; any other density, such as 2.0 or 1.5, gives 200.
     */
    fun getInitialScale(pixelDensity: Float): Int {
        return if (pixelDensity == 4f) {
            100
        } else
            200
    }
}
