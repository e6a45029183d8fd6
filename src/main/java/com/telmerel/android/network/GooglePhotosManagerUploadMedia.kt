/*
 * Uploads a local file to Google Photos in two requests: the raw bytes are sent first to get an
 * upload token, then that token is wrapped in one new media item and batch-created to obtain the
 * media item id. Failures are logged and reported to Crashlytics as non-fatal. Most failures end
 * in a null return. A missing access token or an HTTP 401 from either request is thrown as
 * AuthenticationException, and coroutine cancellation is rethrown untouched.
 */
package com.telmerel.android.network

import com.telmerel.android.transfer.CrashlyticsHelper
import com.telmerel.android.util.Logger
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun GooglePhotosManager.uploadMedia(
    fileName: String,
    mimeType: String,
    file: File
): String? {
    return try {
        Logger.d("GooglePhotosManager", "uploadMedia called for $fileName ($mimeType, ${file.length()} bytes)")
        val accessToken = getAccessToken()
        if (accessToken == null) {
            Logger.e("GooglePhotosManager", "Failed to get access token")
            CrashlyticsHelper.recordNonFatal(
                AuthenticationException("Google Photos: Failed to retrieve access token"),
                mapOf("operation" to "getAccessToken", "fileName" to fileName)
            )
            throw AuthenticationException("Failed to retrieve access token")
        }

        // Step 1: Upload binary
        Logger.d("GooglePhotosManager", "Step 1: Uploading bytes...")
        val uploadService = getUploadRetrofit(accessToken).create(GooglePhotosUploadService::class.java)

        // The body reads the file only when the request is written, and its content length is
        // taken from the file, so the file must stay in place until the upload completes.
        val requestBody = file.asRequestBody(mimeType.toMediaType())
        
        // The successful response body of this call is treated directly as the upload token
        // string.
        val uploadTokenResponse = uploadService.uploadBytes(mimeType, fileName, requestBody)
        
        if (!uploadTokenResponse.isSuccessful) {
            // string() consumes the error body, so it is read once and the same value is used for
            // both the log and the report.
            val errorBody = uploadTokenResponse.errorBody()?.string()
            Logger.e("GooglePhotosManager", "Upload bytes failed: ${uploadTokenResponse.code()} - ${uploadTokenResponse.message()} - Body: $errorBody")
            CrashlyticsHelper.recordNonFatal(
                Exception("Google Photos upload bytes failed"),
                mapOf(
                    "code" to uploadTokenResponse.code(),
                    "message" to uploadTokenResponse.message(),
                    "errorBody" to (errorBody ?: ""),
                    "fileName" to fileName,
                    "mimeType" to mimeType
                )
            )
            // Only 401 is escalated; any other failing code, such as 403 or 500, is reported and
            // ends in null.
            if (uploadTokenResponse.code() == 401) throw AuthenticationException("Session expired (401)")
            return null
        }

        val uploadToken = uploadTokenResponse.body()
        // isNullOrBlank also rejects a whitespace-only body, so a token of "  " returns null
        // rather than being sent to the create step.
        if (uploadToken.isNullOrBlank()) {
            Logger.e("GooglePhotosManager", "Upload token is null or empty")
            CrashlyticsHelper.recordNonFatal(
                Exception("Google Photos: Upload token is null or empty"),
                mapOf("fileName" to fileName, "code" to uploadTokenResponse.code())
            )
            return null
        }
        Logger.d("GooglePhotosManager", "Got upload token (length: ${uploadToken.length})")

        // Step 2: Create Media Item
        Logger.d("GooglePhotosManager", "Step 2: Creating media item...")
        val apiService = getApiService(accessToken)
        val newItem = NewMediaItem(
            description = "Uploaded via SyncDrop",
            simpleMediaItem = SimpleMediaItem(uploadToken, fileName)
        )

        val createRequest = BatchCreateRequest(listOf(newItem))
        val createResponse = apiService.batchCreate(createRequest)

        if (createResponse.isSuccessful) {
            val responseBody = createResponse.body()
            Logger.d("GooglePhotosManager", "BatchCreateResponse: $responseBody")
            // Only the first result is read because the request carries exactly one item.
            val result = responseBody?.newMediaItemResults?.firstOrNull()
            val statusMessage = result?.status?.message
            
            // Only a non-empty status other than "Success" counts as failure; otherwise the media item id decides
            if (statusMessage == "Success" || statusMessage.isNullOrEmpty()) {
                 // Example: a null status with id "abc" returns "abc", while a status of "Success"
                 // with no mediaItem is reported and returns null.
                 val mediaItemId = result?.mediaItem?.id
                 if (mediaItemId != null) {
                     Logger.d("GooglePhotosManager", "Media item created successfully: $mediaItemId")
                     mediaItemId
                 } else {
                     Logger.e("GooglePhotosManager", "Media item ID is null despite success status")
                     CrashlyticsHelper.recordNonFatal(
                         Exception("Google Photos: Media item ID is null"),
                         mapOf("fileName" to fileName, "statusMessage" to (statusMessage ?: "null"))
                     )
                     null
                 }
            } else {
                 Logger.e("GooglePhotosManager", "Create media item failed status: $statusMessage")
                 CrashlyticsHelper.recordNonFatal(
                     Exception("Google Photos API error"),
                     mapOf("fileName" to fileName, "statusMessage" to (statusMessage ?: "null"))
                 )
                 null
            }
        } else {
            val errorBody = createResponse.errorBody()?.string()
            Logger.e("GooglePhotosManager", "Create media item failed: ${createResponse.code()} - ${createResponse.message()} - Body: $errorBody")
            CrashlyticsHelper.recordNonFatal(
                Exception("Google Photos create media item failed"),
                mapOf(
                    "code" to createResponse.code(),
                    "message" to createResponse.message(),
                    "errorBody" to (errorBody ?: ""),
                    "fileName" to fileName,
                    "uploadTokenLength" to uploadToken.length
                )
            )
            // As in step 1, only 401 throws; the function does not retry with the token it already
            // uploaded.
            if (createResponse.code() == 401) throw AuthenticationException("Session expired during creation (401)")
            null
        }
    } catch (e: AuthenticationException) {
        // Authentication failures are reported here and rethrown to the caller instead of becoming
        // null.
        CrashlyticsHelper.recordNonFatal(e)
        throw e
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.e("GooglePhotosManager", "Exception during upload", e)
        CrashlyticsHelper.recordNonFatal(e)
        Logger.e("SyncDrop", "Exception caught", e)
        null
    }
}
