/*
 * Replays one of two composable calls with eight stored arguments when invoked with a composer and
 * a changed value. Case 0 treats fifth as a lambda and calls its invoke7 with the other seven
 * fields. Any other caseId calls fileItemContent, casting the fields to a file item, context, two
 * lists, coroutine scope, file and two callbacks.
 */
package app.ui.composables;

import android.content.Context;

import com.telmerel.android.ui.FileItem;
import com.telmerel.android.ui.FilesScreenKt;

import java.io.File;
import java.util.List;

import coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlagsHelper;
import runtime.Composer;

public final class FilesScreenLambda implements Function2 {
    /**
     * Only 0 is tested; every other value selects the fileItemContent branch.
     */
    public final int caseId;

    public final int flags;
    public final Object first;
    public final Object fifth;
    public final Object file;
    public final Object onFirstAction;
    public final Object onSecondAction;
    public final Object second;
    public final Object sortState;
    public final Object third;

    public FilesScreenLambda(Object fifth, Object second, Object third, Object onFirstAction, Object sortState, Object file, Object onSecondAction, Object first, int flags, int caseId) {
        this.caseId = caseId;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.onFirstAction = onFirstAction;
        this.sortState = sortState;
        this.file = file;
        this.onSecondAction = onSecondAction;
        this.first = first;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        switch (this.caseId) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changedArg).intValue();
                // The lowest bit is forced on after ChangedFlagsHelper; the incoming changed value
                // is unboxed and ignored.
                int updatedFlags = ChangedFlagsHelper.updateChangedFlags(flags) | 1;
                ((ComposableLambda) fifth).invoke7(second, third, onFirstAction, sortState, file, onSecondAction, first, composer2, updatedFlags);
                return Unit.INSTANCE;
            default:
                // Returns the callee's result as is, and passes flags unchanged plus the incoming
                // changed value as an int.
                return FilesScreenKt.fileItemContent((FileItem) fifth, (Context) second, (List) third, (List) onFirstAction, (CoroutineScope) sortState, (File) file, (Function1) onSecondAction, (Function1) first, flags, (Composer) composer, ((Integer) changedArg).intValue());
        }
    }
}
