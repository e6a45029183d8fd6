/*
 * Renders the Drive settings, Drive folder picker and Photos settings destinations inside a
 * NavHost, with a result launcher that passes a successful sign-in to NetworkStorageViewModel.
 * Each test passes the trial gate, answers the sign-in activity with GoogleSignInStandIn's result
 * intent and cycles the activity through pause and resume. It then waits for the account to
 * appear. The Drive test also creates and selects a folder in the picker, checks that
 * GoogleDriveConfigManager saved it, and checks that sign-out warns while an auto-transfer rule
 * targets Drive. Before each test the Drive stub's root URL is set and any saved rule is deleted.
 */
package com.telmerel.android.google

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.AppNavigation2_1_18
import com.telmerel.android.ui.AppNavigation2_1_19
import com.telmerel.android.ui.GooglePhotosSettingsRoute
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.google.DriveStubServer
import stubs.google.GoogleSignInStandIn
import stubs.google.ShadowGoogleAuthUtil

/** Connect Drive and Photos through their settings routes, as the navigation graph shows them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleAuthUtil::class], instrumentedPackages = ["com.google.android.gms.auth.GoogleAuthUtil"])
class GoogleSettingsScreensTest {
    /**
     * Runs once per class, before any test, so uncaught background exceptions are only printed.
     */
    companion object {
        @JvmStatic @org.junit.BeforeClass
        fun host() = UncaughtOnHost.install()
    }

    /**
     * The guard is needed because WorkManager.initialize throws if it has already run in this
     * process.
     */
    private val context: Context = RuntimeEnvironment.getApplication().also {
        if (!WorkManager.isInitialized()) WorkManager.initialize(it, Configuration.Builder().build())
    }
    /**
     * A stub per test instance, closed in stop.
     */
    private val stub = DriveStubServer()
    /**
     * One view model is shared by the launcher callback and all three destinations, so a sign-in
     * result reaches whichever screen shows the account.
     */
    private val vm = NetworkStorageViewModel(context as Application)

    @Before
    fun setUp() {
        // Points Drive requests at this test's stub.
        System.setProperty("syncdrop.drive.rootUrl", stub.rootUrl)
        // Clears any rule left from an earlier test, so the sign-out warning depends only on the
        // rule the Drive test saves.
        AutoTransferRuleManager.getInstance(context).deleteRule()
    }

    @After
    fun stop() = stub.close()

    /** The app's root content: the sign-in launcher hands its result to the view model. */
    private fun host(start: String): ComposeHarness = ComposeHarness.compose {
        val nav = rememberNavController()
        // Any result code other than RESULT_OK is ignored, which leaves the view model untouched
        // after a cancelled sign-in.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) vm.onGoogleDriveSignInResult(GoogleSignIn.getSignedInAccountFromIntent(result.data))
        }
        NavHost(nav, start) {
            // The route objects are built with their arguments and then invoked with the
            // composable scope and back-stack entry.
            composable("google_drive_settings") { AppNavigation2_1_18(nav, vm, launcher)(this, it) }
            composable("google_drive_picker") { AppNavigation2_1_19(context, vm, nav)(this, it) }
            // The Photos route is passed as the content lambda itself, not invoked inside one.
            composable("google_photos_settings", content = GooglePhotosSettingsRoute(nav, vm, launcher))
        }
    }

    /** Starts the trial the gate offers, then signs in through Google's sign-in, answered by the stand-in. */
    private fun ComposeHarness.startTrialAndSignIn(trialMessage: Int, startTrial: Int, signIn: Int) {
        // Checked first, so a missing trial gate fails here with the screen's texts instead of at
        // a later click.
        assertTrue(texts().toString(), has(context.getString(trialMessage)))
        click(context.getString(startTrial))
        click(context.getString(signIn))
        // The sign-in click must have started an activity for result, and its intent is answered
        // with RESULT_OK, which reaches the launcher callback in host.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, GoogleSignInStandIn.resultIntent(context))
        // Coming back from the sign-in activity resumes the app
        (activity as androidx.activity.ComponentActivity).lifecycle.let { it as LifecycleRegistry }.apply {
            // Pausing before resuming moves the registry down from RESUMED and back, so resume
            // observers run again.
            handleLifecycleEvent(Lifecycle.Event.ON_PAUSE); handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }
        // Lets recomposition triggered by the result and the resume finish before the caller looks
        // at the screen.
        settle()
    }

    private fun ComposeHarness.waitFor(text: String) {
        // The text is quoted in the label so a timeout message names what was awaited.
        waitUntil("\"$text\"") { has(text) }
    }

    @Test
    fun driveSignInPickOrCreateFolderThenSignOutWarnsWhenARuleUsesDrive() {
        // An existing folder under root, so the picker has an entry to show before one is created.
        stub.entries += DriveStubServer.Entry("f1", "Camera", DriveStubServer.FOLDER, "root")
        val ui = host("google_drive_settings")
        assertTrue(ui.has(context.getString(R.string.google_drive_not_configured)))
        ui.startTrialAndSignIn(R.string.trial_confirmation_message, R.string.start, R.string.sign_in)
        // The account's address appearing is the sign that the sign-in result was handled.
        ui.waitFor("user@example.com")
        // No folder has been chosen yet.
        assertTrue(ui.has(context.getString(R.string.not_selected)))

        ui.click(context.getString(R.string.not_selected))
        ui.waitFor("Camera")
        // Creates a folder in the stub through the picker's dialog, then opens it.
        ui.click(context.getString(R.string.picker_create_folder))
        ui.type(context.getString(R.string.picker_folder_name), "Backups")
        ui.click(context.getString(R.string.picker_create))
        ui.waitFor("Backups")
        ui.click("Backups")
        // The new folder is empty, so the picker shows its no-folders message there.
        ui.waitFor(context.getString(R.string.picker_no_folders))
        // Chooses the folder currently open, which returns to the settings screen.
        ui.click(context.getString(R.string.picker_select_here))
        ui.waitFor(context.getString(R.string.tap_to_change_folder))
        assertTrue(ui.texts().toString(), ui.has("Backups"))
        val saved = GoogleDriveConfigManager(context).getConfig()!!
        // The saved id must be the id the stub assigned to the created folder, paired with its
        // name.
        assertEquals(stub.folder("Backups")!!.id to "Backups", saved.savedDirectoryId to saved.savedDirectoryName)

        // An enabled rule with Drive as its destination is what makes sign-out warn.
        AutoTransferRuleManager.getInstance(context).saveRule(
            AutoTransferRule(isEnabled = true, destination = AutoTransferDestinationConfig(AutoTransferDestinationType.GOOGLE_DRIVE))
        )
        ui.click(context.getString(R.string.sign_out))
        assertTrue(ui.has(context.getString(R.string.sign_out_warning_message)))
        // Cancelling the warning keeps the account signed in and shown.
        ui.click(context.getString(R.string.cancel))
        assertTrue(ui.has("user@example.com"))
    }

    @Test
    fun photosSignInShowsTheConnectedAccount() {
        val ui = host("google_photos_settings")
        assertTrue(ui.has(context.getString(R.string.google_photos_not_configured)))
        // The Photos screen uses its own string resources for the trial prompt and the sign-in
        // button.
        ui.startTrialAndSignIn(R.string.trial_confirm_message, R.string.trial_confirm_button, R.string.sign_in_with_google)
        ui.waitFor("user@example.com")
        // Once signed in, the Photos screen shows its connected description.
        assertTrue(ui.has(context.getString(R.string.connected_desc_photos)))
    }
}
