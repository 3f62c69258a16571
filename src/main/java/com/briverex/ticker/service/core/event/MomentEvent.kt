package com.briverex.ticker.service.core.event

/** EventBus payload: what happened ([type]) and its object, if any. */
class MomentEvent(val type: Int, val data: Any? = null) {
    companion object {
        const val TYPE_UPDATE = 1
        const val THEME_CHANGED = 40
        const val ACTIVITY_RESULT_900 = 50
        const val ACTIVITY_RESULT_901 = 51
        const val ACTIVITY_RESULT_1000 = 52
        const val ACTIVITY_RESULT_1001 = 53
        const val USER_LOGIN = 60
        // the WeChat callback's login is the login MainActivity handles
        const val LOGIN_SUCCESS = USER_LOGIN
        const val LOGIN_CANCEL = 61
        const val BIND_SUCCESS = 62
        const val USER_UPDATED = 63
        const val PREMIUM_QUERIED = 70
        const val PREMIUM_UPDATED = 71
    }
}
