/*
 * Produces a value chosen by an integer kind fixed at construction, so one class can serve as many
 * different zero-argument suppliers. invoke switches on kind. Most cases call a static function of
 * another class and return its result, or build a fresh object. Several cases only read a static
 * field and return null. Kinds outside 0–28 fall to the default branch, which creates a new
 * l1.e1_2 on each call. DefaultStates builds its static value from kind 0.
 */
package app.adapters;

import com.telmerel.android.network.GoogleDriveManager;
import com.telmerel.android.network.GooglePhotosManager;
import com.telmerel.android.ui.components.media.VideoPlayerViewKt;
import com.telmerel.android.ui.external.StudioPresentationViewKt;
import com.telmerel.android.ui.googledrive.GoogleDriveSettingsScreenKt;
import com.telmerel.android.ui.googlephotos.GooglePhotosSettingsScreenKt;
import com.telmerel.android.ui.permissions.PermissionComponentsKt;
import com.telmerel.android.ui.sftp.SFTPSettingsScreenKt;
import com.telmerel.android.ui.smb.SMBUploadProgressScreenKt;
import com.telmerel.android.ui.webdav.WebDAVSettingsScreenKt;
import com.telmerel.android.viewmodels.ViewModelLambda;

import java.util.LinkedHashMap;
import java.util.UUID;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import kotlinx.serialization.json.JsonElementSerializer;

public final class AlbumLambdaDispatcher implements Function0 {

    /**
     * Selects the branch invoke takes and never changes after construction, so an instance always
     * yields the same kind of value.
     */
    public final int kind;

    public AlbumLambdaDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Reading a static field here, as in cases 14, 16–19 and 21, makes the JVM initialize
            // the owning class if that has not happened yet; the branch itself returns null.
            case 0: {
                u2.o3_2 local = DefaultStates.defaultState;
                return null;
            }
            case 1:
                return GoogleDriveManager.initialValue();
            case 2:
                return GooglePhotosManager.initialValue();
            case 3:
                return VideoPlayerViewKt.initialValue();
            case 4:
                return StudioPresentationViewKt.initialValue();
            case 5:
                return GoogleDriveSettingsScreenKt.initialValue();
            case 6:
                return GoogleDriveSettingsScreenKt.otherInitialValue();
            case 7:
                return GooglePhotosSettingsScreenKt.initialValue();
            case 8:
                return GooglePhotosSettingsScreenKt.otherInitialValue();
            case 9:
                return PermissionComponentsKt.initialValue();
            case 10:
                return SFTPSettingsScreenKt.initialValue();
            case 11:
                return SMBUploadProgressScreenKt.initialValue();
            case 12:
                return WebDAVSettingsScreenKt.initialValue();
            case 13:
                // A new, empty insertion-ordered map is wrapped on every call, so callers never
                // share map state.
                return new d3.e_2(new LinkedHashMap());
            case 14: {
                u2.o3_2 local = d3.i_2.a;
                return null;
            }
            case 15:
                // Each call draws a new random UUID, so repeated calls return different strings
                // with overwhelming likelihood.
                return UUID.randomUUID().toString();
            case 16: {
                u2.c0_2 local = e.d_2.a;
                return null;
            }
            case 17: {
                u2.c0_2 local = e.e_2.a;
                return null;
            }
            case 18: {
                u2.o3_2 local = f3.h_2.a;
                return null;
            }
            case 19: {
                u2.o3_2 local = f3.j_2.a;
                return null;
            }
            case 20:
                // nextInt(2147418112) returns 0 through 2147418111, so adding 65536 gives 65536
                // through 2147483647, which is Integer.MAX_VALUE and cannot overflow.
                return Random.Default.nextInt(2147418112) + 65536;
            case 21: {
                u2.c0_2 local = h2.g_2.a;
                return null;
            }
            case 22:
                e3.g0_2 holder = new e3.g0_2(new ViewModelLambda(9));
                // h is computed from holder.d, so this assignment has to come after the holder is
                // constructed.
                holder.h = e3.h_2.d(holder.d);
                return holder;
            case 23:
                return JsonElementSerializer.b();
            case 24:
                return JsonElementSerializer.c();
            case 25:
                return JsonElementSerializer.d();
            case 26:
                return JsonElementSerializer.e();
            case 27:
                return JsonElementSerializer.f();
            case 28: {
                u2.c0_2 local = androidx.compose.foundation.d_2.a;
                return l1.d0_2.a;
            }
            default:
                return new l1.e1_2();
        }
    }
}
