/*
 * Retrofit interface that sends two form fields to /cek/pages/getpajak and returns the response
 * body as a raw String. getInstance builds the client on its first call and caches it in
 * retrofitService for later calls. The base URL comes from the system property
 * cekranmor.yogyakarta, with a fixed default when the property is unset.
 */
package com.sylerix.cekranmor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface YogyakartaAPIService {
    companion object {
        var retrofitService: YogyakartaAPIService? = null
        fun getInstance(): YogyakartaAPIService {
            if (retrofitService == null) {
                // The scalars converter is registered first, so the String return type is read as
                // plain text rather than parsed as JSON.
                val retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("cekranmor.yogyakarta", "https://samsatsleman.jogjaprov.go.id"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                retrofitService = retrofit.create(YogyakartaAPIService::class.java)
            }
            return retrofitService!!
        }
    }

    @FormUrlEncoded
    @POST("/cek/pages/getpajak")
    suspend fun searchNumber(
        @Field("nomer") nomer: String,
        @Field("kode_belakang") kodeBelakang: String
    ): Response<String>
}
