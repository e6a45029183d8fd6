/*
 * Wraps Google Drive access for the app: it builds a sign-in client with the drive.file scope and
 * turns a signed-in account into a Drive service stored in driveService. It then runs uploads,
 * folder creation, folder listing and name lookups on Dispatchers.IO. initializeDriveService,
 * called directly or through checkConnection, must run before the other network methods, which
 * throw IllegalStateException while driveService is null; signOut sets it back to null. A
 * request-level handler reports non-401 HTTP failures to Crashlytics. Upload and list methods turn
 * 401 and user-recoverable auth failures into AuthenticationException, so callers can ask the user
 * to sign in again.
 */
package com.telmerel.android.network

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener
import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.api.client.http.FileContent
import com.google.api.client.http.InputStreamContent
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import com.telmerel.android.transfer.CrashlyticsHelper
import com.telmerel.android.util.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Context is used only for Google Sign-In calls and for building the account credential.
 */
class GoogleDriveManager(private val context: Context) {

    companion object {
        private const val TAG = "GoogleDriveManager"
    }

    /**
     * Null until initializeDriveService runs and null again after signOut. Each Drive method reads
     * it once into a local, so a signOut during a call does not affect that call's request.
     */
    private var driveService: Drive? = null

    /**
     * Create Google Sign-In client for Drive API access
     */
    fun getSignInClient(): GoogleSignInClient {
        Logger.d(TAG, "Creating Google Sign-In client for Drive")

        // The drive.file scope limits access to files the app creates or opens.
        // initializeDriveService passes the same scope to the credential, so change the two
        // together.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(
                Scope(DriveScopes.DRIVE_FILE)
            )
            .build()

        return GoogleSignIn.getClient(context, signInOptions)
    }

    fun getSignedInAccount(): GoogleSignInAccount? {
        // Returns null when no account is signed in. signOut in this class does not clear this
        // account, so checkConnection can rebuild the service from it without any user
        // interaction.
        return GoogleSignIn.getLastSignedInAccount(context)
    }

    fun initializeDriveService(account: GoogleSignInAccount) {
        Logger.d(TAG, "Initializing Drive service for account: ${account.email}")

        val credential = GoogleAccountCredential.usingOAuth2(
            context,
            setOf(DriveScopes.DRIVE_FILE)
        )
        // The credential fetches tokens for this account whenever a request is initialized.
        credential.selectedAccount = account.account

        driveService = Drive.Builder(
            AndroidHttp.newCompatibleTransport(),
            GsonFactory.getDefaultInstance(),
            credential
        )
            .setApplicationName("PhotoSync")
            // The system property "syncdrop.drive.rootUrl" points Drive at another server (a local
            // stand-in), otherwise Google's.
            .setRootUrl(System.getProperty("syncdrop.drive.rootUrl") ?: Drive.DEFAULT_ROOT_URL)
            .setHttpRequestInitializer { request ->
                credential.initialize(request)
                // The handler that credential.initialize just installed is saved before it is
                // replaced. This lets the wrapper below delegate to it; without that, retry after
                // a stale token would be lost.
                val credentialHandler = request.unsuccessfulResponseHandler
                // Add response interceptor for non-fatal error reporting
                request.unsuccessfulResponseHandler = com.google.api.client.http.HttpUnsuccessfulResponseHandler { httpRequest, response, supportsRetry ->
                    // Report HTTP errors other than 401 as non-fatal to Crashlytics
                    if (response.statusCode != 401) {
                        val url = httpRequest.url.toString()
                        val method = httpRequest.requestMethod
                        val statusCode = response.statusCode
                        
                        CrashlyticsHelper.recordNonFatal(
                            Exception("HTTP $statusCode on $method $url"),
                            mapOf(
                                "url" to url,
                                "method" to method,
                                "status_code" to statusCode,
                                "response_message" to (response.statusMessage ?: "Unknown")
                            )
                        )
                    }
                    // The credential's own handler decides whether the request is retried (it
                    // clears a stale token on 401). Crashlytics reporting is a side effect only.
                    credentialHandler?.handleResponse(httpRequest, response, supportsRetry) ?: false
                }
            }
            .build()

        Logger.d(TAG, "Drive service initialized successfully")
    }

    /**
     * Uploads a local file and returns the new Drive file id. It returns null on any failure that
     * is not an auth failure, and throws AuthenticationException on 401 or on a user-recoverable
     * auth error. onProgress runs on the IO thread that performs the upload.
     */
    suspend fun uploadFile(
        file: java.io.File,
        fileName: String,
        mimeType: String,
        parentId: String?,
        onProgress: (Long) -> Unit
    ): String? = withContext(Dispatchers.IO) {
        // This check sits outside the try, so an uninitialized service throws instead of returning
        // null.
        val service = driveService ?: throw IllegalStateException("Drive service not initialized")
        
        val metadata = File().apply {
            name = fileName
            if (parentId != null) {
                // Without parents, Drive places the file in the user's root folder.
                parents = listOf(parentId)
            }
        }

        val mediaContent = FileContent(mimeType, file)
        
        return@withContext try {
            val request = service.files().create(metadata, mediaContent)
            
            // Configure uploader
            request.mediaHttpUploader.apply {
                isDirectUploadEnabled = false // Resumable upload
                // 1,048,576 bytes is four times the uploader's 256 KiB minimum chunk size, which
                // the resumable uploader requires chunk sizes to be a multiple of. For example, a
                // 3.5 MB file goes up in four requests.
                chunkSize = 1 * 1024 * 1024 // 1MB chunks
                progressListener = MediaHttpUploaderProgressListener { uploader ->
                    when (uploader.uploadState) {
                        // numBytesUploaded is cumulative, for example 1048576 and then 2097152.
                        // The initiation and complete states fall to the empty branch, so callers
                        // learn of completion from the returned id.
                        MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS -> onProgress(uploader.numBytesUploaded)
                        else -> {}
                    }
                }
            }

            val uploadedFile = request.execute()
            uploadedFile.id
        } catch (e: Exception) {
            // Both auth cases are recorded and rethrown as AuthenticationException. Every other
            // exception is logged, recorded, and turned into a null result.
            if (e is GoogleJsonResponseException && e.statusCode == 401) {
                CrashlyticsHelper.recordNonFatal(AuthenticationException("Google Drive: Session expired (401)"))
                throw AuthenticationException("Session expired (401)")
            }
            if (e is UserRecoverableAuthIOException) {
                CrashlyticsHelper.recordNonFatal(AuthenticationException("Google Drive: User recoverable auth error"))
                throw AuthenticationException("User recoverable auth error")
            }
            Logger.e(TAG, "Google Drive upload failed", e)
            CrashlyticsHelper.recordNonFatal(e)
            Logger.e("SyncDrop", "Exception caught", e)
            null
        }
    }

    /**
     * Upload a file from an InputStream to Google Drive with progress tracking
     */
    suspend fun uploadStream(
        inputStream: java.io.InputStream,
        fileName: String,
        mimeType: String,
        parentId: String?,
        fileSize: Long,
        onProgress: (Long) -> Unit
    ): String? = withContext(Dispatchers.IO) {
        // Same flow as uploadFile, but the media is read from the caller's stream.
        val service = driveService ?: throw IllegalStateException("Drive service not initialized")

        val metadata = File().apply {
            name = fileName
            if (parentId != null) {
                parents = listOf(parentId)
            }
        }

        val mediaContent = InputStreamContent(mimeType, inputStream).apply {
            // Declaring the length tells the uploader the total media size. An accurate fileSize
            // lets callers turn progress into a fraction, for example 524288 of 2097152 bytes is
            // 25%.
            length = fileSize
        }

        return@withContext try {
            val request = service.files().create(metadata, mediaContent)

            // Configure uploader
            request.mediaHttpUploader.apply {
                isDirectUploadEnabled = false // Use resumable upload
                chunkSize = 1 * 1024 * 1024 // 1MB chunks
                progressListener = MediaHttpUploaderProgressListener { uploader ->
                    when (uploader.uploadState) {
                        MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS -> onProgress(uploader.numBytesUploaded)
                        else -> {}
                    }
                }
            }

            val uploadedFile = request.execute()
            uploadedFile.id
        } catch (e: Exception) {
            if (e is GoogleJsonResponseException && e.statusCode == 401) {
                // The "(Stream)" text keeps these reports apart from uploadFile's in Crashlytics.
                CrashlyticsHelper.recordNonFatal(AuthenticationException("Google Drive (Stream): Session expired (401)"))
                throw AuthenticationException("Session expired (401)")
            }
            if (e is UserRecoverableAuthIOException) {
                CrashlyticsHelper.recordNonFatal(AuthenticationException("Google Drive (Stream): User recoverable auth error"))
                throw AuthenticationException("User recoverable auth error")
            }
            Logger.e(TAG, "Google Drive stream upload failed", e)
            CrashlyticsHelper.recordNonFatal(e)
            Logger.e("SyncDrop", "Exception caught", e)
            null
        }
    }

    /**
     * Create a folder in Google Drive
     */
    suspend fun createFolder(folderName: String, parentId: String? = null): String? = withContext(Dispatchers.IO) {
        // Creates a folder by giving it the Drive folder MIME type and returns its id. Any
        // failure, auth failures included, is logged and yields null. This catch does not convert
        // 401 to AuthenticationException and records nothing to Crashlytics itself.
        val service = driveService ?: throw IllegalStateException("Drive service not initialized")

        try {
            val folderMetadata = File().apply {
                name = folderName
                mimeType = "application/vnd.google-apps.folder"
                if (parentId != null) {
                    parents = listOf(parentId)
                }
            }

            // Only id and name are requested, and only the id is used.
            val folder = service.files().create(folderMetadata)
                .setFields("id, name")
                .execute()

            Logger.d(TAG, "Folder created successfully: $folderName with ID: ${folder.id}")
            folder.id
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to create folder: $folderName", e)
            Logger.e("SyncDrop", "Exception caught", e)
            null
        }
    }

    /**
     * List folders in Google Drive
     * @param parentId The parent folder ID (null for root folder)
     * @return List of folders in the specified parent directory
     */
    suspend fun listFolders(parentId: String? = null): List<DriveFile> = withContext(Dispatchers.IO) {
        // Returns every non-trashed folder directly under parentId, or under root when parentId is
        // null, sorted by name. It follows nextPageToken until Drive returns none, so the result
        // spans all pages.
        val service = driveService ?: throw IllegalStateException("Drive service not initialized")

        try {
            val query = if (parentId != null) {
                "mimeType = 'application/vnd.google-apps.folder' and '$parentId' in parents and trashed = false"
            } else {
                "mimeType = 'application/vnd.google-apps.folder' and 'root' in parents and trashed = false"
            }

            val result = mutableListOf<DriveFile>()
            // A null token asks for the first page.
            var pageToken: String? = null
            do {
                val files = service.files().list()
                    .setQ(query)
                    .setOrderBy("name")
                    .setFields("nextPageToken, files(id, name, mimeType)")
                    .setPageToken(pageToken)
                    .execute()

                // mapTo appends each page to the same list, so the pages accumulate in order.
                files.files.mapTo(result) { file ->
                    DriveFile(
                        id = file.id,
                        name = file.name,
                        mimeType = file.mimeType
                    )
                }
                pageToken = files.nextPageToken
            } while (pageToken != null)
            result
        } catch (e: Exception) {
            Logger.e("SyncDrop", "Exception caught", e)
            // Any failure, including one on a later page, discards the folders gathered so far and
            // throws instead.
            rethrowFailure(e)
        }
    }

    /**
     * Check if a file exists in Google Drive
     * @param fileName The name of the file to check
     * @param fileSize The expected file size in bytes
     * @param parentId The parent folder ID (null for root folder)
     * @return true if file exists with matching name and size, false otherwise
     */
    suspend fun checkFileExists(fileName: String, fileSize: Long, parentId: String? = null): Boolean = withContext(Dispatchers.IO) {
        // Reports whether a non-trashed file in the folder matches both the name and the byte
        // size. Only the first page of list results is examined, because no page token is
        // followed. For example, with photo.jpg stored at 2048 bytes, a check for 2048 gives true
        // and a check for 1024 gives false.
        val service = driveService ?: throw IllegalStateException("Drive service not initialized")

        try {
            // Build the query to search for files with the given name
            val parentQuery = if (parentId != null) {
                "'$parentId' in parents"
            } else {
                "'root' in parents"
            }

            // Escape backslashes and quotes so the name stays a single query literal
            val escapedName = fileName.replace("\\", "\\\\").replace("'", "\\'")
            // For example, O'Brien.jpg becomes name = 'O\'Brien.jpg' in the query.
            val query = "name = '$escapedName' and $parentQuery and trashed = false"

            // Search for files matching the criteria
            val files = service.files().list()
                .setQ(query)
                .setFields("files(id, name, size)")
                .execute()

            // Check if any file matches both name and size
            files.files?.any { it.getSize() == fileSize } ?: false
        } catch (e: Exception) {
            Logger.e(TAG, "Error checking file existence: ${e.message}", e)
            rethrowFailure(e)
        }
    }

    /**
     * The Nothing return type lets callers use this call as the value of their catch branch.
     * Unlike the upload paths, it records nothing to Crashlytics.
     */
    private fun rethrowFailure(e: Exception): Nothing {
        if (e is GoogleJsonResponseException && e.statusCode == 401) {
            throw AuthenticationException("Session expired (401)")
        }
        if (e is UserRecoverableAuthIOException) {
            throw AuthenticationException("User recoverable auth error")
        }
        throw e
    }

    /**
     * Sign out from Google Drive
     */
    fun signOut(onComplete: () -> Unit = {}) {
        // Only the local service is dropped; the Google sign-in account remains. onComplete runs
        // synchronously before this method returns.
        driveService = null
        Logger.d(TAG, "Local Google Drive session cleared")
        onComplete()
    }

    /**
     * Get file by name from Google Drive
     * @param fileName The name of the file to find
     * @param parentId The parent folder ID (null for root folder)
     * @return DriveFile if found, null otherwise
     */
    suspend fun getFileByName(fileName: String, parentId: String? = null): DriveFile? = withContext(Dispatchers.IO) {
        // Returns the first non-trashed item with this exact name in the folder, or null when
        // there is none. No ordering is requested, so with several same-named items the choice
        // follows Drive's default order.
        val service = driveService ?: throw IllegalStateException("Drive service not initialized")

        try {
            // Build the query to search for files with the given name
            val parentQuery = if (parentId != null) {
                "'$parentId' in parents"
            } else {
                "'root' in parents"
            }

            // Escape backslashes and quotes so the name stays a single query literal
            val escapedName = fileName.replace("\\", "\\\\").replace("'", "\\'")
            val query = "name = '$escapedName' and $parentQuery and trashed = false"

            // Search for files matching the criteria
            val files = service.files().list()
                .setQ(query)
                .setFields("files(id, name, size, mimeType)")
                .execute()

            // Return the first matching file
            files.files?.firstOrNull()?.let { file ->
                DriveFile(
                    id = file.id,
                    name = file.name,
                    mimeType = file.mimeType,
                    size = file.getSize() ?: 0
                )
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error getting file by name: ${e.message}", e)
            rethrowFailure(e)
        }
    }

    /**
     * Check connection by attempting to list files
     */
    suspend fun checkConnection(): Boolean = withContext(Dispatchers.IO) {
        // Lazily builds the service from the last signed-in account, then sends a one-item list
        // request. It never throws for a request failure: any exception, a 401 included, gives
        // false.
        val account = getSignedInAccount() ?: run {
            Logger.d(TAG, "checkConnection: No signed-in account")
            return@withContext false
        }
        
        if (driveService == null) {
            initializeDriveService(account)
        }
        
        // Reading driveService into a local gives the request below a non-null service.
        val service = driveService ?: run {
            Logger.d(TAG, "checkConnection: Could not initialize Drive service")
            return@withContext false
        }
        
        return@withContext try {
            // Lightweight request to check auth
            service.files().list().setPageSize(1).setFields("files(id)").execute()
            Logger.d(TAG, "checkConnection: Success")
            true
        } catch (e: Exception) {
            Logger.e(TAG, "checkConnection: Failed", e)
            false
        }
    }
}
