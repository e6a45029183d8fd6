/*
 * Serves two roles chosen by caseId. Case 0 replays a call to a lambda's invoke6 with six stored
 * slot arguments, using fabPosition as the changed flags. Case 1 is a measure step: given a
 * subcompose scope and constraints, it measures the top bar, snackbar, button and bottom bar in
 * turn. From these it derives the button's left edge and the button and snackbar offsets,
 * publishes the content padding into the padding state, then measures the main content and lays
 * everything out through ScaffoldPlacement.
 */
package app.ui.composables;

import androidx.recyclerview.widget.b1_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import layout.InsetsPaddingValues;
import layout.MaterialTheme;
import layout.WindowInsets;

import material.ScaffoldKt;
import material.ScaffoldPaddingState;
import material.ScaffoldPlacement;
import material.ScaffoldSlot;

import measure.LayoutKt;
import measure.Measurable;
import measure.Placeable;
import measure.SubcomposeMeasureScope;

import runtime.ChangedFlagsHelper;
import runtime.Composer;

import unit.Constraints;
import unit.ConstraintsKt;
import unit.LayoutDirection;

public final class ScaffoldLayoutLambda implements Function2 {
    /**
     * 0 selects the replay branch and is set by the first constructor; the second constructor sets
     * 1, and any non-zero value runs the measure branch.
     */
    public final int caseId;
    /**
     * Holds the changed flags in case 0 and the button position code in case 1.
     */
    public final int fabPosition;
    public final Object bottomBarContent;
    public final Object fabContent;
    public final Object layoutOwner;
    public final Object mainContent;
    public final Object measureState;
    public final Object snackbarContent;
    public final Object topBarContent;

    public ScaffoldLayoutLambda(ComposableLambda layoutOwner, Object topBarContent, Object snackbarContent, Object fabContent, Object bottomBarContent, Object measureState, Object mainContent, int fabPosition) {
        this.caseId = 0;
        this.layoutOwner = layoutOwner;
        this.topBarContent = topBarContent;
        this.snackbarContent = snackbarContent;
        this.fabContent = fabContent;
        this.bottomBarContent = bottomBarContent;
        this.measureState = measureState;
        this.mainContent = mainContent;
        this.fabPosition = fabPosition;
    }

    /**
     * Constructor for the measure branch; the insets go into layoutOwner and the padding state
     * into measureState, reusing the case 0 fields under different types.
     */
    public ScaffoldLayoutLambda(WindowInsets contentInsets, Function2 topBar, Function2 snackbar, Function2 fab, int fabPosition, Function2 bottomBar, ScaffoldPaddingState paddingState, Function2 content) {
        this.caseId = 1;
        this.layoutOwner = contentInsets;
        this.topBarContent = topBar;
        this.snackbarContent = snackbar;
        this.fabContent = fab;
        this.fabPosition = fabPosition;
        this.bottomBarContent = bottomBar;
        this.measureState = paddingState;
        this.mainContent = content;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        switch (this.caseId) {
            case 0:
                Composer composer = (Composer) firstArg;
                ((Integer) secondArg).intValue();
                // In this branch fabPosition carries the changed flags, which get the lowest bit
                // after ChangedFlagsHelper.
                int updatedFlags = ChangedFlagsHelper.updateChangedFlags(fabPosition) | 1;
                ((ComposableLambda) layoutOwner).invoke6(topBarContent, snackbarContent, fabContent, bottomBarContent, measureState, mainContent, composer, updatedFlags);
                return Unit.INSTANCE;
            default:
                WindowInsets contentInsets = (WindowInsets) layoutOwner;
                Function2 topBar = (Function2) topBarContent;
                Function2 snackbar = (Function2) snackbarContent;
                Function2 fab = (Function2) fabContent;
                Function2 bottomBar = (Function2) bottomBarContent;
                ScaffoldPaddingState paddingState = (ScaffoldPaddingState) measureState;
                Function2 content = (Function2) mainContent;
                // Here the two arguments are the measure scope and the constraints, not a composer
                // and flags.
                SubcomposeMeasureScope scope = (SubcomposeMeasureScope) firstArg;
                Constraints constraints = (Constraints) secondArg;
                float fabSpacing = ScaffoldKt.fabSpacing;
                int layoutWidth = Constraints.maxWidth(constraints.value);
                int layoutHeight = Constraints.maxHeight(constraints.value);
                // These constraints measure the top bar, bottom bar and main content directly, and
                // the snackbar and button after the offset below.
                long looseConstraints = Constraints.copy(constraints.value, 0, 0, 0, 0, 10);
                int leftInset = contentInsets.getLeft(scope, scope.getLayoutDirection());
                int rightInset = contentInsets.getRight(scope, scope.getLayoutDirection());
                int bottomInset = contentInsets.getBottom(scope);
                Placeable topBarPlaceable = ((Measurable) CollectionsKt.first(scope.subcompose(ScaffoldSlot.TopBar, topBar))).measure(looseConstraints);
                Measurable snackbarMeasurable = (Measurable) CollectionsKt.first(scope.subcompose(ScaffoldSlot.Snackbar, snackbar));
                int horizontalOffset = -leftInset - rightInset;
                int verticalOffset = -bottomInset;
                // The snackbar and the button are measured with negative offsets of the combined
                // side insets horizontally and the bottom inset vertically, unlike the top and
                // bottom bars.
                Placeable snackbarPlaceable = snackbarMeasurable.measure(ConstraintsKt.offset(horizontalOffset, verticalOffset, looseConstraints));
                Placeable fabPlaceable = ((Measurable) CollectionsKt.first(scope.subcompose(ScaffoldSlot.Fab, fab))).measure(ConstraintsKt.offset(horizontalOffset, verticalOffset, looseConstraints));
                int fabWidth = fabPlaceable.width;
                int position = this.fabPosition;
                b1_2 fabPlacement;
                // A button measured at zero width and zero height counts as absent. This leaves
                // fabPlacement null, so no button offset is computed and the snackbar falls back
                // to the bar or inset.
                if (fabWidth == 0 && fabPlaceable.height == 0) {
                    fabPlacement = null;
                } else {
                    int fabHeight = fabPlaceable.height;
                    int fabLeft;
                    // Position 0 sits at the leading edge, 2 and 3 at the trailing edge, anything else is centered.
                    if (position == 0) {
                        if (scope.getLayoutDirection() == LayoutDirection.Ltr) {
                            fabLeft = scope.roundToPx(fabSpacing) + leftInset;
                        } else {
                            fabLeft = layoutWidth - scope.roundToPx(fabSpacing) - fabWidth - rightInset;
                        }
                    } else if (position != 2 && position != 3) {
                        // Centered example: width 400, button 56, left inset 10 and right inset 0
                        // give (400 - 56 + 10 - 0) / 2 = 177.
                        fabLeft = (layoutWidth - fabWidth + leftInset - rightInset) / 2;
                    } else if (scope.getLayoutDirection() != LayoutDirection.Ltr) {
                        fabLeft = scope.roundToPx(fabSpacing) + leftInset;
                    } else {
                        // Trailing edge in left-to-right layout: width 400, spacing rounding to 16
                        // px, button 56 and right inset 0 give a left edge of 400 - 16 - 56 - 0 =
                        // 328.
                        fabLeft = layoutWidth - scope.roundToPx(fabSpacing) - fabWidth - rightInset;
                    }
                    // The left edge goes into field a and the button height into b, which is read
                    // back below as the button height.
                    fabPlacement = new b1_2();
                    fabPlacement.a = fabLeft;
                    fabPlacement.b = fabHeight;
                }
                Placeable bottomBarPlaceable = ((Measurable) CollectionsKt.first(scope.subcompose(ScaffoldSlot.BottomBar, bottomBar))).measure(looseConstraints);
                int bottomBarWidth = bottomBarPlaceable.width;
                int snackbarOffset = 0;
                // As with the button, a bottom bar measured at zero width and zero height counts
                // as empty.
                boolean bottomBarEmpty = bottomBarWidth == 0 && bottomBarPlaceable.height == 0;
                Integer fabOffsetFromBottom;
                if (fabPlacement != null) {
                    int fabHeight = fabPlacement.b;
                    int offset;
                    int extra;
                    // With a bottom bar and any position but 3, the offset clears the bar: bar 80,
                    // button 56 and spacing 16 px give 80 + 56 + 16 = 152. Position 3, or no
                    // bottom bar, ignores the bar and uses spacing plus button height plus the
                    // bottom inset.
                    if (!bottomBarEmpty) {
                        if (position != 3) {
                            offset = bottomBarPlaceable.height + fabHeight;
                            extra = scope.roundToPx(fabSpacing);
                        } else {
                            offset = scope.roundToPx(fabSpacing) + fabHeight;
                            extra = contentInsets.getBottom(scope);
                        }
                    } else {
                        offset = scope.roundToPx(fabSpacing) + fabHeight;
                        extra = contentInsets.getBottom(scope);
                    }
                    fabOffsetFromBottom = extra + offset;
                } else {
                    fabOffsetFromBottom = null;
                }
                int snackbarHeight = snackbarPlaceable.height;
                // A zero-height snackbar leaves snackbarOffset at 0. Otherwise it stacks on the
                // button offset if there is a button, else on the bottom bar height, else on the
                // bottom inset; for example, no button, bar 80 and snackbar 48 give 128.
                if (snackbarHeight != 0) {
                    int baseOffset;
                    if (fabOffsetFromBottom != null) {
                        baseOffset = fabOffsetFromBottom;
                    } else {
                        Integer bottomBarHeight = bottomBarPlaceable.height;
                        if (bottomBarEmpty) {
                            bottomBarHeight = null;
                        }
                        baseOffset = bottomBarHeight != null ? bottomBarHeight.intValue() : contentInsets.getBottom(scope);
                    }
                    snackbarOffset = baseOffset + snackbarHeight;
                }
                InsetsPaddingValues insetsPadding = new InsetsPaddingValues(contentInsets, scope);
                // Top and bottom padding use the measured bar height converted to dp when that bar
                // is present, and the inset padding when it is empty; start and end padding come
                // from the insets.
                float topPadding = topBarPlaceable.width == 0 && topBarPlaceable.height == 0 ? insetsPadding.calculateTopPadding() : scope.toDp(topBarPlaceable.height);
                float bottomPadding = bottomBarEmpty ? insetsPadding.calculateBottomPadding() : scope.toDp(bottomBarPlaceable.height);
                float startPadding = androidx.compose.foundation.layout.a_2.f(insetsPadding, scope.getLayoutDirection());
                float endPadding = androidx.compose.foundation.layout.a_2.e(insetsPadding, scope.getLayoutDirection());
                MaterialTheme insets = new MaterialTheme(startPadding, topPadding, endPadding, bottomPadding);
                // The padding is written into the state before the main content is subcomposed and
                // measured, so that slot is composed after the new value is in place.
                paddingState.paddingValues.setValue(insets);
                Placeable contentPlaceable = ((Measurable) CollectionsKt.first(scope.subcompose(ScaffoldSlot.MainContent, content))).measure(looseConstraints);
                // The layout is requested at the maximum width and height; a null button placement
                // or offset is handed to ScaffoldPlacement as null.
                return LayoutKt.layout(scope, layoutWidth, layoutHeight,
                        new ScaffoldPlacement(contentPlaceable, topBarPlaceable, snackbarPlaceable, layoutWidth, contentInsets, scope, layoutHeight, snackbarOffset, bottomBarPlaceable, fabPlacement, fabPlaceable, fabOffsetFromBottom));
        }
    }
}
