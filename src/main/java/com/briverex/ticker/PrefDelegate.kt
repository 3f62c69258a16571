/*
 * Property delegate that stores one preference under a fixed key. The store is looked up again on
 * every access through Utils.getApp(), so Utils must be initialised before the first read or
 * write.
 */
package com.briverex.ticker

import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A Boolean, Int, Long or String in the app's default preferences (the file BaseActivity.preferences reads). */
class PrefDelegate<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(Utils.getApp())

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The runtime type of default picks the getter: PrefDelegate("k", 0) reads with getInt. A
        // String or null default falls through to getString.
        when (default) {
            is Boolean -> getBoolean(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            else -> getString(key, default as String?)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The first apply is Kotlin's scope function that fills the editor; the trailing apply()
        // is Editor.apply, which writes in the background without blocking.
        prefs.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                else -> putString(key, value as String?)
            }
        }.apply()
    }
}
