package com.briverex.ticker.api.service

import com.briverex.ticker.api.result.Result
import com.briverex.ticker.api.result.enums.MomentType
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * A moment as the server keeps it; labels by name, targetDate in millis.
 */
data class MomentDto(
    val serverId: Long = 0,
    val name: String? = null,
    val note: String? = null,
    val type: MomentType? = null,
    val targetDate: Long = 0,
    val dateType: Int = 0,
    val image: String? = null,
    val labels: List<String> = emptyList(),
    val remindBefore: Long = 0
)

data class AlertDto(val momentServerId: Long = 0, val before: Long = 0)

/**
 * The logged-in account's data: downloads give what the server holds, uploads store local data.
 */
interface SyncApi {

    @GET("sync/moments")
    suspend fun getMoments(): Result<MomentDto>

    /** Answers the moments in the same order, each with its serverId. */
    @POST("sync/moments")
    suspend fun putMoments(@Body moments: List<MomentDto>): Result<MomentDto>

    @GET("sync/alerts")
    suspend fun getAlerts(): Result<AlertDto>

    @POST("sync/alerts")
    suspend fun putAlerts(@Body alerts: List<AlertDto>): Result<AlertDto>

    @GET("sync/labels")
    suspend fun getLabels(): Result<String>

    @POST("sync/labels")
    suspend fun putLabels(@Body labels: List<String>): Result<String>

    /** Stores the picture of the moment; answers its URL. */
    @POST("sync/images/{id}")
    suspend fun putImage(@Path("id") serverId: Long, @Body image: RequestBody): Result<String>
}
