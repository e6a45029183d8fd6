/*
 * Packs six stored values, a flag word and a switchIndex into one two-argument function. invoke
 * picks one of four calls by switchIndex and casts the values to that call's parameter types.
 * Index 0 replays a RestartableLambda held in first with the other five values. Indexes 1 and 2
 * forward to two restart functions and return their results. Every other index renders the picker.
 */
package app.ui.composables;

import com.telmerel.android.data.AutoTransferContentConfig;
import com.telmerel.android.data.AutoTransferDestinationConfig;
import com.telmerel.android.data.AutoTransferFolderStructure;
import com.telmerel.android.data.AutoTransferTriggerConfig;
import com.telmerel.android.ui.DestinationsScreenKt;
import com.telmerel.android.ui.autotransfer.steps.Step5SummaryKt;

import app.compose.material.PickerKt;
import app.compose.runtime.ChangedFlagsHelper;
import app.compose.runtime.Composer;
import app.ui.toast.ToastState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Объединённые compose-лямбды с шестью сохранёнными аргументами; switchIndex выбирает вызов. */
public final class DestinationLambda implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final int flags;
    public final int switchIndex;

    /**
     * Fixes switchIndex to 3, which invoke sends to the default picker branch; the parameter types
     * here match the casts made there.
     */
    public DestinationLambda(int flags, Function2 first, Function3 second, Function2 third, Function2 fourth,
            ToastState fifth, Function2 sixth, int changed) {
        this.switchIndex = 3;
        this.flags = flags;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * The caller must choose switchIndex so that the six values have the types the matching case
     * casts to; a mismatch throws ClassCastException only when invoke runs, not here.
     */
    public DestinationLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth,
            int flags, int switchIndex) {
        this.switchIndex = switchIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.flags = flags;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object p1, Object p2) {
        switch (switchIndex) {
            case 0:
                ((RestartableLambda) first).renderDestination(second, third, fourth, fifth, sixth, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags) | 1);
                return kotlin.Unit.INSTANCE;
            case 1:
                // Cases 1 and 2 pass flags unconverted and unbox p2, so p2 must be a non-null
                // Integer or a ClassCastException or NullPointerException follows.
                return DestinationsScreenKt.restartDestinationsScreen((Function0) first, (Function0) second, (Function0) third, (Function0) fourth, (Function0) fifth, (Function0) sixth, flags, (Composer) p1, (int) (Integer) p2);
            case 2:
                return Step5SummaryKt.restartStep5Summary((String) first, (Function1) second, (AutoTransferDestinationConfig) third, (AutoTransferTriggerConfig) fourth, (AutoTransferContentConfig) fifth, (AutoTransferFolderStructure) sixth, flags, (Composer) p1, (int) (Integer) p2);
            default:
                // flags goes in as a plain leading argument, and the changed value is built from
                // the constant 1 instead of from flags.
                PickerKt.renderPicker(flags, (Function2) first, (Function3) second, (Function2) third, (Function2) fourth, (ToastState) fifth, (Function2) sixth, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
