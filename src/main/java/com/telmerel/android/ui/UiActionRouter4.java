/*
 * Stores the arguments of one list-row or item-level UI function so it can be called again later
 * with a composer and an integer. invoke picks the function by caseIndex, casts the stored slots
 * back, appends the composer and the unboxed integer, and returns the function's result. Two typed
 * constructors fix cases 0 and 2 for string-based rows. The general constructor takes the case
 * explicitly and a j8.k second slot, which covers the album, share and media rows.
 */
package com.telmerel.android.ui;

import com.telmerel.android.ui.autotransfer.AutoTransferAlbumPickerScreenKt;
import com.telmerel.android.ui.autotransfer.steps.Step2TriggerKt;
import com.telmerel.android.ui.components.ShareSelectionScreenKt;
import com.telmerel.android.ui.components.media.MediaListRowKt;
import com.telmerel.android.viewmodels.Album;
import com.telmerel.android.viewmodels.MediaItem;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/*
 * Function2 adapter that re-invokes one of several composables on recomposition;
 * caseIndex selects which one.
 */
public final class UiActionRouter4 implements Function2 {
    /**
     * 0 to 3 select their own branches; 4 and any other value call the media list row.
     */
    public final int caseIndex;
    public final Object firstArg;
    /**
     * Passed as the boolean argument to every branch; only case 0 takes it after three strings
     * rather than right after firstArg.
     */
    public final boolean selected;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Forwarded unchanged to each callee next to the integer that arrives in invoke; nothing in
     * this class alters it.
     */
    public final int changedFlags;

    /**
     * thirdArg is typed only as Function, so its arity must match the case: cases 1 and 3 cast it
     * to Function0, the default to Function1.
     */
    public UiActionRouter4(Object firstArg, boolean selected, j8.k secondArg, Function thirdArg, int changedFlags,
            int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.selected = selected;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 0 only: three strings in firstArg, secondArg and thirdArg.
     */
    public UiActionRouter4(String firstArg, String secondArg, String thirdArg, boolean selected, int changedFlags) {
        this.caseIndex = 0;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.selected = selected;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 2 only: thirdArg must be a Function1, because invokeSwitchListItem receives it cast
     * that way.
     */
    public UiActionRouter4(String firstArg, String secondArg, boolean selected, Function1 thirdArg, int changedFlags) {
        this.caseIndex = 2;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.selected = selected;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object compositionArg) {
        switch (caseIndex) {
            case 0:
                return PaywallScreenKt.rebuildComparisonRow((String) firstArg, (String) secondArg, (String) thirdArg, selected, changedFlags, (u2.p_2) composer, ((Integer) compositionArg).intValue());
            case 1:
                return AutoTransferAlbumPickerScreenKt.albumPickerItemRecompose((Album) firstArg, selected, (j8.k) secondArg, (Function0) thirdArg, changedFlags, (u2.p_2) composer, ((Integer) compositionArg).intValue());
            case 2:
                return Step2TriggerKt.invokeSwitchListItem((String) firstArg, (String) secondArg, selected, (Function1) thirdArg, changedFlags, (u2.p_2) composer, ((Integer) compositionArg).intValue());
            case 3:
                return ShareSelectionScreenKt.callShareItemCell((MediaItem) firstArg, selected, (j8.k) secondArg, (Function0) thirdArg, changedFlags, (u2.p_2) composer, ((Integer) compositionArg).intValue());
            default:
                return MediaListRowKt.MediaListRowRecompose((MediaItem) firstArg, selected, (j8.k) secondArg, (Function1) thirdArg, changedFlags, (u2.p_2) composer, ((Integer) compositionArg).intValue());
        }
    }
}
