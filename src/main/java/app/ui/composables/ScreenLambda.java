/*
 * Packs up to three stored values, a flag word and a switchIndex into one two-argument function,
 * so that many composable calls can share one class. invoke switches on switchIndex, casts first,
 * second and third to the chosen call's parameter types and passes p1 as the Composer. Cases 1 to
 * 13 forward to restart-style functions, pass flags unconverted with p2 unboxed to an int, and
 * return that function's result. The other cases call a render function, do not read p2 and return
 * Unit. Some constructors fix switchIndex to 16, 18 or 21; the others take it from the caller.
 */
package app.ui.composables;

import android.content.Context;

import com.telmerel.android.data.AutoTransferContentConfig;
import com.telmerel.android.data.AutoTransferTriggerConfig;
import com.telmerel.android.manager.DLNAManager;
import com.telmerel.android.manager.RecentReceivedManager;
import com.telmerel.android.network.GoogleDriveManager;
import com.telmerel.android.transfer.NsdHelper;
import com.telmerel.android.transfer.WiFiDirectHelper;
import com.telmerel.android.ui.OnboardingScreenKt;
import com.telmerel.android.ui.PasteScreenKt;
import com.telmerel.android.ui.PaywallScreenKt;
import com.telmerel.android.ui.PhotosTabKt;
import com.telmerel.android.ui.RecentReceivedScreenKt;
import com.telmerel.android.ui.autotransfer.steps.Step2TriggerKt;
import com.telmerel.android.ui.autotransfer.steps.Step3ContentKt;
import com.telmerel.android.ui.components.AboutDialogKt;
import com.telmerel.android.ui.components.DLNADeviceSelectionDialogKt;
import com.telmerel.android.ui.components.IncomingMessageOverlayKt;
import com.telmerel.android.ui.components.QRCodeTransferDialogsKt;
import com.telmerel.android.ui.components.ReceivePermissionDialogKt;
import com.telmerel.android.ui.googledrive.GoogleDriveDirectoryPickerKt;
import com.telmerel.android.viewmodels.Album;
import com.telmerel.android.viewmodels.FileReceiverViewModel;
import com.telmerel.android.viewmodels.FileTransferViewModel;
import com.telmerel.android.viewmodels.IncomingMessage;
import com.telmerel.android.viewmodels.MessageViewModel;
import com.telmerel.android.viewmodels.PermissionRequest;

import app.compose.AlbumLambdaDispatcher;
import app.compose.ComposeDefaults;
import app.compose.material.DialogKt;
import app.compose.material.ThemeHolder;
import app.compose.runtime.ChangedFlagsHelper;
import app.compose.runtime.Composer;
import app.compose.runtime.DialogState;
import app.compose.ui.Alignment;
import app.compose.ui.Modifier;
import app.nav.NavController;
import app.nav.NavGraph;
import app.nav.NavigationKt;
import app.state.ScreenState;
import app.ui.album.AlbumSelection;
import app.ui.dialog.ProgressDialogKt;
import app.ui.dialog.ProgressState;
import app.ui.history.HistoryIcons;
import app.ui.list.ListState;
import app.ui.nav.NavHostState;
import app.ui.sheet.SheetState;
import app.ui.toolbar.ToolbarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Объединённые compose-лямбды: switchIndex выбирает вызываемую функцию,
 * first/second/third — её сохранённые аргументы.
 */
public final class ScreenLambda implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;
    public final int switchIndex;

    /**
     * Fixes switchIndex to 18. With static argument types Modifier, ProgressState and Function1,
     * overload resolution prefers this over the all-Object constructor, and the fifth int is then
     * stored as flags, not as switchIndex.
     */
    public ScreenLambda(Modifier first, ProgressState second, Function1 third, int changed, int flags) {
        this.switchIndex = 18;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Fixes switchIndex to 16. The RestartableLambda comes third but is stored in first, which is
     * where case 16 reads it.
     */
    public ScreenLambda(Modifier second, DialogState third, RestartableLambda first, int flags) {
        this.switchIndex = 16;
        RestartableLambda defaultContent = ComposeDefaults.defaultContent;
        this.second = second;
        this.third = third;
        this.first = first;
        this.flags = flags;
    }

    /**
     * Chosen over the all-Object constructor when the third argument's static type is
     * RestartableLambda. That argument goes into first and the first two shift to second and
     * third, the layout that cases 0, 17 and 19 expect.
     */
    public ScreenLambda(Object second, Object third, RestartableLambda first, int flags, int switchIndex) {
        this.switchIndex = switchIndex;
        this.second = second;
        this.third = third;
        this.first = first;
        this.flags = flags;
    }

    /**
     * Stores the values in the given order; switchIndex must match the types its case casts to, or
     * invoke throws ClassCastException.
     */
    public ScreenLambda(Object first, Object second, Object third, int flags, int switchIndex) {
        this.switchIndex = switchIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Fixes switchIndex to 21; flags is the third parameter here, matching where case 21 passes it
     * to renderNavEntry.
     */
    public ScreenLambda(NavController first, Object second, int flags, Object third, int changed) {
        this.switchIndex = 21;
        this.first = first;
        this.second = second;
        this.flags = flags;
        this.third = third;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object p1, Object p2) {
        // Any switchIndex outside 0 to 21, negatives included, falls to the default branch, which
        // treats first as a NavGraph.
        switch (switchIndex) {
            case 0:
                ((RestartableLambda) first).renderScreen(second, third, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags) | 1);
                return kotlin.Unit.INSTANCE;
            case 1:
                // The restart cases need p2 to be a non-null Integer: the (int)(Integer) cast
                // throws ClassCastException for other types and NullPointerException for null.
                return OnboardingScreenKt.restartOnboardingContent((String) first, (String) second, (Function0) third, flags, (Composer) p1, (int) (Integer) p2);
            case 2:
                return PasteScreenKt.restartPasteScreen((FileTransferViewModel) first, (MessageViewModel) second, (NsdHelper) third, flags, (Composer) p1, (int) (Integer) p2);
            case 3:
                return PaywallScreenKt.restartPaywallContent((String) first, (String) second, (String) third, flags, (Composer) p1, (int) (Integer) p2);
            case 4:
                return PhotosTabKt.restartAlbumContent((Album) first, (AlbumSelection) second, (Function0) third, flags, (Composer) p1, (int) (Integer) p2);
            case 5:
                return RecentReceivedScreenKt.restartRecentReceivedScreen((RecentReceivedManager) first, (FileReceiverViewModel) second, (Function0) third, flags, (Composer) p1, (int) (Integer) p2);
            case 6:
                return Step2TriggerKt.restartStep2Trigger((AutoTransferTriggerConfig) first, (Function1) second, (Function0) third, flags, (Composer) p1, (int) (Integer) p2);
            case 7:
                return Step3ContentKt.restartStep3Content((AutoTransferContentConfig) first, (Function1) second, (Function0) third, flags, (Composer) p1, (int) (Integer) p2);
            case 8:
                return AboutDialogKt.restartAboutDialogContent((String) first, (String) second, (Context) third, flags, (Composer) p1, (int) (Integer) p2);
            case 9:
                return DLNADeviceSelectionDialogKt.restartDLNADeviceSelectionDialog((DLNAManager) first, (Function0) second, (Function1) third, flags, (Composer) p1, (int) (Integer) p2);
            case 10:
                return IncomingMessageOverlayKt.restartIncomingMessageOverlay((IncomingMessage) first, (Function0) second, (Function0) third, flags, (Composer) p1, (int) (Integer) p2);
            case 11:
                return QRCodeTransferDialogsKt.restartQRCodeTransferDialog((WiFiDirectHelper) first, (Function0) second, (Function2) third, flags, (Composer) p1, (int) (Integer) p2);
            case 12:
                return ReceivePermissionDialogKt.showReceivePermissionDialog((PermissionRequest) first, (Function0) second, (Function0) third, flags, (Composer) p1, (int) (Integer) p2);
            case 13:
                return GoogleDriveDirectoryPickerKt.restartGoogleDriveDirectoryPicker((GoogleDriveManager) first, (Function2) second, (Function0) third, flags, (Composer) p1, (int) (Integer) p2);
            case 14:
                ((NavHostState) first).renderNavHost(second, (Function2) third, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            case 15:
                AlbumLambdaDispatcher.dispatch((ScreenState) first, (SheetState) second, (Function0) third, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            case 16: {
                RestartableLambda defaultContent = ComposeDefaults.defaultContent;
                // first holds the toolbar's RestartableLambda, put there by the constructor that
                // fixes index 16.
                ToolbarKt.renderToolbar((Modifier) second, (DialogState) third, (RestartableLambda) first, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            }
            case 17:
                // This reads first as the RestartableLambda, so the instance must be built with
                // the constructor that takes the lambda third.
                HistoryIcons.drawIcon((ListState) second, (Alignment) third, (RestartableLambda) first, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            case 18:
                // flags is not folded into the changed value here; it goes as a separate trailing
                // int, and the changed value comes from the constant 1.
                ProgressDialogKt.renderProgress((Modifier) first, (ProgressState) second, (Function1) third, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(1), flags);
                return kotlin.Unit.INSTANCE;
            case 19:
                ProgressDialogKt.renderProgressLayout((ProgressState) second, (Modifier) third, (RestartableLambda) first, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            case 20:
                DialogKt.renderDialog((ThemeHolder) first, (Modifier) second, (Function3) third, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            case 21:
                // As in case 18, the changed value comes from 1, and flags sits between second and
                // third, as the index-21 constructor stored them.
                NavigationKt.renderNavEntry((NavController) first, second, flags, third, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            default:
                ((NavGraph) first).render(second, (Function2) third, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
