/*
 * Captures twelve arguments and two flag words for owner.invoke12, and replays that call when
 * invoked with a composer, returning Unit.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlagsHelper;
import runtime.Composer;

public final class ToolbarContentLambda implements Function2 {
    public final int changedFlags;
    public final int defaultFlags;
    public final Object actions;
    public final Object colors;
    public final Object content;
    public final Object insets;
    public final Object menu;

    public final Object navigation;
    public final ComposableLambda owner;
    public final Object secondaryActions;
    public final Object shapes;
    public final Object state;
    public final Object subtitle;
    public final Object title;
    public final Object typography;

    /**
     * Fields are stored one-to-one with no checks, so a null argument is replayed as null.
     */
    public ToolbarContentLambda(ComposableLambda owner, Object actions, Object title, Object subtitle, Object navigation, Object secondaryActions, Object menu, Object state, Object colors, Object shapes, Object typography, Object insets, Object content, int changedFlags, int defaultFlags) {
        this.owner = owner;
        this.actions = actions;
        this.title = title;
        this.subtitle = subtitle;
        this.navigation = navigation;
        this.secondaryActions = secondaryActions;
        this.menu = menu;
        this.state = state;
        this.colors = colors;
        this.shapes = shapes;
        this.typography = typography;
        this.insets = insets;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // changedFlags passes through ChangedFlagsHelper and then gets its lowest bit set;
        // defaultFlags only passes through the helper. The incoming changed value is unboxed, so a
        // non-Integer throws, but it is otherwise unused.
        int updatedFlags = ChangedFlagsHelper.updateChangedFlags(changedFlags) | 1;
        int updatedDefaults = ChangedFlagsHelper.updateChangedFlags(defaultFlags);
        // Every field is typed Object, so a reordering here would still compile; the order used is
        // the constructor's parameter order.
        owner.invoke12(actions, title, subtitle, navigation, secondaryActions, menu, state, colors, shapes, typography, insets, content, composer, updatedFlags, updatedDefaults);
        return Unit.INSTANCE;
    }
}
