// Stand-in for ByteDance's AppLog and GameReportHelper: keeps the user id and events in memory.
package com.bytedance.applog

object AppLog {
    var userUniqueId: String? = null
        private set

    fun setUserUniqueID(id: String) {
        userUniqueId = id
    }
}

object GameReportHelper {
    /** Register events: method to success, oldest first. */
    val registers = mutableListOf<Pair<String, Boolean>>()

    fun onEventRegister(method: String, success: Boolean) {
        registers += method to success
    }
}
