/*
 * Calls a remote trial server over HTTP to start a trial for a device hash or to query its status,
 * and both calls return the parsed reply or null. Each call switches to the IO dispatcher because
 * OkHttp's execute blocks, then posts JSON or sends a GET. A successful body is parsed into a
 * status and an optional expiry. Every failure, whether a network error, a missing body, a non-2xx
 * code or bad JSON, yields null.
 */
package com.telmerel.android.trial

import com.telmerel.android.util.Logger
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object TrialApiClient {
    private const val TAG = "TrialApiClient"
    private const val BASE_URL = "https://trial-server.example/api/v1/trial"
    /**
     * One OkHttpClient is shared by both calls so that connections and threads are pooled.
     */
    private val client = OkHttpClient()
    private val JSON = "application/json; charset=utf-8".toMediaType()

    suspend fun startTrial(deviceHash: String): TrialStatusResponse? =
        withContext(
            Dispatchers.IO
        ) {
            try {
                // The hash is sent in the JSON body as device_id, for example {"device_id":"abc"}.
                val jsonBody = JSONObject().put("device_id", deviceHash).toString()
                val body = jsonBody.toRequestBody(JSON)
                val request =
                    Request.Builder()
                        .url("$BASE_URL/start")
                        .post(body)
                        .build()

                val response = client.newCall(request).execute()
                val responseBody = response.body?.string()

                // A missing body returns null before the status code is checked, so nothing is
                // logged for that case.
                if (responseBody == null) {
                    null
                } else if (response.isSuccessful) {
                    val json = JSONObject(responseBody)
                    val status = json.optString("status")
                    // expiresAt is optional and stays null when absent. A non-numeric value makes
                    // getLong throw, and the catch turns that into null.
                    val expiresAt = if (json.has("expiresAt")) json.getLong("expiresAt") else null
                    TrialStatusResponse(status, expiresAt)
                } else {
                    Logger.e(TAG, "Start trial failed: ${response.code} - $responseBody")
                    null
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error starting trial", e)
                null
            }
        }

    suspend fun getStatus(deviceHash: String): TrialStatusResponse? =
        withContext(
            Dispatchers.IO
        ) {
            try {
                // Encoding stops characters such as + or & in the hash from breaking the query
                // string; for example, a+b becomes a%2Bb.
                val encodedDeviceHash = URLEncoder.encode(deviceHash, "UTF-8")
                val request =
                    Request.Builder()
                        .url("$BASE_URL/status?device_id=$encodedDeviceHash")
                        .get()
                        .build()

                val response = client.newCall(request).execute()
                val responseBody = response.body?.string()

                if (responseBody == null) {
                    null
                } else if (response.isSuccessful) {
                    val json = JSONObject(responseBody)
                    val status = json.optString("status")
                    val expiresAt = if (json.has("expiresAt")) json.getLong("expiresAt") else null
                    TrialStatusResponse(status, expiresAt)
                } else {
                    Logger.e(TAG, "Get status failed: ${response.code} - $responseBody")
                    null
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error getting trial status", e)
                null
            }
        }
}
