/*
 * Composes a tooltip anchor and, while its TooltipState reports visible, a popup above it.
 * TooltipBox remembers a coroutine scope and a Boolean flag, opens a top-start box node, emits
 * PlainTooltipContent only when visible, then emits TooltipLabel for the anchor, and finally
 * registers a disposable effect keyed on the state. The scope, state and flag are shared: the
 * popup's dismiss handler and the anchor's pointer, focus and key handlers all receive them. Each
 * composable folds its arguments into a dirty bit set, skips its body when nothing changed, and
 * stores a restart block that calls it again with the same arguments. The remaining functions are
 * small helpers for parent data, strings, window insets and clamped subtraction.
 */
package app.flow

import android.content.Context
import androidx.compose.material3.internal.ParentSemanticsNodeElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.telmerel.android.ui.permissions.DismissRequestHandler
import com.syncdrop.android.R
import content.DescribedTooltipContent
import coroutines.CoroutineScope
import foundation.BoxMeasurePolicies
import foundation.UnionInsets
import foundation.WindowInsetsHolder
import graphics.Color
import handlers.FocusChangeHandler
import handlers.KeyEventHandler
import handlers.SemanticsBlock
import kotlin.coroutines.EmptyCoroutineContext
import app.ui.composables.ComposableLambda
import lambda.ComposableLambdas
import lambda.RecomposeBlock
import lambda.TooltipBoxRestart
import layout.Measurable
import layout.ParentDataHolder
import material.ContentColors
import material.TextStyles
import material.TooltipPopupRestart
import material.TooltipState
import node.ComposeUiNodeSetters
import pointer.PointerInputs
import resources.Strings
import runtime.Composer
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.Effects
import runtime.MutableState
import runtime.RuntimeSupport
import text.TextStyle
import ui.AlignmentDefaults
import ui.ComposedModifiers
import ui.Modifier
import window.PopupPositionProvider
import window.PopupProperties
import window.Popups

@JvmField
val EMPTY_STACK_TRACE: Array<StackTraceElement> = emptyArray()

/**
 * Hosts the popup and the anchor in one box node. The box itself gets the bare Modifier companion,
 * while the caller's modifier is handed on to the anchor in TooltipLabel.
 */
fun TooltipBox(
  positionProvider: PopupPositionProvider,
  tooltip: ComposableLambda,
  state: TooltipState,
  modifier: Modifier,
  content: ComposableLambda,
  composer: Composer,
  changed: Int
) {
  val impl = composer as ComposerImpl
  impl.startRestartGroup(-1221877520)
  // Each parameter owns a group of bits recording whether it changed since the last composition.
  var dirty = if ((changed and 6) == 0) {
    (if (impl.changed(positionProvider)) 4 else 2) or changed
  } else {
    changed
  }
  // For positionProvider, 4 means changed and 2 means unchanged. Each later parameter uses the
  // same pair shifted three bits further (32/16, 256/128, and so on). A slot the caller already
  // filled in changed is trusted and not checked again.
  if ((changed and 0x30) == 0) {
    dirty = dirty or (if (impl.changedInstance(tooltip)) 32 else 16)
  }
  if ((changed and 0x180) == 0) {
    // When the caller sets 0x200, state is compared by identity instead of by equality.
    dirty = dirty or (if (if ((changed and 0x200) == 0) impl.changed(state) else impl.changedInstance(state)) 256 else 128)
  }
  if ((changed and 0xc00) == 0) {
    dirty = dirty or (if (impl.changed(modifier)) 2048 else 1024)
  }
  if ((changed and 0x6000) == 0) {
    // These slots hold constant arguments (null and fixed booleans), so after the first
    // composition they settle to their "unchanged" value.
    dirty = dirty or (if (impl.changedInstance(null)) 16384 else 8192)
  }
  if ((changed and 0x30000) == 0) {
    dirty = dirty or (if (impl.changedBoolean(false)) 131072 else 65536)
  }
  if ((0x180000 and changed) == 0) {
    dirty = dirty or (if (impl.changedBoolean(true)) 1048576 else 524288)
  }
  if ((0xc00000 and changed) == 0) {
    dirty = dirty or (if (impl.changedBoolean(false)) 8388608 else 4194304)
  }
  val dirtyAll = if ((0x6000000 and changed) == 0) {
    dirty or (if (impl.changedInstance(content)) 67108864 else 33554432)
  } else {
    dirty
  }
  // The mask keeps bit 0 and the "unchanged" bit of every slot (2, 16, 128 and so on). The
  // comparison is false only when every slot reports unchanged and bit 0 is clear, and only then
  // may the composer skip the body.
  if (impl.shouldExecute(dirtyAll and 1, (0x2492493 and dirtyAll) != 38347922)) {
    // rememberedValue yields Empty only the first time this slot is reached. That means the scope
    // is created once and then reused on every recomposition.
    var scopeValue = impl.rememberedValue()
    val empty = ComposerConstants.Empty
    if (scopeValue === empty) {
      scopeValue = Effects.createCoroutineScope(EmptyCoroutineContext, impl)
      impl.updateRememberedValue(scopeValue)
    }
    val scope = scopeValue as CoroutineScope
    // The flag starts false. The same state object is passed to both the popup's dismiss handler
    // and the anchor, so they observe one shared value.
    var shownValue = impl.rememberedValue()
    if (shownValue === empty) {
      shownValue = RuntimeSupport.mutableStateOf(false)
      impl.updateRememberedValue(shownValue)
    }
    @Suppress("UNCHECKED_CAST")
    val isPersistentTooltipShown = shownValue as MutableState<Boolean>
    val modifierCompanion = Modifier.Companion
    val measurePolicy = BoxMeasurePolicies.measurePolicyFor(AlignmentDefaults.TopStart, false)
    val keyHash = impl.compositeKeyHash.hashCode()
    val localMap = impl.currentLocalMap()
    val materialized = ComposedModifiers.materialize(modifierCompanion, impl)
    val factory = ComposeUiNodeSetters.Constructor
    // The existing layout node is reused on recomposition, and a new one is created only while
    // inserting. The setters below then refresh its measure policy, resolved locals, key hash and
    // modifier in that order.
    impl.startReusableNode()
    if (impl.inserting) {
      impl.createNode(factory)
    } else {
      impl.useNode()
    }
    RuntimeSupport.setNodeValue(measurePolicy, ComposeUiNodeSetters.SetMeasurePolicy, impl)
    RuntimeSupport.setNodeValue(localMap, ComposeUiNodeSetters.SetResolvedLocals, impl)
    val setKeyHash = ComposeUiNodeSetters.SetCompositeKeyHash
    // The key hash is written only when the node is new or when the remembered hash differs from
    // the current one.
    if (impl.inserting || impl.rememberedValue() != keyHash) {
      com.google.firebase.crashlytics.internal.model.a_2.v(keyHash, impl, keyHash, setKeyHash)
    }
    RuntimeSupport.setNodeValue(materialized, ComposeUiNodeSetters.SetModifier, impl)
    // The two branches use different replace-group keys, so switching visibility replaces the
    // popup's slots instead of misaligning them with the anchor's slots that follow.
    if (state.isVisible()) {
      impl.startReplaceGroup(-1891243071)
      // The flags are remapped into the callee's slot layout. For example, tooltip's bits at 0x70
      // shifted left 15 land in content's slot 0x380000, and state's bits at 0x380 shifted right 3
      // land in slot 0x70.
      PlainTooltipContent(
        positionProvider,
        state,
        scope,
        false,
        isPersistentTooltipShown,
        tooltip,
        impl,
        ((dirtyAll shl 15) and 0x380000) or
          ((dirtyAll and 0xe) or 0x30000 or ((dirtyAll shr 3) and 0x70) or ((dirtyAll shr 6) and 0x380))
      )
      impl.end(false)
    } else {
      impl.startReplaceGroup(-1890863476)
      impl.end(false)
    }

    // The anchor is composed whether or not the popup is visible. For example, content's bits at
    // 0x6000000 shifted right 9 land in TooltipLabel's content slot 0x70000.
    TooltipLabel(
      state,
      isPersistentTooltipShown,
      modifier,
      content,
      impl,
      ((dirtyAll shr 18) and 0xe) or 0x180 or ((dirtyAll shr 3) and 0x70) or ((dirtyAll shr 12) and 0x1c00) or
        (0xe000 and (dirtyAll shl 3)) or ((dirtyAll shr 9) and 0x70000)
    )
    // Closes the box node opened above, after both children have been emitted.
    impl.end(true)

    // The effect callback is rebuilt only when state's slot reads changed (256), or, under
    // identity comparison (0x200), when a different instance arrives.
    val stateChanged = (dirtyAll and 0x380) == 256 || ((dirtyAll and 0x200) != 0 && impl.changedInstance(state))
    var disposeEffect = impl.rememberedValue()
    if (stateChanged || disposeEffect === empty) {
      disposeEffect = TooltipLambda(state, 0)
      impl.updateRememberedValue(disposeEffect)
    }
    @Suppress("UNCHECKED_CAST")
    Effects.disposableEffect(state, disposeEffect as (Any?) -> Any?, impl)
  } else {
    impl.skipToGroupEnd()
  }
  // endRestartGroup returns null when no restartable read happened in this group. Otherwise the
  // block re-runs this call with the caller's original changed flags.
  val restartScope = impl.endRestartGroup()
  if (restartScope != null) {
    restartScope.block = TooltipBoxRestart(positionProvider, tooltip, state, modifier, content, changed)
  }
}

/**
 * Provides LocalContentColor as the given color, and LocalTextStyle as the current text style
 * merged with style. content then runs with both values in place.
 */
fun ProvideLocalContent(
  color: Long,
  style: TextStyle,
  content: (Any?, Any?) -> Any?,
  composer: Composer,
  changed: Int
) {
  val impl = composer as ComposerImpl
  impl.startRestartGroup(-684938728)
  var dirty = if ((changed and 6) == 0) {
    (if (impl.changedLong(color)) 4 else 2) or changed
  } else {
    changed
  }
  if ((changed and 0x30) == 0) {
    dirty = dirty or (if (impl.changed(style)) 32 else 16)
  }
  if ((changed and 0x180) == 0) {
    dirty = dirty or (if (impl.changedInstance(content)) 256 else 128)
  }
  if (impl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
    val textStyleLocal = TextStyles.LocalTextStyle
    // Merging onto the consumed value keeps any inherited text attributes that style leaves unset.
    val mergedStyle = (impl.consume(textStyleLocal) as TextStyle).merge(style)
    val values = arrayOf(
      ContentColors.LocalContentColor.provides(Color(color)),
      textStyleLocal.provides(mergedStyle)
    )
    // content's changed bits move from slot 0x380 down to 0x70, which is where the provider
    // expects them.
    RuntimeSupport.provideLocals(values, content, impl, ((dirty shr 3) and 0x70) or 8)
  } else {
    impl.skipToGroupEnd()
  }
  val restartScope = impl.endRestartGroup()
  if (restartScope != null) {
    restartScope.block = ContentProviderRestart(color, style, content, changed, 0)
  }
}

/**
 * Shows content in a popup placed by positionProvider, with a dismiss handler that shares the
 * scope, the state and the shown flag with the anchor.
 */
fun PlainTooltipContent(
  positionProvider: PopupPositionProvider,
  state: TooltipState,
  scope: CoroutineScope,
  isRich: Boolean,
  isPersistentTooltipShown: MutableState<Boolean>,
  content: ComposableLambda,
  composer: Composer,
  changed: Int
) {
  val impl = composer as ComposerImpl
  impl.startRestartGroup(-1413720282)
  var dirty = if ((changed and 6) == 0) {
    (if (impl.changed(positionProvider)) 4 else 2) or changed
  } else {
    changed
  }
  if ((changed and 0x30) == 0) {
    dirty = dirty or (if (if ((changed and 0x40) == 0) impl.changed(state) else impl.changedInstance(state)) 32 else 16)
  }
  if ((changed and 0x180) == 0) {
    dirty = dirty or (if (impl.changedInstance(null)) 256 else 128)
  }
  if ((changed and 0xc00) == 0) {
    dirty = dirty or (if (impl.changedInstance(scope)) 2048 else 1024)
  }
  if ((changed and 0x6000) == 0) {
    dirty = dirty or (if (impl.changedBoolean(isRich)) 16384 else 8192)
  }
  if ((0x30000 and changed) == 0) {
    dirty = dirty or (if (impl.changed(isPersistentTooltipShown)) 131072 else 65536)
  }
  if ((0x180000 and changed) == 0) {
    dirty = dirty or (if (impl.changedInstance(content)) 1048576 else 524288)
  }
  if (impl.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
    // This description text is passed into the popup's content wrapper together with content.
    val customTooltipDescription = Strings.stringResource(impl, R.string.tooltip_description)
    val dismissChanged = (dirty and 0x380) == 256
    // The dismiss handler is rebuilt when state, the constant slot, scope or the shown flag
    // changed. Otherwise the remembered handler is reused, so the popup sees a stable lambda.
    val invalid = ((dirty and 0x70) == 32 || ((dirty and 0x40) != 0 && impl.changedInstance(state))) or
      dismissChanged or
      impl.changedInstance(scope) or
      ((0x70000 and dirty) == 131072)
    var onDismissRequest = impl.rememberedValue()
    if (invalid || onDismissRequest === ComposerConstants.Empty) {
      onDismissRequest = DismissRequestHandler(state, scope, isPersistentTooltipShown, 3)
      impl.updateRememberedValue(onDismissRequest)
    }
    @Suppress("UNCHECKED_CAST")
    Popups.popup(
      positionProvider,
      onDismissRequest as () -> Any?,
      PopupProperties(isRich, 14),
      ComposableLambdas.rememberLambda(
        -1287705660,
        DescribedTooltipContent(7, customTooltipDescription, content),
        impl
      ),
      impl,
      (dirty and 0xe) or 0xc00,
      0
    )
  } else {
    impl.skipToGroupEnd()
  }
  val restartScope = impl.endRestartGroup()
  if (restartScope != null) {
    restartScope.block = TooltipPopupRestart(positionProvider, state, scope, isRich, isPersistentTooltipShown, content, changed)
  }
}

/**
 * Builds the anchor box. Pointer, semantics, focus and key handlers are chained onto the caller's
 * modifier, and content is composed inside the box.
 */
fun TooltipLabel(
  state: TooltipState,
  isPersistentTooltipShown: MutableState<Boolean>,
  modifier: Modifier,
  content: ComposableLambda,
  composer: Composer,
  changed: Int
) {
  val impl = composer as ComposerImpl
  impl.startRestartGroup(1873232064)
  var dirty = if ((changed and 6) == 0) {
    (if (impl.changedBoolean(true)) 4 else 2) or changed
  } else {
    changed
  }
  if ((changed and 0x30) == 0) {
    dirty = dirty or (if (if ((changed and 0x40) == 0) impl.changed(state) else impl.changedInstance(state)) 32 else 16)
  }
  if ((changed and 0x180) == 0) {
    dirty = dirty or (if (impl.changed(isPersistentTooltipShown)) 256 else 128)
  }
  if ((changed and 0xc00) == 0) {
    dirty = dirty or (if (impl.changedBoolean(false)) 2048 else 1024)
  }
  if ((changed and 0x6000) == 0) {
    dirty = dirty or (if (impl.changed(modifier)) 16384 else 8192)
  }
  if ((0x30000 and changed) == 0) {
    dirty = dirty or (if (impl.changedInstance(content)) 131072 else 65536)
  }
  if (impl.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
    // This scope is separate from TooltipBox's scope. It is created once per anchor and used by
    // the semantics and focus handlers.
    var scopeValue = impl.rememberedValue()
    if (scopeValue === ComposerConstants.Empty) {
      scopeValue = Effects.createCoroutineScope(EmptyCoroutineContext, impl)
      impl.updateRememberedValue(scopeValue)
    }
    val scope = scopeValue as CoroutineScope
    val customTooltipDescription = Strings.stringResource(impl, R.string.tooltip_label)

    // Two pointer-input stages are both keyed on state, so both restart when the state instance
    // changes. They differ only in the handler variant they get.
    val withPointerInput = PointerInputs.pointerInput(
      PointerInputs.pointerInput(modifier, state, AnchorPointerHandler(state, 0)),
      state,
      AnchorPointerHandler(state, 1)
    )
    // The label string, the scope and the state go into the semantics block, which is attached
    // below as a parent semantics node.
    val semanticsBlock = SemanticsBlock(customTooltipDescription, scope, state, 18)
    // Focus handling wraps the semantics layer, and key handling wraps focus. The key handler also
    // receives the shared shown flag.
    val anchorModifier = androidx.compose.ui.input.key.a_2.b(
      androidx.compose.ui.focus.a_2.b(
        withPointerInput.then(ParentSemanticsNodeElement(semanticsBlock)),
        FocusChangeHandler(25, scope, state)
      ),
      KeyEventHandler(3, state, isPersistentTooltipShown)
    )

    val measurePolicy = BoxMeasurePolicies.measurePolicyFor(AlignmentDefaults.TopStart, false)
    val keyHash = impl.compositeKeyHash.hashCode()
    val localMap = impl.currentLocalMap()
    val materialized = ComposedModifiers.materialize(anchorModifier, impl)
    val factory = ComposeUiNodeSetters.Constructor
    impl.startReusableNode()
    if (impl.inserting) {
      impl.createNode(factory)
    } else {
      impl.useNode()
    }
    RuntimeSupport.setNodeValue(measurePolicy, ComposeUiNodeSetters.SetMeasurePolicy, impl)
    RuntimeSupport.setNodeValue(localMap, ComposeUiNodeSetters.SetResolvedLocals, impl)
    val setKeyHash = ComposeUiNodeSetters.SetCompositeKeyHash
    if (impl.inserting || impl.rememberedValue() != keyHash) {
      com.google.firebase.crashlytics.internal.model.a_2.v(keyHash, impl, keyHash, setKeyHash)
    }
    RuntimeSupport.setNodeValue(materialized, ComposeUiNodeSetters.SetModifier, impl)
    // content's bits move from slot 0x70000 down to 0xe, the only slot its lambda receives.
    content.invoke(impl, (dirty shr 15) and 0xe)
    impl.end(true)
  } else {
    impl.skipToGroupEnd()
  }
  val restartScope = impl.endRestartGroup()
  if (restartScope != null) {
    restartScope.block = RecomposeBlock(state, isPersistentTooltipShown, modifier, content, changed, 7)
  }
}

/**
 * Returns null when the measurable carries no parent data or carries data of another type.
 */
fun getCurrentValue(measurable: Measurable): Any? = (measurable.parentData() as? ParentDataHolder)?.value

fun getString(composer: Composer, id: Int): String {
  val configurationLocal = AndroidCompositionLocals_androidKt.a
  val impl = composer as ComposerImpl
  // This local's value is discarded. Reading it subscribes the caller to its changes, so the
  // string is fetched again when it changes.
  impl.consume(configurationLocal)
  return (impl.consume(AndroidCompositionLocals_androidKt.b) as Context).resources.getString(id)
}

/**
 * Combines the system-bar insets and the display-cutout insets into one union.
 */
fun colorPair(composer: Composer): UnionInsets {
  val systemBars = WindowInsetsHolder.current(composer).systemBars
  val displayCutout = WindowInsetsHolder.current(composer).displayCutout
  return UnionInsets(systemBars, displayCutout)
}

// Int.MAX_VALUE is treated as infinity and returned unchanged.
// Otherwise subtract and clamp to zero.
fun subtractClamped(minuend: Int, subtrahend: Int): Int {
  if (minuend == Int.MAX_VALUE) return minuend
  // For example, 10 and 15 give 0, and 20 and 5 give 15.
  return (minuend - subtrahend).coerceAtLeast(0)
}
