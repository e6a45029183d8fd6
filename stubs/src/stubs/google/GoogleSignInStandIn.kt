// Stand-in for Google sign-in (test only): signs an account in the way Google Play services would
// leave it, by saving it in play-services-auth's own sign-in storage, so the app's unchanged
// GoogleSignIn.getLastSignedInAccount finds it; ShadowGoogleAuthUtil hands out `token` for it.
// resultIntent is what Google's sign-in activity hands back to the app's launcher on success.
package stubs.google

import android.accounts.Account
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.common.api.Scope

object GoogleSignInStandIn {
    /** The OAuth token handed to the app; the stub servers accept only this one. */
    @JvmField
    var token: String = "stand-in-token"

    fun signIn(context: Context, email: String = "user@example.com"): GoogleSignInAccount {
        val account = GoogleSignInAccount.fromAccountAndScopes(
            Account(email, "com.google"),
            Scope("https://www.googleapis.com/auth/drive.file"),
            Scope("https://www.googleapis.com/auth/photoslibrary.appendonly")
        )
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN)
        return account
    }

    /** Signs in and returns the result data that GoogleSignIn.getSignedInAccountFromIntent reads. */
    fun resultIntent(context: Context, email: String = "user@example.com"): Intent =
        Intent().putExtra("googleSignInAccount", signIn(context, email))
}
