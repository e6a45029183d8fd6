/*
 * Reports failed HTTP calls to Crashlytics without changing them. Non-successful responses other
 * than 401 are recorded as non-fatal with URL, method, status and message. Exceptions from the
 * rest of the chain are recorded with an error-type tag and then rethrown, so callers see the same
 * result.
 */
package com.telmerel.android.network

import com.telmerel.android.transfer.CrashlyticsHelper

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class NetworkErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val method = request.method

        return try {
            val response = chain.proceed(request)
            
            // Record failed HTTP status (4xx or 5xx), except 401
            if (!response.isSuccessful && response.code != 401) {
                 // Logging failure to Crashlytics
                 val error_msg = "HTTP ${response.code} on $method $url"
                 CrashlyticsHelper.recordNonFatal(
                     Exception(error_msg),
                     mapOf(
                         "url" to url,
                         "method" to method,
                         "status_code" to response.code,
                         "response_message" to response.message
                     )
                 )
            }
            response
        } catch (e: IOException) {
            // Network connectivity issues
            CrashlyticsHelper.recordNonFatal(e, mapOf("url" to url, "method" to method, "error_type" to "NetworkException"))
            // Rethrowing keeps OkHttp's normal failure handling. IOException is caught first, so
            // it is tagged NetworkException rather than GeneralException.
            throw e
        } catch (e: Exception) {
            // Other exceptions
            CrashlyticsHelper.recordNonFatal(e, mapOf("url" to url, "method" to method, "error_type" to "GeneralException"))
            throw e
        }
    }
}
