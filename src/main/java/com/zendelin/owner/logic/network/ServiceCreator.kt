/*
 * Builds the Retrofit services the app uses to call its backend, plus a separate client for the
 * WeChat host. Requests on the shared httpClient pass LoggingInterceptor, then TokenInterceptor,
 * then HeaderInterceptor, in the order they were added. HeaderInterceptor therefore stamps the
 * stored token onto every request just before it leaves. TokenInterceptor reads each response, and
 * on a JSON code of "401" it fetches a new token through this same client. It saves that token in
 * shared preferences and repeats the request once.
 */
package com.zendelin.owner.logic.network

import com.google.gson.GsonBuilder
import com.zendelin.owner.extension.editor
import com.zendelin.owner.extension.logV
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.api.ApiService
import com.zendelin.owner.ui.common.callback.GsonTypeAdapterFactory
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ServiceCreator {
    /**
     * Both base URLs come from JVM system properties when they are set; the literals are only the
     * fallback.
     */
    val BASE_URL: String = System.getProperty("owner.api.url", "https://owner-api.example/shipper/")
    val WX_BASE_URL: String = System.getProperty("owner.wx.url", "https://api.weixin.qq.com/")

    val httpClient = OkHttpClient.Builder()
        .addInterceptor(LoggingInterceptor())
        .addInterceptor(TokenInterceptor())
        .addInterceptor(HeaderInterceptor())
        .build()

    class LoggingInterceptor : Interceptor {
        companion object {
            const val TAG = "LoggingInterceptor"
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // The timer brackets only chain.proceed, so it covers the later interceptors and the
            // round trip. For example, 12,500,000 ns divided by 1e6 logs as 12.5 ms.
            val t1 = System.nanoTime()
            logV(TAG, "Sending request: ${request.url} \n ${request.headers}")
            val response = chain.proceed(request)
            val t2 = System.nanoTime()
            logV(TAG, "Received response for  ${response.request.url} in ${(t2 - t1) / 1e6}" + " ms" + "\n${response.headers}")

            return response
        }
    }

    class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()

            // A missing or empty stored token leaves the request's headers as they were. header()
            // replaces an existing Authorization value rather than adding a second one.
            sharedPreferences.getString("token", "")?.let {
                if (it.isNotEmpty()) {
                    builder.header("Authorization", it)
                }
            }

            return chain.proceed(builder.build())
        }
    }

    class TokenInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())

            // bufferBody reads from clones of the buffered source, so the body is still unread for
            // whoever receives this response.
            val body = bufferBody(response)

            // A null or non-JSON body gives a null object, and the response passes through
            // unchanged. opt returns the raw value, so only the string "401" matches; a numeric
            // 401 does not.
            val jsonObject = runCatching { JSONObject(body) }.getOrNull()
            val code = jsonObject?.opt("code")
            // The refresh call runs through this same client, so skipping paths ending in
            // /refreshToken stops a 401 from the refresh endpoint from starting another refresh.
            if (code == "401" && !chain.request().url.encodedPath.endsWith("/refreshToken")) {
                response.close()
                val refreshToken = getNewToken()

                // The retry happens once, and its response is returned without checking. If
                // getNewToken returned "", HeaderInterceptor further down still sets whatever
                // token is stored.
                return chain.proceed(
                    chain.request()
                        .newBuilder()
                        .header("Authorization", refreshToken)
                        .build()
                )
            }

            return response
        }

        private fun bufferBody(response: Response): String? {
            val headers = response.headers
            val responseBody = response.body
            val source = responseBody?.source()
            source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.


            var buffer = source?.buffer
            if ("gzip" == headers["Content-Encoding"]) {
                var gzippedResponseBody: GzipSource? = null
                try {
                    // A clone is decompressed, so the buffered source stays intact for the caller.
                    gzippedResponseBody = GzipSource(buffer!!.clone())
                    val tempBuffer = Buffer()
                    tempBuffer.writeAll(gzippedResponseBody)
                    buffer = tempBuffer
                } finally {
                    gzippedResponseBody?.close()
                }
            }
            var body: String? = null
            buffer?.let {
                body = it.clone().readString(Charset.forName("UTF-8"))
            }
            return body
        }

        /**
         * This locks on the single TokenInterceptor in httpClient, so concurrent 401s refresh one
         * at a time. Each one sends the token stored when it gets the lock.
         */
        @Synchronized
        private fun getNewToken(): String {
            var refreshToken = ""
            sharedPreferences.getString("token", "")?.let { token ->
                if (token.isNotEmpty()) {
                    val response: retrofit2.Response<VerificationCodeModel> = create(ApiService::class.java, false)
                        .getRefreshTokenData(token)
                        .execute()

                    // A token is saved and returned only for a non-null body with code "200" and a
                    // non-null token. Every other outcome returns "".
                    response.body()?.let { codeModel ->
                        if ("200" == codeModel.code) {
                            codeModel.token?.let {
                                sharedPreferences.editor {
                                    putString("token", it)
                                }
                                refreshToken = it
                            }
                        }
                    }
                }
            }

            return refreshToken
        }
    }

    /**
     * Scalars is registered first, so String and primitive bodies use it. Other types fall through
     * to Gson with the custom adapter factory.
     */
    private val builder = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(httpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder()
                    .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                    .create()
            )
        )
    private val retrofit = builder.build()

    /**
     * The WeChat branch builds a new client and Retrofit on every call, with no logging, token or
     * header interceptors. The other branch reuses the one shared instance.
     */
    fun <T> create(serviceClass: Class<T>, isWeChat: Boolean): T {
        if (isWeChat) {
            val client = OkHttpClient.Builder()
                .build()
            return Retrofit.Builder()
                .client(client)
                .baseUrl(WX_BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                            .create()
                    )
                )
                .build().create(serviceClass)

        } else {
            return retrofit.create(serviceClass)
        }
    }
}
