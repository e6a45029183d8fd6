/*
 * Hosts the app's Compose UI and routes files shared into the app to the activity-scoped
 * FileTransferViewModel. onCreate sets up edge-to-edge bars, initialises the trial manager and
 * reports the app version. It then installs the security provider, requests the FCM token and
 * attaches the composable content. Only on a fresh start does it pass the launch intent to
 * handleIntent; later intents arrive through onNewIntent. onResume asks the trial manager to sync
 * with the server unless the user is premium.
 */
package com.telmerel.android

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.messaging.FirebaseMessaging
import com.telmerel.android.viewmodels.FileTransferViewModel

class MainActivity : AppCompatActivity() {

    private val TAG = "MainActivity"

    /**
     * Reads EXTRA_STREAM as a single Uri for ACTION_SEND or as a list for ACTION_SEND_MULTIPLE,
     * and ignores null intents and all other actions. An extraction error is only logged. The
     * ViewModel is updated only when at least one Uri was collected.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return

        com.telmerel.android.util.Logger.d(TAG, "\uD83D\uDC1E handleIntent: action=${intent.action}")

        if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) {
            val uris = ArrayList<Uri>()
            try {
                if (intent.action == Intent.ACTION_SEND) {
                    // API 33 adds a typed getter. Older releases fall back to the untyped,
                    // deprecated overload.
                    val uri: Uri? = if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                    } else {
                        intent.getParcelableExtra(Intent.EXTRA_STREAM)
                    }
                    // A send intent without a stream adds nothing here, so the ViewModel below is
                    // left untouched.
                    uri?.let { uris.add(it) }
                } else {
                    val list = if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
                    } else {
                        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
                    }
                    list?.let { uris.addAll(it) }
                }
            } catch (e: Exception) {
                com.telmerel.android.util.Logger.e(TAG, "Error extracting shared URIs", e)
            }

            if (uris.isNotEmpty()) {
                com.telmerel.android.util.Logger.d(TAG, "\uD83D\uDC1E Captured ${uris.size} shared URIs")

                try {
                    // Obtain the activity-scoped FileTransferViewModel under its default key
                    val provider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
                    val modelClass = FileTransferViewModel::class
                    val qualifiedName = modelClass.qualifiedName
                        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                    // The key has the same form ViewModelProvider uses for its default lookup by
                    // class. That makes this the same instance any default-key request on this
                    // activity's store returns.
                    val vm = provider.get(
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName",
                        modelClass
                    )
                    vm.setPendingSharedFiles(uris)
                } catch (e: Exception) {
                    com.telmerel.android.util.Logger.e(TAG, "Error updating ViewModel with shared URIs", e)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge: dark transparent status bar, automatic navigation bar. The status bar
        // style counts as dark whatever the night mode; the navigation bar follows night mode.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))

        com.telmerel.android.util.Logger.d("MainActivityFlow", "MainActivity onCreate started.")
        // onCreate always runs before onResume, so the trial state read in onResume has been
        // initialised by this call.
        com.telmerel.android.trial.TrialManager.init(this)

        // Report app version to Firebase
        try {
            val packageInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
            val versionName = packageInfo.versionName
            // longVersionCode exists from API 28 on. For example, versionName "2.1" with code 42
            // gives "2.1 (42)".
            val versionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
            val fullVersion = "$versionName ($versionCode)"
            com.telmerel.android.transfer.CrashlyticsHelper.setAppVersion(fullVersion)
            com.telmerel.android.utils.AnalyticsHelper.getInstance(this).setAppVersion(fullVersion)
            com.telmerel.android.util.Logger.d(TAG, "🚀 Reported app version to Firebase: $fullVersion")
        } catch (e: Exception) {
            com.telmerel.android.util.Logger.e(TAG, "Failed to report app version", e)
        }

        try {
            // installIfNeeded blocks the main thread and throws when Play services cannot supply
            // or update the provider. Any failure is only logged, and startup continues.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: Exception) {
            com.telmerel.android.util.Logger.e("MainActivityFlow", "Failed to install Provider", e)
        }

        // The listener runs later and asynchronously. A failed task is logged with its exception
        // and returns before the result is read.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                com.telmerel.android.util.Logger.w(
                    TAG,
                    "Fetching FCM registration token failed",
                    task.exception
                )
                return@addOnCompleteListener
            }
            val token: String? = task.result
            com.telmerel.android.util.Logger.i(TAG, "\u2705 Current FCM Token: $token")
        }

        // Reuse an existing compose view as content, or attach a new one
        val content: @Composable () -> Unit = {
            MainActivityComposableSingletons.lambda3()
        }
        // If the content frame's first child is already a ComposeView, its content is replaced
        // instead of adding a second view.
        val existingComposeView =
            window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? ComposeView
        if (existingComposeView != null) {
            existingComposeView.setParentCompositionContext(null)
            existingComposeView.setContent(content)
        } else {
            val composeView = ComposeView(this)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val rootView = window.decorView
            // Compose looks up the lifecycle, ViewModel store and saved-state owners on the view
            // tree. Each owner is set only when none is present, so existing owners are kept.
            if (rootView.findViewTreeLifecycleOwner() == null) {
                rootView.setViewTreeLifecycleOwner(this)
            }
            if (rootView.findViewTreeViewModelStoreOwner() == null) {
                rootView.setViewTreeViewModelStoreOwner(this)
            }
            if (rootView.findViewTreeSavedStateRegistryOwner() == null) {
                rootView.setViewTreeSavedStateRegistryOwner(this)
            }
            setContentView(
                composeView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }

        com.telmerel.android.util.Logger.d("MainActivityFlow", "MainActivity onCreate finished.")

        // On recreation the same launch intent would be handled again and queue its shared files a
        // second time. Skipping it when saved state exists avoids that.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent rather than the original
        // launch intent.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        com.telmerel.android.util.Logger.d("MainActivityFlow", "onResume called")

        // Premium users skip all trial syncing.
        if (com.telmerel.android.billing.BillingManager.isPremium.value) return
        
        // Syncing happens in two cases: the trial is active but access is not granted, or the
        // trial status is "available". For example, with no access and an active trial the first
        // branch syncs. With access and status "available" the second branch syncs. With access
        // and any other status nothing happens.
        val hasAccess = com.telmerel.android.billing.AppAccessManager.hasAccessNow()
        if (!hasAccess && com.telmerel.android.trial.TrialManager.isTrialActive.value) {
            com.telmerel.android.trial.TrialManager.syncWithServer()
        } else if (com.telmerel.android.trial.TrialManager.trialStatus.value == "available") {
            com.telmerel.android.trial.TrialManager.syncWithServer()
        }
    }
}
