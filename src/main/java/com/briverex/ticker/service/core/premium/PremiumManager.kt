package com.briverex.ticker.service.core.premium

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.Utils
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.User
import com.google.gson.Gson

private val gson = Gson()

private fun prefs(context: Context = Utils.getApp()): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(context)

/** Who is signed in, and the account's paid tier; both kept in the app preferences. */
object PremiumManager {
    @JvmField
    val instance = this

    fun getInstance() = this

    fun getCurrentUser(): User? =
        prefs().getString("user", null)?.let { gson.fromJson(it, User::class.java) }

    /** Also keeps the id under "QXx8JqIH", which MainActivity compares on the next login. */
    fun saveUser(context: Context, user: User) {
        prefs(context).edit().putInt("QXx8JqIH", user.id).putString("user", gson.toJson(user)).apply()
    }

    fun getPremiumState() = PremiumState

    fun save(premium: Premium) = PremiumState.update(premium)

    fun isPremium() = PremiumState.isPremium()
}

/** The last premium record the server sent; paid only until its expireTime. */
object PremiumState {
    fun isPremium(): Boolean {
        val premium = prefs().getString("premium", null)?.let { gson.fromJson(it, Premium::class.java) }
        return premium != null && premium.expireTime > System.currentTimeMillis()
    }

    fun update(premium: Premium) {
        prefs().edit().putString("premium", gson.toJson(premium)).apply()
    }
}
