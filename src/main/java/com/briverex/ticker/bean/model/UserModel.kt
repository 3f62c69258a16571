package com.briverex.ticker.bean.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.briverex.ticker.api.result.User

/** The signed-in user for the UI (a Koin single). */
class UserModel {
    private val _user = MutableLiveData<User?>()
    val user: LiveData<User?>
        get() = _user

    /** Any thread. */
    fun updateUser(user: User?) {
        _user.postValue(user)
    }
}
