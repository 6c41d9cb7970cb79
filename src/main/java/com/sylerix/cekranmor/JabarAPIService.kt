/*
 * Declares a Retrofit endpoint that posts a plate number and plate code as a form to /api/v1/jabar
 * and decodes the JSON reply into JawaBaratDTO. The companion builds the service once, on a shared
 * OkHttp client whose interceptor stamps every outgoing request with a timestamp, an HMAC of that
 * timestamp, a source tag and the form content type.
 */
package com.sylerix.cekranmor

import com.sylerix.cekranmor.Model.JawaBaratDTO
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface JabarAPIService {
    @FormUrlEncoded
    @POST("/api/v1/jabar")
    suspend fun searchNumber(@Field("noPolisi") noPolisi: String, @Field("kodePlat") kodePlat: String): Response<JawaBaratDTO>

    companion object {
        private var retrofitService: JabarAPIService? = null

        private val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                // Every request is signed with an HMAC of the current timestamp
                val date = Date()
                // A fresh formatter per request avoids sharing a SimpleDateFormat, which is not
                // thread-safe; Z adds the device zone's offset, such as +0700.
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
            }.build()

        fun getInstance(): JabarAPIService {
            // Built on the first call and reused afterwards, so the endpoint property is read only
            // once.
            if (retrofitService == null) {
                retrofitService =
                    Retrofit.Builder().baseUrl(System.getProperty("cekranmor.endpoint", "https://endpoint.example"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()
                        .create(JabarAPIService::class.java)
            }
            return retrofitService!!
        }
    }
}
