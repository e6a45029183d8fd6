/*
 * Stores the seventeen arguments and two flag words of a call to its owner lambda so the call can
 * be replayed. Invoking it with a composer calls owner.invoke17 with the stored arguments in
 * constructor order, then the composer, then the changed flags with the lowest bit set after
 * ChangedFlagsHelper, and the default flags passed through the helper alone. The changed value
 * given to invoke is unboxed, which throws if it is not an Integer, but its number is not used.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlagsHelper;
import runtime.Composer;

public final class ScaffoldContentLambda implements Function2 {
    public final int changedFlags;

    /**
     * Default-argument flags; unlike changedFlags they get no forced bit before being passed on.
     */
    public final int defaultFlags;
    public final Object actions;

    public final Object bottomBar;
    public final Object colors;
    public final Object contentState;
    public final Object fabState;
    public final Object floatingAction;
    public final Object insets;

    public final Object navigation;
    public final ComposableLambda owner;

    public final Object padding;
    public final Object scrollState;
    public final Object secondaryActions;
    public final Object shapes;
    public final Object snackbar;
    public final Object subtitle;
    public final Object title;
    public final Object topBarState;
    public final Object typography;

    public ScaffoldContentLambda(ComposableLambda owner, Object actions, Object title, Object subtitle, Object navigation, Object secondaryActions, Object floatingAction, Object snackbar, Object bottomBar, Object topBarState, Object fabState, Object contentState, Object padding, Object scrollState, Object colors, Object shapes, Object typography, Object insets, int changedFlags, int defaultFlags) {
        this.owner = owner;
        this.actions = actions;
        this.title = title;
        this.subtitle = subtitle;
        this.navigation = navigation;
        this.secondaryActions = secondaryActions;
        this.floatingAction = floatingAction;
        this.snackbar = snackbar;
        this.bottomBar = bottomBar;
        this.topBarState = topBarState;
        this.fabState = fabState;
        this.contentState = contentState;
        this.padding = padding;
        this.scrollState = scrollState;
        this.colors = colors;
        this.shapes = shapes;
        this.typography = typography;
        this.insets = insets;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = ChangedFlagsHelper.updateChangedFlags(changedFlags) | 1;
        int updatedDefaults = ChangedFlagsHelper.updateChangedFlags(defaultFlags);
        // Every argument is typed Object, so swapping two of them here would still compile but
        // hand values to the wrong positions of invoke17.
        owner.invoke17(actions, title, subtitle, navigation, secondaryActions, floatingAction, snackbar, bottomBar, topBarState, fabState, contentState, padding, scrollState, colors, shapes, typography, insets, composer, updatedFlags, updatedDefaults);
        return Unit.INSTANCE;
    }
}
