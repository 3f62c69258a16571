// Stand-in for Umeng analytics: records the events in memory (tests read them).
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    /** Event id to its attributes (null for a plain event), oldest first. */
    val events = mutableListOf<Pair<String, Map<String, String>?>>()

    /** The signed-in account: provider to user id. */
    var profile: Pair<String, String>? = null
        private set

    fun onEvent(context: Context?, id: String) {
        events += id to null
    }

    fun onEvent(context: Context?, id: String, map: Map<String, String>) {
        events += id to map.toMap()
    }

    fun onProfileSignIn(provider: String, id: String) {
        profile = provider to id
    }
}
