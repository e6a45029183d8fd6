/*
 * Holds a static composition local and adds an indication element to a modifier when an indication
 * is given.
 */
package androidx.compose.foundation;

import app.adapters.ComponentProvider;

import base.Indication;

import interaction.InteractionSource;

import runtime.ChangedFlagsHelper;
import runtime.CompositionLocal;

import ui.Modifier;

public abstract class d_2 {


  /**
   * The local's default value comes from the ComponentProvider passed to staticLocalOf.
   */
  public static final CompositionLocal a = ChangedFlagsHelper.staticLocalOf(new ComponentProvider(28));

  public static final Modifier a(Modifier modifier, InteractionSource interactionSource, Indication indication) {
    // A null indication returns the receiver unchanged, so callers may pass null to mean "no
    // indication".
    if (indication == null) {
      return modifier;
    }
    return modifier.then(new IndicationModifierElement(interactionSource, indication));
  }
}
