/*
 * Implements a two-argument function that, when invoked with a composer and a changed value,
 * forwards five stored arguments to one composable chosen by caseId: a lambda's invoke4, the album
 * grid dialog content, Item, TextItem, Theme or Tooltip. Each constructor fixes the case and the
 * field each argument is stored in. invoke casts the generic fields back to the types its chosen
 * callee needs, so a value put in the wrong field fails with a ClassCastException when invoked.
 */
package app.ui.composables;

import android.net.Uri;

import com.telmerel.android.ui.album.AlbumGridDialogsKt;

import items.ItemContent;
import items.ItemKt;
import items.ItemProvider;
import items.ItemStateHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import material.CollapsibleState;
import material.ThemeColors;
import material.ThemeKt;
import material.ThemeShapes;
import material.ThemeState;
import material.ThemeTypography;

import app.flow.TooltipKt;
import runtime.ChangedFlagsHelper;
import runtime.Composer;
import text.TextItemKt;
import text.TextItemStyle;
import ui.Modifier;
import window.PositionProvider;

/**
 * Restart lambda that calls back into one of several composable functions, selected by {@code caseId},
 * with the captured arguments.
 */
public final class ComposeDispatchLambda implements Function2 {
    /**
     * Chooses the branch in invoke: 0 to 4 select the explicit cases, and any other value,
     * including the 5 set by the Tooltip constructor, falls to the default branch.
     */
    public final int caseId;

    /**
     * Changed flags for the replayed call; cases 0 and 2 to 5 pass them through
     * ChangedFlagsHelper, while case 1 hands them unchanged to the album grid dialog content.
     */
    public final int flags;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Builds the Tooltip case; the arguments land in first to fifth in the order the default
     * branch passes them to Tooltip.
     */
    public ComposeDispatchLambda(PositionProvider positionProvider, ComposableLambda composableLambda, CollapsibleState selectedState, Modifier modifier, ComposableLambda composableLambda2, int flags) {
        this.caseId = 5;
        this.first = positionProvider;
        this.second = composableLambda;
        this.third = selectedState;
        this.fourth = modifier;
        this.fifth = composableLambda2;
        this.flags = flags;
    }

    /**
     * Builds the Item case; the provider goes into second and the state holder into fourth to
     * match the casts in case 2, so the stored order differs from the parameter order.
     */
    public ComposeDispatchLambda(ItemProvider itemProvider, ItemStateHolder stateHolder, Object first, Object third, ItemContent itemContent, int flags) {
        this.caseId = 2;
        this.second = itemProvider;
        this.fourth = stateHolder;
        this.first = first;
        this.third = third;
        this.fifth = itemContent;
        this.flags = flags;
    }

    /**
     * General constructor for any case; its first parameter fills second and its second fills
     * first, and each branch of invoke reads the fields with that layout.
     */
    public ComposeDispatchLambda(Object second, Object first, Object third, Object fourth, Object fifth, int flags, int caseId) {
        this.caseId = caseId;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.caseId) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Case 0 sets the lowest bit after ChangedFlagsHelper runs, whereas cases 2 to 5
                // set it on the raw flags before the helper call.
                int updatedFlags = ChangedFlagsHelper.updateChangedFlags(flags) | 1;
                ((ComposableLambda) second).invoke4(first, third, fourth, fifth, composer, updatedFlags);
                return Unit.INSTANCE;
            case 1:
                // Unlike the other cases, this returns whatever the dialog content returns and
                // passes the incoming changed value on as an int instead of discarding it.
                return AlbumGridDialogsKt.albumGridDialogContent((Uri) second, (List) first, (Function0) third, (Function1) fourth, (Function0) fifth, flags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 2:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags2 = ChangedFlagsHelper.updateChangedFlags(flags | 1);
                ItemKt.Item((ItemProvider) second, (ItemStateHolder) fourth, first, third, (ItemContent) fifth, composer2, updatedFlags2);
                return Unit.INSTANCE;
            case 3:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                TextItemKt.TextItem((String) second, (TextItemStyle) first, (Modifier) third, (Function3) fourth, (Function0) fifth, composer3, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            case 4:
                Composer composer4 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ThemeKt.Theme((ThemeColors) second, (ThemeShapes) first, (ThemeTypography) third, (ThemeState) fourth, (Function2) fifth, composer4, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                TooltipKt.Tooltip((PositionProvider) first, (ComposableLambda) second, (CollapsibleState) third, (Modifier) fourth, (ComposableLambda) fifth, composer5, ChangedFlagsHelper.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
