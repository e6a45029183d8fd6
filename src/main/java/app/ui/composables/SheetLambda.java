/*
 * Packs four stored values, a flag word and a switchIndex into one two-argument function; invoke
 * picks one of eight calls by switchIndex and casts the values to that call's parameter types.
 * Index 0 replays a RestartableLambda held in first with the other three values. Indexes 1 to 4
 * forward to other functions, pass flags unconverted with p2 unboxed, and return their result.
 * Index 5, index 6 and every other index call a render function and return Unit.
 */
package app.ui.composables;

import com.telmerel.android.data.SFTPConfigManager;
import com.telmerel.android.data.WebDAVConfigManager;
import com.telmerel.android.network.SFTPManager;
import com.telmerel.android.network.WebDAVManager;
import com.telmerel.android.ui.components.SelectionDetailsSheetKt;
import com.telmerel.android.ui.components.media.DateHeaderKt;
import com.telmerel.android.ui.sftp.SFTPDirectoryPickerKt;
import com.telmerel.android.ui.webdav.WebDAVDirectoryPickerKt;

import app.compose.material.ActionsKt;
import app.compose.material.CollapsibleState;
import app.compose.material.ResultsKt;
import app.compose.material.ThemeColors;
import app.compose.material.ThemeState;
import app.compose.material.ThemeTypography;
import app.compose.runtime.ChangedFlagsHelper;
import app.compose.runtime.Composer;
import app.compose.runtime.MutableState;
import app.compose.ui.Modifier;
import app.flow.TooltipKt;
import app.ui.album.AlbumSelection;
import app.ui.scroll.ScrollState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Объединённые compose-лямбды с четырьмя сохранёнными аргументами; switchIndex выбирает вызов. */
public final class SheetLambda implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int flags;
    public final int switchIndex;

    /**
     * Chosen over the all-Object constructor when the fourth argument's static type is
     * RestartableLambda. That argument is stored in first and the first three in second to fourth,
     * the layout that case 0, case 5 and the default read.
     */
    public SheetLambda(Object second, Object third, Object fourth, RestartableLambda first, int flags, int switchIndex) {
        this.switchIndex = switchIndex;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.flags = flags;
    }

    /**
     * Stores the values in order; the caller must match switchIndex to the types its case casts
     * to, or invoke throws ClassCastException.
     */
    public SheetLambda(Object first, Object second, Object third, Object fourth, int flags, int switchIndex) {
        this.switchIndex = switchIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object p1, Object p2) {
        // Any index other than 0 to 6 goes to the default branch, which needs first to be a
        // RestartableLambda.
        switch (switchIndex) {
            case 0:
                ((RestartableLambda) first).renderSheet(second, third, fourth, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags) | 1);
                return kotlin.Unit.INSTANCE;
            case 1:
                // Cases 1 to 4 unbox p2 with (int)(Integer), so a null p2 throws
                // NullPointerException and a non-Integer throws ClassCastException.
                return SelectionDetailsSheetKt.restartSelectionDetailsSheet((List) first, (AlbumSelection) second, (Function0) third, (Function0) fourth, flags, (Composer) p1, (int) (Integer) p2);
            case 2:
                return DateHeaderKt.restartDateHeader((String) first, (List) second, (List) third, (Function1) fourth, flags, (Composer) p1, (int) (Integer) p2);
            case 3:
                return SFTPDirectoryPickerKt.updateSFTPDirectoryPicker((SFTPConfigManager) first, (SFTPManager) second, (Function1) third, (Function0) fourth, flags, (Composer) p1, (int) (Integer) p2);
            case 4:
                return WebDAVDirectoryPickerKt.updateWebDAVDirectoryPicker((WebDAVConfigManager) first, (WebDAVManager) second, (Function1) third, (Function0) fourth, flags, (Composer) p1, (int) (Integer) p2);
            case 5:
                ActionsKt.renderActionRow((Function0) second, (Modifier) third, (ScrollState) fourth, (RestartableLambda) first, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            case 6:
                // No value is read as a RestartableLambda here, so this index expects the plain
                // order that the all-Object constructor stores.
                ResultsKt.renderResults((ThemeColors) first, (ThemeTypography) second, (ThemeState) third, (Function2) fourth, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
            default:
                // The default also reads first as a RestartableLambda, with second to fourth as
                // the collapsible state, mutable state and modifier.
                TooltipKt.TooltipLabel((CollapsibleState) second, (MutableState) third, (Modifier) fourth, (RestartableLambda) first, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
