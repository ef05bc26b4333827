// Stand-in for androidx.fragment's FragmentActivity, which Maven Central serves only as an AAR whose
// code needs R classes that Android's Gradle plugin generates. It keeps Activity's own behaviour,
// so super.onBackPressed() is the platform's default back and finish() finishes.
package androidx.fragment.app

import android.app.Activity

/**
 * Unlike androidx's FragmentActivity, which extends ComponentActivity, this adds nothing to
 * Activity: no fragment manager or back dispatcher.
 */
open class FragmentActivity : Activity()
