package com.briverex.ticker.api.service

import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.Result
import retrofit2.http.GET

interface PremiumApi {

    /**
     * The paid tier of the logged-in account; an empty list when it has none.
     */
    @GET("premium")
    suspend fun getPremiumInfo(): Result<Premium>
}
