/*
 * A composed-modifier factory called during composition with a modifier, a Composer and change
 * flags. It keeps one MutableInteractionSource across invocations using the composer's remembered
 * slot. The same source feeds both the indication built by d_2.a and a ClickableElement, so the
 * visual feedback reacts to the same presses the click handling sees.
 */
package androidx.compose.foundation;

import base.Indication;

import interaction.MutableInteractionSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import runtime.Composer;
import runtime.ComposerEmptyHolder;
import runtime.ComposerImpl;

import semantics.Role;

import ui.Modifier;

public final class b_2 implements Function3 {
  /**
   * The four fields are set once by the constructor from the indication, enabled, role and onClick
   * arguments.
   */
  public final Indication c;
  public final boolean q;
  public final Role v;
  public final Function0 w;

  public b_2(final Indication indication, final boolean enabled, final Role role, final Function0 onClick) {
    this.c = indication;
    this.q = enabled;
    this.v = role;
    this.w = onClick;
  }

  @Override
  public final Object invoke(Object modifierObj, Object composerObj, Object changedObj) {
    Modifier modifier = (Modifier) modifierObj;
    int intValue = ((Number) changedObj).intValue();
    ComposerImpl composerImpl = (ComposerImpl) ((Composer) composerObj);
    // startGroup must be matched by the endGroup call before returning, or the composer's group
    // structure becomes unbalanced.
    composerImpl.startGroup(-1525724089);
    Object remembered = composerImpl.rememberedValue();
    Composer.Companion.getClass();
    // The empty sentinel means nothing has been remembered yet. A new source is stored so that
    // later invocations get back the same instance instead of a fresh one.
    if (remembered == ComposerEmptyHolder.empty) {
      MutableInteractionSource interactionSource = new MutableInteractionSource();
      composerImpl.updateRememberedValue(interactionSource);
      remembered = interactionSource;
    }
    MutableInteractionSource source = (MutableInteractionSource) remembered;
    Modifier comp_indication = d_2.a(Modifier.Companion, source, this.c);
    Role role = this.v;
    Function0 onClick = this.w;
    boolean enabled = this.q;
    // The indication is passed as null here because it has already been applied through d_2.a just
    // above.
    Modifier it = comp_indication.then(new ClickableElement(source, null, false, enabled, null, role, onClick));
    composerImpl.endGroup(false);
    return it;
  }
}
