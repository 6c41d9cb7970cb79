/*
 * Declares a Retrofit endpoint that posts a plate number as form field nopol to /api/v1/jatim and
 * returns the raw reply as a String. The companion keeps one lazily built service on a shared
 * OkHttp client whose interceptor adds a timestamp, an HMAC of it, a source tag and the form
 * content type to every request.
 */
package com.sylerix.cekranmor

import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface JatimAPIService {
    @FormUrlEncoded
    @POST("/api/v1/jatim")
    suspend fun searchNumber(@Field("nopol") noPolisi: String): Response<String>

    companion object {
        var retrofitService: JatimAPIService? = null
        val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                // Every request is signed with an HMAC of the current timestamp
                val date = Date()
                // Formatted per request so each call carries its own time, and the signature below
                // is computed over exactly this string.
                val dateFormat: SimpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                val timeStamp = dateFormat.format(date)
                val signature = Hmac.digest(timeStamp, "HMAC_KEY_PLACEHOLDER")

                val request = chain.request().newBuilder()
                    .addHeader("timestamp", timeStamp)
                    .addHeader("signature", signature)
                    .addHeader("source", "android")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build()
                chain.proceed(request)
            }
            .build()

        fun getInstance(): JatimAPIService {
            if (retrofitService == null) {
                retrofitService =
                    Retrofit.Builder().baseUrl(System.getProperty("cekranmor.endpoint", "https://endpoint.example"))
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()
                        .create(JatimAPIService::class.java)
            }
            return retrofitService!!
        }
    }
}
