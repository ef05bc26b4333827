package gg.cyvavan.androidtv

/**
 * App-wide constants: the web app URLs and the shared preference names and keys.
 */
object Config {
    private const val LOCAL_URL = "http://localhost:3000"
    private const val STAGING_URL = "https://staging.tvapp.example/"
    private const val PROD_URL = "https://tv.tvapp.example/"

    /**
     * Base the WebView loads, with the stored query string appended after "?".
     */
    const val currentUrl = PROD_URL

    /**
     * The web app also writes to this file through savePreferences.
     */
    const val SHARED_PREFS_NAME = "rooterTVPrefs"
    const val KEY_DEVICE_ID = "deviceID"
    const val KEY_DEFAULT_PREF = "defaultPref"
}
