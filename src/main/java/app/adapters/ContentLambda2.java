/*
 * Adapts many two-argument content callbacks to one class. kind, fixed at construction, picks how
 * the stored owner and content objects are cast and passed on. invoke receives a composer and a
 * boxed Integer. Cases 2–15 forward owner, content, the stored flags, the composer and the unboxed
 * Integer to a function in another file and return its result. The remaining cases call a method
 * on the owner or a static helper, with flags passed through u2.b_2.v, and return Unit. A mismatch
 * between kind and argument types fails with ClassCastException at the cast.
 */
package app.adapters;

import app.adapters.j1_2;

import com.telmerel.android.data.AutoTransferFolderStructure;
import com.telmerel.android.manager.GoogleDriveUploadManager;
import com.telmerel.android.manager.GooglePhotosUploadManager;
import com.telmerel.android.manager.SFTPUploadManager;
import com.telmerel.android.manager.SMBUploadManager;
import com.telmerel.android.manager.WebDAVUploadManager;
import com.telmerel.android.transfer.NsdHelper;
import com.telmerel.android.ui.album.AlbumGridDialogsKt;
import com.telmerel.android.ui.autotransfer.steps.Step4FolderStructureKt;
import com.telmerel.android.ui.autotransfer.steps.WizardComponentsKt;
import com.telmerel.android.ui.camera.CameraSettingsScreenKt;
import com.telmerel.android.ui.camera.CameraTransferStatusDialogKt;
import com.telmerel.android.ui.components.MediaViewerScreenKt;
import com.telmerel.android.ui.components.SettingsComponentsKt;
import com.telmerel.android.ui.googledrive.GoogleDriveUploadProgressScreenKt;
import com.telmerel.android.ui.googlephotos.GooglePhotosUploadProgressScreenKt;
import com.telmerel.android.ui.permissions.PermissionComponentsKt;
import com.telmerel.android.ui.sftp.SFTPUploadProgressScreenKt;
import com.telmerel.android.ui.smb.SMBUploadProgressScreenKt;
import com.telmerel.android.ui.webdav.WebDAVUploadProgressScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import q2.r9_2;

public final class ContentLambda2 implements Function2 {

    /**
     * Cast to a different type in each branch, so its runtime type must agree with kind.
     */
    public final Object owner;
    public final Object content;
    /**
     * Passed on in every branch, either as given or through u2.b_2.v, often after ORing in 1.
     */
    public final int flags;
    public final int kind;

    /**
     * Sets kind 1, whose branch calls r on content with owner as its first argument.
     */
    public ContentLambda2(c3.t_2 content, Object owner, int flags) {
        this.kind = 1;
        this.content = content;
        this.owner = owner;
        this.flags = flags;
    }


    public ContentLambda2(Object owner, Object content, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.content = content;
        this.flags = flags;
    }

    /**
     * owner is typed v1.a0_2 here, but invoke still casts it to whatever type the given kind
     * expects.
     */
    public ContentLambda2(v1.a0_2 owner, int flags, Object content, int extraFlags, int kind) {
        this.owner = owner;
        this.flags = flags;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Object owner = this.owner;
        Object content = this.content;
        int flags = this.flags;
        switch (kind) {
            case 0: {
                l2.a1_2 holder = (l2.a1_2) owner;
                c3.t_2 lambda = (c3.t_2) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                // Unboxing changed throws NullPointerException if it is null, and the cast throws
                // ClassCastException if it is not an Integer; this holds in every branch.
                int changedFlags = ((Integer) changed).intValue();
                // ORs 1 into flags before calling u2.b_2.v, so the helper always sees the low bit
                // set, whatever flags held.
                j1_2.b(holder, lambda, composer2, u2.b_2.v(flags | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                c3.t_2 lambda = (c3.t_2) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = ((Integer) changed).intValue();
                // Unlike cases 0, 16, 17, 20 and 21, this ORs 1 into the result of u2.b_2.v rather
                // than into its input, so the value passed to r always has its low bit set.
                int newFlags = u2.b_2.v(flags) | 1;
                lambda.r(owner, composer2, newFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Function0 confirmAction = (Function0) owner;
                Function0 dismissAction = (Function0) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                // From here through case 15, each branch forwards flags unchanged together with
                // the unboxed changed value and returns whatever the called function returns.
                return AlbumGridDialogsKt.restartAlbumGridDialog(confirmAction, dismissAction, flags, composer2, changedFlags);
            }
            case 3: {
                AutoTransferFolderStructure folderStructure = (AutoTransferFolderStructure) owner;
                Function1 modifier = (Function1) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                // owner must be an AutoTransferFolderStructure and content a Function1 for this
                // kind.
                return Step4FolderStructureKt.Step4FolderStructureEntry(folderStructure, modifier, flags, composer2, changedFlags);
            }
            case 4: {
                t3.g_2 icon = (t3.g_2) owner;
                String title = (String) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                // owner is the icon and content the title string; swapping them at construction
                // fails at the cast.
                return WizardComponentsKt.invokeSectionHeaderLambda(icon, title, flags, composer2, changedFlags);
            }
            case 5: {
                String text = (String) owner;
                Function2 description = (Function2) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                return CameraSettingsScreenKt.showConfigSectionRetry(text, description, flags, composer2, changedFlags);
            }
            case 6: {
                Function0 action = (Function0) owner;
                NsdHelper helper = (NsdHelper) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                // content must be an NsdHelper; owner is the Function0 handed on as the first
                // argument.
                return CameraSettingsScreenKt.showCameraSettingsRetry(action, helper, flags, composer2, changedFlags);
            }
            case 7: {
                List timings = (List) owner;
                Function0 onDismiss = (Function0) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                // owner must be a List, with no element type checked here, and content the dismiss
                // callback.
                return CameraTransferStatusDialogKt.invokeCameraTransferStatusDialog(timings, onDismiss, flags, composer2, changedFlags);
            }
            case 8: {
                String videoUrl = (String) owner;
                String metadata = (String) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                return MediaViewerScreenKt.restartMetadataParam(videoUrl, metadata, flags, composer2, changedFlags);
            }
            case 9: {
                String sectionTitle = (String) owner;
                Function3 content2 = (Function3) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                // content is a Function3 passed on as the section body.
                return SettingsComponentsKt.invokeSettingsSection(sectionTitle, content2, flags, composer2, changedFlags);
            }
            case 10: {
                GoogleDriveUploadManager manager = (GoogleDriveUploadManager) owner;
                Function0 action = (Function0) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                // Cases 10, 11, 13, 14 and 15 share one shape: an upload manager of the matching
                // type as owner and a Function0 as content.
                return GoogleDriveUploadProgressScreenKt.renderProgressScreen(manager, action, flags, composer2, changedFlags);
            }
            case 11: {
                GooglePhotosUploadManager manager = (GooglePhotosUploadManager) owner;
                Function0 action = (Function0) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                return GooglePhotosUploadProgressScreenKt.renderProgressScreen(manager, action, flags, composer2, changedFlags);
            }
            case 12: {
                Function2 rationaleComposable = (Function2) owner;
                Function3 deniedComposable = (Function3) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                // owner is a Function2 and content a Function3, passed on in that order.
                return PermissionComponentsKt.requestStoragePermissionsRecompose(rationaleComposable, deniedComposable, flags, composer2, changedFlags);
            }
            case 13: {
                SFTPUploadManager manager = (SFTPUploadManager) owner;
                Function0 action = (Function0) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                return SFTPUploadProgressScreenKt.uploadProgressScreenEntry(manager, action, flags, composer2, changedFlags);
            }
            case 14: {
                SMBUploadManager manager = (SMBUploadManager) owner;
                Function0 action = (Function0) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                return SMBUploadProgressScreenKt.rebuildSMBUploadProgressScreen(manager, action, flags, composer2, changedFlags);
            }
            case 15: {
                WebDAVUploadManager manager = (WebDAVUploadManager) owner;
                Function0 action = (Function0) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = (Integer) changed;
                return WebDAVUploadProgressScreenKt.rerenderWebDAVUploadProgressScreen(manager, action, flags, composer2, changedFlags);
            }
            case 16: {
                j1.p1_2 manager = (j1.p1_2) owner;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = ((Integer) changed).intValue();
                int newFlags = u2.b_2.v(flags | 1);
                // Calls a on the owner itself, with content passed untyped as the first argument.
                manager.a(content, composer2, newFlags);
                return Unit.INSTANCE;
            }
            case 17: {
                r4.w0 typography = (r4.w0) owner;
                Function2 text = (Function2) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = ((Integer) changed).intValue();
                int newFlags = u2.b_2.v(flags | 1);
                // Static call on r9_2 with typography first and the text Function2 second.
                r9_2.a(typography, text, composer2, newFlags);
                return Unit.INSTANCE;
            }
            case 18: {
                t1.l_2 layout = (t1.l_2) owner;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = ((Integer) changed).intValue();
                // Cases 18, 19 and the default share this shape: flags goes first, unaltered, and
                // the last argument is u2.b_2.v(1), which does not depend on flags.
                layout.d(flags, content, composer2, u2.b_2.v(1));
                return Unit.INSTANCE;
            }
            case 19: {
                u1.m_2 layout = (u1.m_2) owner;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = ((Integer) changed).intValue();
                // Same call shape as case 18, on a u1.m_2 owner.
                layout.d(flags, content, composer2, u2.b_2.v(1));
                return Unit.INSTANCE;
            }
            case 20: {
                n.t_2 owner2 = (n.t_2) owner;
                Function2 content2 = (Function2) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = ((Integer) changed).intValue();
                int newFlags = u2.b_2.v(flags | 1);
                // Case 20 takes a single n.t_2 and calls u2.b_2.a; case 21 takes an n.t_2 array
                // and calls u2.b_2.b.
                u2.b_2.a(owner2, content2, composer2, newFlags);
                return Unit.INSTANCE;
            }
            case 21: {
                n.t_2[] content2 = (n.t_2[]) owner;
                Function2 content3 = (Function2) content;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = ((Integer) changed).intValue();
                int newFlags = u2.b_2.v(flags | 1);
                u2.b_2.b(content2, content3, composer2, newFlags);
                return Unit.INSTANCE;
            }
            // Any kind above 21 lands here, so owner must be a w1.p_2.
            default: {
                w1.p_2 layout = (w1.p_2) owner;
                u2.p_2 composer2 = (u2.p_2) composer;
                int changedFlags = ((Integer) changed).intValue();
                int newFlags = u2.b_2.v(1);
                layout.d(flags, content, composer2, newFlags);
                return Unit.INSTANCE;
            }

        }
    }
}
