package com.telmerel.android.network

import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.telmerel.android.util.Logger
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Google Photos Library API client: sign-in with the append-only scope, access token, and the two
 * Retrofit services (raw byte upload, batchCreate). The uploads themselves are the extensions in
 * GooglePhotosManagerUploadMedia.kt and GooglePhotosManagerUploadStreamBody.kt.
 */
class GooglePhotosManager(private val context: Context) {

    companion object {
        private const val TAG = "GooglePhotosManager"
        const val SCOPE_APPEND_ONLY = "https://www.googleapis.com/auth/photoslibrary.appendonly"

        // The API base URL; the system property "syncdrop.photos.baseUrl" points it at another
        // server (a local stand-in), otherwise Google's.
        private val baseUrl: String
            get() = System.getProperty("syncdrop.photos.baseUrl") ?: "https://photoslibrary.googleapis.com/"
    }

    private var account: GoogleSignInAccount? = null

    fun getSignInClient(): GoogleSignInClient {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(SCOPE_APPEND_ONLY))
            .build()
        return GoogleSignIn.getClient(context, signInOptions)
    }

    fun initializeService(account: GoogleSignInAccount) {
        Logger.d(TAG, "Initializing Photos service for account: ${account.email}")
        this.account = account
    }

    /** An OAuth token for the signed-in account, or null when none can be had. */
    suspend fun getAccessToken(): String? = withContext(Dispatchers.IO) {
        val googleAccount = (account ?: GoogleSignIn.getLastSignedInAccount(context))?.account
            ?: return@withContext null
        try {
            GoogleAuthUtil.getToken(context, googleAccount, "oauth2:$SCOPE_APPEND_ONLY")
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to get access token", e)
            null
        }
    }

    private fun client(accessToken: String, extraHeaders: Map<String, String> = emptyMap()): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().header("Authorization", "Bearer $accessToken")
                extraHeaders.forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            }
            .build()

    /** Retrofit for the byte upload, which answers the upload token as plain text. */
    fun getUploadRetrofit(accessToken: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client(accessToken, mapOf("X-Goog-Upload-Protocol" to "raw")))
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    fun getApiService(accessToken: String): GooglePhotosApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client(accessToken))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(GooglePhotosApiService::class.java)

    /** Uploads the stream and creates the media item; returns its id, or null on failure. */
    suspend fun uploadStream(
        inputStream: InputStream,
        fileName: String,
        mimeType: String,
        fileSize: Long,
        onProgress: (Long) -> Unit
    ): String? = uploadStreamBody(fileName, mimeType, fileSize, inputStream, onProgress)

    /** Drops the local session; the Google account stays signed in. */
    fun signOut(onComplete: () -> Unit = {}) {
        account = null
        onComplete()
    }
}
