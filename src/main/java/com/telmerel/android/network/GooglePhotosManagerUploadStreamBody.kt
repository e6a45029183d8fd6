/*
 * Adds to GooglePhotosManager a two-step upload from any InputStream. It gets an access token,
 * posts the stream's bytes to obtain an upload token, then sends a batch-create request carrying
 * that token and returns the new media item's id. The request body streams the input in chunks and
 * reports a running byte total through onProgress. A missing token or a 401 response surfaces as
 * AuthenticationException, and coroutine cancellation passes through. Every other failure is
 * logged, recorded as non-fatal and becomes null.
 */
package com.telmerel.android.network

import com.telmerel.android.transfer.CrashlyticsHelper
import com.telmerel.android.util.Logger
import java.io.InputStream
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

private const val TAG = "GooglePhotosManager"

/**
 * Uploads from any InputStream using a streaming RequestBody and then creates
 * the media item. Returns the created media item id, or null on failure.
 * Authentication failures are rethrown.
 */
internal suspend fun GooglePhotosManager.uploadStreamBody(
    fileName: String,
    mimeType: String,
    fileSize: Long,
    inputStream: InputStream,
    onProgress: (bytesUploaded: Long) -> Unit
): String? {
    return try {
        Logger.d(TAG, "uploadStream called for $fileName ($mimeType, $fileSize bytes)")
        val accessToken = getAccessToken()
        if (accessToken == null) {
            Logger.e(TAG, "Failed to get access token")
            CrashlyticsHelper.recordNonFatal(AuthenticationException("Google Photos (Stream): Failed to retrieve access token"))
            // Thrown inside the try, so the AuthenticationException handler below records it a
            // second time before rethrowing.
            throw AuthenticationException("Failed to retrieve access token")
        }

        // Step 1: Upload bytes to get upload token
        Logger.d(TAG, "Step 1: Uploading bytes via stream...")
        val uploadService = getUploadRetrofit(accessToken).create(GooglePhotosUploadService::class.java)

        // Streams the input directly, reporting the bytes written so far
        val requestBody = object : RequestBody() {
            override fun contentType(): MediaType? = mimeType.toMediaTypeOrNull()

            // The declared length is the caller's fileSize as given; it is not counted from the
            // stream.
            override fun contentLength(): Long = fileSize

            override fun writeTo(sink: BufferedSink) {
                // Reads until read returns -1, passing the cumulative count each time; a
                // 20,000-byte stream reports 8192, 16384, then 20000.
                val buffer = ByteArray(8192)
                var uploaded = 0L
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) break
                    sink.write(buffer, 0, read)
                    uploaded += read
                    onProgress(uploaded)
                }
            }
        }

        val uploadResponse = uploadService.uploadBytes(mimeType, fileName, requestBody)

        if (!uploadResponse.isSuccessful) {
            Logger.e(TAG, "Upload failed: ${uploadResponse.code()} - ${uploadResponse.message()}")
            CrashlyticsHelper.recordNonFatal(Exception("Google Photos stream upload bytes failed: ${uploadResponse.code()} ${uploadResponse.message()}"))
            // Only 401 escalates to an exception; any other unsuccessful code ends the upload with
            // null.
            if (uploadResponse.code() == 401) {
                throw AuthenticationException("Session expired (401)")
            }
            return null
        }

        val uploadToken = uploadResponse.body()
        // After this check, uploadToken is smart-cast to a non-null String for the request below.
        if (uploadToken.isNullOrBlank()) {
            Logger.e(TAG, "Upload token is null or empty")
            CrashlyticsHelper.recordNonFatal(Exception("Google Photos (Stream): Upload token is null or empty"))
            return null
        }

        Logger.d(TAG, "Got upload token (length: ${uploadToken.length})")

        // Step 2: Create media item with upload token
        Logger.d(TAG, "Step 2: Creating media item...")
        val apiService = getApiService(accessToken)

        val createRequest = BatchCreateRequest(
            newMediaItems = listOf(
                NewMediaItem(
                    description = "Uploaded via SyncDrop",
                    simpleMediaItem = SimpleMediaItem(
                        uploadToken = uploadToken,
                        fileName = fileName
                    )
                )
            )
        )

        val createResponse = apiService.batchCreate(createRequest)

        if (!createResponse.isSuccessful) {
            Logger.e(TAG, "Create media item failed: ${createResponse.code()} - ${createResponse.message()}")
            CrashlyticsHelper.recordNonFatal(Exception("Google Photos stream create media item failed: ${createResponse.code()} ${createResponse.message()}"))
            if (createResponse.code() == 401) {
                throw AuthenticationException("Session expired during creation (401)")
            }
            return null
        }

        val body = createResponse.body()
        val result = body?.newMediaItemResults?.firstOrNull()

        // Returns null only when a non-empty status message differs from "Success". A missing
        // result, or a null or empty message, falls through to the return below.
        if (result?.status?.message != "Success" && !result?.status?.message.isNullOrEmpty()) {
            Logger.e(TAG, "Create media item failed: ${result?.status?.message}")
            CrashlyticsHelper.recordNonFatal(Exception("Google Photos (Stream) API error: ${result?.status?.message}"))
            return null
        }

        Logger.d(TAG, "Media item created successfully: ${result?.mediaItem?.id}")
        // Any null along this chain, such as an empty newMediaItemResults list, makes the function
        // return null.
        result?.mediaItem?.id
    } catch (e: AuthenticationException) {
        CrashlyticsHelper.recordNonFatal(e)
        throw e
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.e(TAG, "Exception during stream upload", e)
        CrashlyticsHelper.recordNonFatal(e)
        Logger.e("SyncDrop", "Exception caught", e)
        null
    }
}
