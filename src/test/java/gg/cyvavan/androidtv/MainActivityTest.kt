/*
 * Launches MainActivity under Robolectric and checks the URL its WebView loads, the values it
 * keeps in rooterTVPrefs, the splash swap and the back handling. Each test builds a fresh activity
 * with launch() and calls the bridge from js() as the web app would. The stub Firebase classes
 * write to android.util.Log, so the tests read reports back from ShadowLog by tag.
 */
package gg.cyvavan.androidtv

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() runs create, start, resume and visible, so the page load has already been requested
     * when it returns. A null intent gives Robolectric's default intent.
     */
    private fun launch(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * The shadow records the last URL loaded and the last script evaluated, with its callback. It
     * runs neither, so the tests fire the callbacks themselves.
     */
    private fun MainActivity.web() = shadowOf(webView)

    // The object the web app reaches as rooterAppInterface.
    private fun MainActivity.js() = web().getJavascriptInterface("rooterAppInterface") as RooterJSInterface

    private fun prefs() = app.getSharedPreferences("rooterTVPrefs", Context.MODE_PRIVATE)

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun launchFromLauncherLoadsQueryWithDeviceId() {
        // Setting ANDROID_ID before launch is what adds deviceId at the end of the query. The next
        // test launches without it, and the parameter is left out.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "tv-42")
        val intent = app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val activity = launch(intent)

        val query = "platform=android&sdkVersion=35&dpi=1.0&deviceId=tv-42"
        assertEquals("https://tv.tvapp.example/?$query", activity.web().lastLoadedUrl)
        // The whole built query, not the URL, is saved as defaultPref, and the ID is saved
        // separately as deviceID.
        assertEquals(query, prefs().getString("defaultPref", null))
        assertEquals("tv-42", prefs().getString("deviceID", null))
        assertTrue(activity.webView.settings.javaScriptEnabled)
        assertSame(activity, activity.js())
        assertTrue("app_launched" in logged("FirebaseAnalytics"))
    }

    @Test
    fun launchWithoutAndroidIdLeavesOutDeviceId() {
        val activity = launch()

        assertEquals("https://tv.tvapp.example/?platform=android&sdkVersion=35&dpi=1.0",
            activity.web().lastLoadedUrl)
        assertNull(prefs().getString("deviceID", null))
    }

    @Test
    fun laterLaunchLoadsDefaultsTheWebAppSaved() {
        // Once defaultPref holds a saved string, a later launch appends it as is instead of
        // building the query. So lang=fr appears, and sdkVersion, dpi and deviceId do not.
        launch().js().saveDefaults("platform=android&lang=fr")

        assertEquals("https://tv.tvapp.example/?platform=android&lang=fr", launch().web().lastLoadedUrl)
    }

    @Test
    fun firstFinishedPageSwapsSplashForWebViewOnce() {
        val activity = launch()
        val splash: View = activity.findViewById(R.id.splashLayout)
        assertEquals(View.VISIBLE, splash.visibility)
        assertEquals(View.INVISIBLE, activity.webView.visibility)

        val client = activity.web().webViewClient
        // Called by hand because the shadow loads nothing. The first call must show the WebView
        // and take the splash out of layout (GONE, not INVISIBLE).
        client.onPageFinished(activity.webView, "https://tv.tvapp.example/")
        assertEquals(View.VISIBLE, activity.webView.visibility)
        assertEquals(View.GONE, splash.visibility)

        // Making the splash visible again and finishing a second page shows that the swap happens
        // only on the first finished page.
        splash.visibility = View.VISIBLE
        client.onPageFinished(activity.webView, "https://tv.tvapp.example/next")
        assertEquals(View.VISIBLE, splash.visibility)
    }

    @Test
    fun initialScaleIs100OnlyForDensity4() {
        val activity = launch()

        // Worked pair: density 4 gives scale 100, and density 2 gives 200.
        assertEquals(100, activity.getInitialScale(4f))
        assertEquals(200, activity.getInitialScale(2f))
    }

    @Test
    fun webAppPreferencesRoundTripInRooterTVPrefs() {
        val js = launch().js()

        js.savePreferences("theme", "dark")

        assertEquals("dark", js.getPreferences("theme"))
        assertEquals("dark", prefs().getString("theme", null))
        assertNull(js.getPreferences("never-saved"))
    }

    @Test
    fun webAppDefaultsRoundTrip() {
        val js = launch().js()

        js.saveDefaults("platform=android&lang=de")

        assertEquals("platform=android&lang=de", js.getDefaults())
    }

    @Test
    fun webAppEventsAndExceptionsAreReported() {
        val js = launch().js()

        js.logEvent("video_played")
        js.logException("player crashed")

        assertTrue("video_played" in logged("FirebaseAnalytics"))
        // single() also checks that logException reported exactly once, wrapping the message in a
        // RuntimeException.
        val recorded = ShadowLog.getLogsForTag("FirebaseCrashlytics").single().throwable
        assertTrue(recorded is RuntimeException)
        assertEquals("player crashed", recorded.message)
    }

    @Test
    fun backKeyAsksWebAppAndFallsBackUnlessItAnswersTrue() {
        val activity = launch()

        activity.onBackPressed()
        // Back does not finish at once: it evaluates the web app's onBackPressed and decides in
        // the callback, which receives the script's JSON result.
        assertEquals("javascript:onBackPressed();", activity.web().lastEvaluatedJavascript)
        activity.web().lastEvaluatedJavascriptCallback.onReceiveValue("true")
        // An answer of true keeps the activity open. The null answer below falls back to the
        // default back, which finishes it.
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        // "null": the web app has no onBackPressed function
        activity.web().lastEvaluatedJavascriptCallback.onReceiveValue("null")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nativeBackAndNativeFinishSkipTheWebApp() {
        val backed = launch()
        // The web app's calls arrive on the bridge's background thread.
        Thread { backed.js().nativeBack() }.apply { start(); join() }
        assertFalse(backed.isFinishing) // not on the bridge's thread, but posted to the main one
        shadowOf(backed.mainLooper).idle()
        assertTrue(backed.isFinishing)
        assertNull(backed.web().lastEvaluatedJavascript)

        val finished = launch()
        // Called on the test's main thread, nativeFinish shows its effect without idling the
        // looper.
        finished.js().nativeFinish()
        assertTrue(finished.isFinishing)
    }

    @Test
    fun showToastShowsShortToast() {
        launch().showToast("Saved")

        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
    }
}
