// Stand-in for Google's sign-in service (test only): a Robolectric shadow of play-services-auth's
// GoogleAuthUtil that answers token requests with GoogleSignInStandIn's token instead of asking
// Google Play services, which Robolectric does not have. Tests apply it with
// @Config(shadows = ShadowGoogleAuthUtil.class,
// instrumentedPackages = "com.google.android.gms.auth.GoogleAuthUtil"): that class only, since
// instrumenting the whole package breaks GoogleSignInClient (VerifyError).
package stubs.google;

import android.accounts.Account;
import android.content.Context;
import com.google.android.gms.auth.GoogleAuthUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {
    @Implementation
    public static String getToken(Context context, String accountName, String scope) {
        return GoogleSignInStandIn.token;
    }

    @Implementation
    public static String getToken(Context context, Account account, String scope) {
        return GoogleSignInStandIn.token;
    }

    @Implementation
    public static void clearToken(Context context, String token) {
    }
}
