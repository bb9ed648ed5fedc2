// Stand-in for the anko library's startActivity helper: starts an Activity with an Intent whose
// extras are the given pairs, each put with the Intent call that matches its type.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(createIntent(this, T::class.java, params))
}

/** Builds the Intent; a context that is not an Activity needs a new task to start one. */
@PublishedApi
@Suppress("UNCHECKED_CAST")
internal fun createIntent(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(context, activity)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    for ((key, value) in params) {
        when (value) {
            null -> intent.putExtra(key, null as String?)
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is ArrayList<*> -> when {
                value.all { it is String } -> intent.putStringArrayListExtra(key, value as ArrayList<String>)
                value.all { it is Parcelable } -> intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
                else -> intent.putExtra(key, value)
            }
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Extra \"$key\" has an unsupported type: ${value.javaClass.name}")
        }
    }
    return intent
}
