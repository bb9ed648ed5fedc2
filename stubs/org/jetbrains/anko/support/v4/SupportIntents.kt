// Stand-in for the anko library's startActivity helper for (androidx) Fragments: starts an
// Activity from the Fragment's host, extras put as in org.jetbrains.anko.startActivity.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.createIntent

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(createIntent(requireActivity(), T::class.java, params))
}
