package com.briverex.ticker.api.service

import com.briverex.ticker.api.result.Result
import com.briverex.ticker.api.result.User
import com.briverex.ticker.api.result.enums.ClientType
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WeChatApi {

    /**
     * Logs in with the WeChat OAuth code; the answer holds the user with its token.
     */
    @FormUrlEncoded
    @POST("wechat/login")
    suspend fun login(@Field("code") code: String, @Field("clientType") clientType: ClientType): Result<User>
}
