/*
 * Builds clickable modifiers and tests key events for click activation. Method a is the core
 * builder; b and c resolve defaulted arguments from a bit mask before building. Method d attaches
 * separate click and long-click callbacks. Method e reports whether a key event's key is one of
 * the activation keys.
 */
package androidx.compose.foundation;

import android.view.KeyEvent;

import base.Indication;

import input.Key;
import input.KeyCompanion;
import input.KeyEvents;

import inspect.InspectorDefaults;

import interaction.MutableInteractionSource;

import kotlin.jvm.functions.Function0;

import material.Ripple;

import semantics.Role;

import ui.ComposedModifierKt;
import ui.Modifier;
import ui.ModifierCompanion;

public abstract class c_2 {
  public static final Modifier a(Modifier modifier, MutableInteractionSource interactionSource, Indication indication, boolean enabled, Role role, Function0 onClick) {
    Modifier modifierSelf;
    // A non-null indication is placed inside the ClickableElement itself; a null one yields an
    // element with no indication.
    if (indication != null) {
      modifierSelf = new ClickableElement(interactionSource, indication, false, enabled, null, role, onClick);
    } else if (indication == null) {
      modifierSelf = new ClickableElement(interactionSource, null, false, enabled, null, role, onClick);
    } else if (interactionSource != null) {
      modifierSelf = d_2.a(Modifier.Companion, interactionSource, indication).then(new ClickableElement(interactionSource, null, false, enabled, null, role, onClick));
    } else {
      ModifierCompanion companion = Modifier.Companion;
      b_2 factory = new b_2(indication, enabled, role, onClick);
      modifierSelf = ComposedModifierKt.composed(companion, InspectorDefaults.none, factory);
    }
    return modifier.then(modifierSelf);
  }

  /**
   * Bit 0x10 of mask replaces role with null. For example, mask 0x10 passes null, while mask 0
   * passes the caller's role unchanged.
   */
  public static Modifier b(Modifier modifier, MutableInteractionSource interactionSource, Ripple indication, boolean enabled, Role role, Function0 onClick, int mask) {
    return a(modifier, interactionSource, indication, enabled, (mask & 0x10) != 0 ? null : role, onClick);
  }

  /**
   * Bit 1 forces enabled to true and bit 2 forces the label to null. For example, mask 3 gives
   * enabled true and label null whatever was passed. Unlike a, this element gets no interaction
   * source or indication, and its third argument is true.
   */
  public static Modifier c(Modifier modifier, boolean enabledValue, String labelValue, Function0 onClick, int mask) {
    boolean enabled = (mask & 1) != 0 ? true : enabledValue;
    String label = (mask & 2) != 0 ? null : labelValue;
    return modifier.then(new ClickableElement(null, null, true, enabled, label, null, onClick));
  }

  public static Modifier d(Modifier modifier, Function0 onClick, Function0 onLongClick) {
    // The constructor takes onLongClick before onClick, so swapping these arguments would swap the
    // two gestures.
    return modifier.then(new CombinedClickableElement(onLongClick, onClick, null, true));
  }

  /**
   * Returns true only for enter, numpad enter, D-pad center or spacebar; any other key code gives
   * false.
   */
  public static final boolean e(KeyEvent keyEvent) {
    long keyCode = KeyEvents.keyOf(keyEvent);
    KeyCompanion key = Key.Companion;
    key.getClass();
    if (!Key.equalsKey(keyCode, Key.enter)) {
      key.getClass();
      if (!Key.equalsKey(keyCode, Key.numPadEnter)) {
        key.getClass();
        if (!Key.equalsKey(keyCode, Key.directionCenter)) {
          key.getClass();
          if (!Key.equalsKey(keyCode, Key.spacebar)) {
            return false;
          }
        }
      }
    }
    return true;
  }
}
