/*
 * Holds fifteen arguments plus two flag words from a call to its owner lambda and, when invoked
 * with a composer, replays the call through owner.invoke15. Two of the replayed arguments,
 * changedFlags and changedFlagsTwo, are ordinary Object values passed inside the argument list;
 * only the int fields flags and defaultFlags are rewritten before the call.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlagsHelper;
import runtime.Composer;

public final class FabLambda implements Function2 {
    public final int defaultFlags;
    public final int flags;
    public final Object border;
    public final Object changedFlags;
    public final Object changedFlagsTwo;
    public final Object colors;
    public final Object content;
    public final Object elevation;
    public final Object icon;
    public final Object insets;
    public final Object label;

    public final Object onClick;
    public final ComposableLambda owner;

    public final Object padding;
    public final Object modifier;
    public final Object shapes;
    public final Object state;
    public final Object typography;

    public FabLambda(ComposableLambda owner, Object onClick, Object modifier, Object icon, Object label, Object state, Object colors, Object shapes, Object typography, Object insets, Object content, Object elevation, Object border, Object padding, Object changedFlags, Object changedFlagsTwo, int flags, int defaultFlags) {
        this.owner = owner;
        this.onClick = onClick;
        this.modifier = modifier;
        this.icon = icon;
        this.label = label;
        this.state = state;
        this.colors = colors;
        this.shapes = shapes;
        this.typography = typography;
        this.insets = insets;
        this.content = content;
        this.elevation = elevation;
        this.border = border;
        this.padding = padding;
        this.changedFlags = changedFlags;
        this.changedFlagsTwo = changedFlagsTwo;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The changed flags get their lowest bit forced on after ChangedFlagsHelper, while the
        // default flags go through the helper with no bit added; the incoming changed value above
        // is unboxed and ignored.
        int updatedFlags = ChangedFlagsHelper.updateChangedFlags(flags) | 1;
        int updatedDefaults = ChangedFlagsHelper.updateChangedFlags(defaultFlags);
        // The arguments are passed positionally in the constructor's parameter order, followed by
        // the composer and the two rewritten flag words.
        owner.invoke15(onClick, modifier, icon, label, state, colors, shapes, typography, insets, content, elevation, border, padding, changedFlags, changedFlagsTwo, composer, updatedFlags, updatedDefaults);
        return Unit.INSTANCE;
    }
}
