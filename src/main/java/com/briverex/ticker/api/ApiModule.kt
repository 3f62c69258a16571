/*
 * Builds the HTTP stack for the app's server. serverUrl prefers the "ticker.server" system
 * property over the string resource and normalises the address to one trailing slash. apiModule
 * registers one Retrofit instance whose client adds the logged-in user's token, and one service
 * singleton per API interface created from it.
 */
package com.briverex.ticker.api

import com.blankj.utilcode.util.Utils
import com.briverex.ticker.R
import com.briverex.ticker.api.service.MediaApi
import com.briverex.ticker.api.service.PremiumApi
import com.briverex.ticker.api.service.SyncApi
import com.briverex.ticker.api.service.UserApi
import com.briverex.ticker.api.service.WeChatApi
import com.briverex.ticker.service.core.premium.PremiumManager
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URL

/**
 * The server address: the setting `server_url`, or the system property "ticker.server" when set.
 */
fun serverUrl(): String =
    (System.getProperty("ticker.server") ?: Utils.getApp().getString(R.string.server_url)).removeSuffix("/") + "/"

/**
 * URL throws MalformedURLException when the configured address does not parse.
 */
fun serverHost(): String = URL(serverUrl()).host

val apiModule = module {
    single {
        // Requests of a logged-in user carry its token.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = PremiumManager.getCurrentUser()?.token
            chain.proceed(chain.request().newBuilder().apply { if (token != null) header("token", token) }.build())
        }.build()
        Retrofit.Builder().baseUrl(serverUrl()).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }
    single { get<Retrofit>().create(UserApi::class.java) }
    single { get<Retrofit>().create(PremiumApi::class.java) }
    single { get<Retrofit>().create(WeChatApi::class.java) }
    single { get<Retrofit>().create(MediaApi::class.java) }
    single { get<Retrofit>().create(SyncApi::class.java) }
}
