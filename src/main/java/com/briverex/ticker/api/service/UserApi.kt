package com.briverex.ticker.api.service

import com.briverex.ticker.api.result.Result
import com.briverex.ticker.api.result.User
import com.briverex.ticker.util.DeviceInfo
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserApi {

    /**
     * Registers this device with the logged-in account.
     */
    @POST("user/device")
    suspend fun bindDevice(@Body info: DeviceInfo): Result<Any>

    /**
     * Binds the WeChat account of the OAuth code to the logged-in account.
     */
    @FormUrlEncoded
    @POST("user/wechat")
    suspend fun bindWechat(@Field("code") code: String): Result<User>
}
