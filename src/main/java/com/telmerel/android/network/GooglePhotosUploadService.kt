package com.telmerel.android.network

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit interface for Google Photos upload endpoints.
 *
 * Handles binary file uploads to Google Photos. After uploading, the server returns
 * an upload token that can be used with [GooglePhotosApiService.batchCreate] to
 * import the file into the user's library.
 */
interface GooglePhotosUploadService {

    /**
     * Upload binary file bytes (images or videos) to Google Photos.
     * 
     * Returns an upload token upon success, which should be passed to
     * GooglePhotosApiService.batchCreate() to import the item into the library.
     * 
     * @param contentType Value of the Content-Type header
     * @param fileName Original filename (e.g., "photo.jpg")
     * @param body Raw file bytes as RequestBody
     * @return HTTP response with the upload token as plain text, or error
     */
    @POST("v1/uploads")
    suspend fun uploadBytes(
        @Header("Content-Type") contentType: String,
        @Header("X-Goog-Upload-File-Name") fileName: String,
        @Body body: RequestBody
    ): Response<String>
}
