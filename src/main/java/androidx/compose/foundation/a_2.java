/*
 * Builds modifier chains by appending elements to the receiver with then(), so each call extends
 * the chain it is given. The elements cover a background painted by a brush or a color inside a
 * shape, focus and hover tracking tied to an interaction source, and a scrolling container. The
 * scrolling one adds a clip before its element. The color overloads end in b, which also fixes the
 * inspector info to InspectorDefaults.none.
 */
package androidx.compose.foundation;

import base.OverscrollEffect;
import base.ScrollClips;
import base.ScrollDefaults;

import clip.ModifierKt;

import gestures.FlingBehavior;
import gestures.Orientation;
import gestures.ScrollableState;

import graphics.Brush;
import graphics.ColorKt;
import graphics.RectShape;
import graphics.Shape;

import inspect.InspectorDefaults;
import inspect.InspectorInfo;

import interaction.MutableInteractionSource;

import scrolling.ScrollSpec;

import ui.Modifier;

public abstract class a_2 {
  /**
   * The color argument is 0L because the brush supplies the paint, and the shape is always the
   * rectangle.
   */
  public static Modifier a(Modifier modifier, Brush brush) {
    InspectorInfo inspectorInfo = InspectorDefaults.none;
    RectShape shape = ColorKt.rectangle;
    return modifier.then(new BackgroundElement(0L, brush, shape, inspectorInfo, 1));
  }

  public static final Modifier b(Modifier modifier, long color, Shape shape) {
    InspectorInfo inspectorInfo = InspectorDefaults.none;
    return modifier.then(new BackgroundElement(color, null, shape, inspectorInfo, 2));
  }

  public static Modifier c(Modifier modifier, long color) {
    // Convenience overload: the same as b with the rectangle shape.
    return b(modifier, color, ColorKt.rectangle);
  }

  public static final Modifier d(Modifier modifier, boolean enabled, MutableInteractionSource interactionSource) {
    // When disabled, Modifier.Companion is appended instead of a FocusableElement, so no focus
    // element joins the chain.
    return modifier.then(enabled ? new FocusableElement(interactionSource) : Modifier.Companion);
  }

  public static Modifier e(Modifier modifier, MutableInteractionSource interactionSource) {
    return modifier.then(new HoverableElement(interactionSource));
  }

  public static final Modifier f(Modifier modifier, ScrollableState state, Orientation orientation, boolean enabled, FlingBehavior flingBehavior, MutableInteractionSource interactionSource, boolean reverseScrolling, OverscrollEffect overscrollEffect, ScrollSpec scrollSpec) {
    float defaultOffset = ScrollDefaults.defaultOffset;
    // Vertical orientation gets the vertical clip and any other orientation gets the horizontal
    // one. The clip is chained before the ScrollingContainerElement, so it sits earlier in the
    // modifier chain than the scrolling element.
    return modifier.then(orientation == Orientation.Vertical ? ModifierKt.clipTo(Modifier.Companion, ScrollClips.vertical) : ModifierKt.clipTo(Modifier.Companion, ScrollClips.horizontal)).then(new ScrollingContainerElement(overscrollEffect, scrollSpec, flingBehavior, orientation, state, interactionSource, enabled, reverseScrolling));
  }
}
