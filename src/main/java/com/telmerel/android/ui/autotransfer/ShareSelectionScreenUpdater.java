/*
 * Restart lambda shared by five composables: the album picker, the device selection dialog, the
 * share selection screen, the update banner and the Google Drive settings screen. Four
 * constructors fill the same untyped slots in different orders. invoke() casts the slots back to
 * the types each screen needs and passes them with the saved changed and defaults values, the
 * composer and the flags. Three constructors fix kind at 1, 2 or 4; the general one takes kind,
 * and only kinds 0 and 3 have no dedicated constructor.
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.transfer.NsdHelper;
import com.telmerel.android.ui.components.DeviceSelectionDialogKt;
import com.telmerel.android.ui.components.ShareSelectionScreenKt;
import com.telmerel.android.ui.components.UpdateBannerKt;
import com.telmerel.android.ui.googledrive.GoogleDriveSettingsScreenKt;
import com.telmerel.android.viewmodels.AlbumViewModel;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShareSelectionScreenUpdater implements Function2 {
    // Selects which composable invoke() restarts
    public final int kind;
    /**
     * List for kinds 0 and 2, NsdHelper for 1, String for 3 and a Function0 otherwise.
     */
    public final Object first;
    public final Function0 callback;
    /**
     * Function1 for kinds 0 and 1, j8.k for 2, String for 3 and a Function0 otherwise.
     */
    public final Object second;
    /**
     * AlbumViewModel for 0, String for 1, Function2 for 2, and Function0 for 3 and the default.
     */
    public final Object third;
    public final int changed;
    public final int defaults;

    public ShareSelectionScreenUpdater(NsdHelper first, Function0 callback, Function1 second, String third, int changed, int defaults) {
        this.kind = 1;
        this.first = first;
        this.callback = callback;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The parameter order is first, second, callback, third, unlike the kind 1 constructor, which
     * takes callback before second.
     */
    public ShareSelectionScreenUpdater(Object first, Object second, Function0 callback, Object third, int changed, int defaults, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Here changed comes second, so callers pass it between the list and the j8.k value.
     */
    public ShareSelectionScreenUpdater(List first, int changed, j8.k second, Function2 third, Function0 callback, int defaults) {
        this.kind = 2;
        this.first = first;
        this.changed = changed;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.defaults = defaults;
    }

    public ShareSelectionScreenUpdater(Function0 callback, Function0 first, Function0 second, Function0 third, int changed, int defaults) {
        this.kind = 4;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        u2.p_2 composer = (u2.p_2) p1;
        int changedFlags = (Integer) p2;
        // Each branch casts the slots to its screen's types; kind 4 and any value other than 0 to
        // 3 reach the Google Drive screen.
        switch (this.kind) {
            case 0:
                return AutoTransferAlbumPickerScreenKt.recomposeAlbumPickerScreen(((List) this.first), ((Function1) this.second), this.callback, ((AlbumViewModel) this.third), this.changed, this.defaults, composer, changedFlags);
            case 1:
                return DeviceSelectionDialogKt.recomposeDeviceSelectionDialog(((NsdHelper) this.first), this.callback, ((Function1) this.second), ((String) this.third), this.changed, this.defaults, composer, changedFlags);
            case 2:
                return ShareSelectionScreenKt.recomposeShareSelectionScreen(((List) this.first), this.changed, ((j8.k) this.second), ((Function2) this.third), this.callback, this.defaults, composer, changedFlags);
            case 3:
                return UpdateBannerKt.recomposeUpdateBanner(((String) this.first), ((String) this.second), this.callback, ((Function0) this.third), this.changed, this.defaults, composer, changedFlags);
            default:
                return GoogleDriveSettingsScreenKt.recomposeGoogleDriveSettingsScreen(this.callback, ((Function0) this.first), ((Function0) this.second), ((Function0) this.third), this.changed, this.defaults, composer, changedFlags);
        }
    }
}
