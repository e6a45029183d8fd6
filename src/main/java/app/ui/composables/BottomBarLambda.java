/*
 * Captures the eight arguments and changed flags of a call to its owner lambda. When invoked with
 * a composer, it replays that call through owner.invoke8 with the same arguments in the same
 * order, then returns Unit.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlagsHelper;
import runtime.Composer;

public final class BottomBarLambda implements Function2 {
    public final int changedFlags;
    public final Object actions;
    public final Object colors;
    public final Object content;
    public final Object insets;
    public final ComposableLambda owner;
    public final Object shapes;
    public final Object state;
    public final Object typography;
    public final Object modifier;

    public BottomBarLambda(ComposableLambda owner, Object actions, Object modifier, Object content, Object state, Object colors, Object shapes, Object insets, Object typography, int changedFlags) {
        this.owner = owner;
        this.actions = actions;
        this.modifier = modifier;
        this.content = content;
        this.state = state;
        this.colors = colors;
        this.shapes = shapes;
        this.insets = insets;
        this.typography = typography;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming changed value is unboxed but unused. The flags passed on come from the
        // stored changedFlags run through ChangedFlagsHelper, with the lowest bit then forced on
        // by | 1.
        owner.invoke8(actions, modifier, content, state, colors, shapes, insets, typography, composer, ChangedFlagsHelper.updateChangedFlags(changedFlags) | 1);
        return Unit.INSTANCE;
    }
}
