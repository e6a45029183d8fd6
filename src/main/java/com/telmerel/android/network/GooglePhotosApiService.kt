package com.telmerel.android.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit interface for Google Photos API endpoints.
 *
 * Implements the endpoint for creating media items after upload (batch import).
 */
interface GooglePhotosApiService {

    /**
     * Batch create media items in Google Photos library.
     *
     * Imports uploaded binary tokens into the user's Google Photos library.
     * Called after successful file uploads via [GooglePhotosUploadService].
     *
     * @param request BatchCreateRequest containing list of items to import
     * @return HTTP response with per-item creation results
     */
    @POST("v1/mediaItems:batchCreate")
    suspend fun batchCreate(
        @Body request: BatchCreateRequest
    ): Response<BatchCreateResponse>
}
