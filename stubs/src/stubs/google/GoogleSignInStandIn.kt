// Stand-in for Google sign-in (test only): signs an account in the way Google's sign-in activity
// leaves it, through play-services-auth's own sign-in store (its storage and the in-memory copy
// that GoogleSignIn.getLastSignedInAccount reads), so the app's unchanged code finds it;
// ShadowGoogleAuthUtil hands out `token` for it.
// resultIntent is what Google's sign-in activity hands back to the app's launcher on success.
package stubs.google

import android.accounts.Account
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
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
        zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        return account
    }

    /** Signs in and returns the result data that GoogleSignIn.getSignedInAccountFromIntent reads. */
    fun resultIntent(context: Context, email: String = "user@example.com"): Intent =
        Intent().putExtra("googleSignInAccount", signIn(context, email))
}
