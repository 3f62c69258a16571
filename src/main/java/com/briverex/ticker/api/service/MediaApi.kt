/*
 * Retrofit service for template media. getMedia suspends until the GET completes, and Retrofit's
 * default conversion writes each enum argument as its name, for example VIDEO and RATIO_8_5.
 */
package com.briverex.ticker.api.service

import com.briverex.ticker.api.result.Media
import com.briverex.ticker.api.result.Result
import com.briverex.ticker.api.result.enums.MediaRatio
import com.briverex.ticker.api.result.enums.MediaType
import retrofit2.http.GET
import retrofit2.http.Query

interface MediaApi {

    /**
     * Template media of the type and aspect ratio.
     */
    @GET("media")
    suspend fun getMedia(@Query("type") type: MediaType, @Query("ratio") ratio: MediaRatio): Result<Media>
}
