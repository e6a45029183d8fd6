/*
 * Dispatches on caseIndex to one of eleven composable bodies, each casting captured and extra to
 * the types that case expects. Cases 1, 4, 6 and 7 emit a layout node by hand in a fixed order:
 * start a reusable node, then create or reuse it. They next push the measure policy, the locals,
 * the key hash and the modifier, compose children, and end the group. Other cases remember a
 * derived state or callback in the composer's slot and hand it to a renderer, rebuilding it when
 * its input changes. Case 9 keeps a lazy item's cached index in step with its key before rendering
 * it.
 */
package app.compose

import album.AlbumInfo
import album.AlbumItem
import app.adapters.LayoutCallback
import app.core.StateHolder
import app.flow.ContentScope
import app.flow.ItemEffect
import app.flow.TooltipLambda
import app.ui.composables.BoxScopeHolder
import app.ui.composables.ColumnScopeHolder
import app.ui.composables.DrawLambda
import app.ui.composables.IndicatorState
import app.ui.composables.MaterialThemeHolder
import app.ui.composables.ShapeProvider
import app.ui.composables.Sizes
import app.ui.composables.ThemeState
import backpress.ItemSelector
import composable.ComposableBlock
import layout.Arrangements
import layout.BoxLayouts
import layout.ColumnContentScope
import layout.ColumnPolicy
import layout.ContentPadding
import lazy.ColumnState
import lazy.ItemContent
import lazy.ItemHolder
import lazy.ItemScope
import lazy.ItemsProvider
import node.NodeUpdater
import runtime.ComposeContext
import runtime.ComposeContextImpl
import runtime.EffectRunner
import runtime.LayoutState
import runtime.RuntimeFunctions
import runtime.StateValue
import semantic.SemanticModifiers
import tokens.ShapeKeyTokens
import ui.Alignments
import ui.ModifierChain
import ui.Modifiers

/**
 * Any caseIndex outside 0 to 9, negatives included, falls to the else branch, which expects
 * captured to be a ComposableBlock and extra an ItemScope.
 */
@Suppress("UNCHECKED_CAST")
class ComposeLambda(
    @JvmField val caseIndex: Int,
    @JvmField val captured: Any?,
    @JvmField val extra: Any?
) : Function2<ComposeContext, Int, Unit> {
    override fun invoke(composer: ComposeContext, changed: Int) {
        when (caseIndex) {
            0 -> {
                val stateHolder = captured as StateHolder
                val impl = composer as ComposeContextImpl
                // As in every case, the body runs only when shouldExecute agrees; for example
                // changed=6 is passed as (0, false) because its low two bits are 2.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val holderChanged = impl.changed(stateHolder)
                    var remembered = impl.rememberedValue()
                    // The derived state is rebuilt when the StateHolder is reported changed or on
                    // first composition, so the ItemSelector reads the holder now captured;
                    // otherwise the remembered state is reused.
                    if (holderChanged || remembered === ComposeContext.Empty) {
                        remembered = RuntimeFunctions.createDerivedState(ItemSelector(stateHolder))
                        impl.updateRememberedValue(remembered)
                    }
                    val derived = remembered as StateValue<*>
                    // Reading derived.value during composition yields the selected item, and the
                    // cast fails unless it is an AlbumItem.
                    AlbumLambdaDispatcher.Render(extra as AlbumInfo, derived.value as AlbumItem, impl, 0)
                } else {
                    // Skipping reuses the previous output without reading the derived state.
                    impl.skipToGroupEnd()
                }
            }

            1 -> {
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.layout.c_2.a(ModifierChain.Companion, Sizes.minWidth, Sizes.minHeight),
                        captured as ContentPadding
                    )
                    val arrangement = Arrangements.vertical
                    val content = extra as Function3<Any?, Any?, Any?, Any?>
                    // The column measure policy is remembered from the vertical arrangement and
                    // the column alignment rather than rebuilt on each pass.
                    val measurePolicy = ColumnPolicy.rememberColumnMeasurePolicy(arrangement, Alignments.columnAlignment, impl, 54)
                    val hashCode = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = Modifiers.materialize(modifier, impl)
                    val factory = NodeUpdater.nodeFactory
                    // Emits the layout node and applies its measure policy, locals and modifier
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    RuntimeFunctions.updateNode(measurePolicy, NodeUpdater.setMeasurePolicy, impl)
                    RuntimeFunctions.updateNode(localMap, NodeUpdater.setLocalMap, impl)
                    val setKeyHash = NodeUpdater.setKeyHash
                    // The key hash is written only for a new node or when the slot value differs
                    // from the current compound key hash.
                    if (impl.inserting || impl.rememberedValue() != hashCode) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(hashCode, impl, hashCode, setKeyHash)
                    }
                    RuntimeFunctions.updateNode(materialized, NodeUpdater.setModifier, impl)
                    // Children receive the shared ColumnContentScope instance as their receiver
                    // and are composed inside the column node before end closes it.
                    content.invoke(ColumnContentScope.instance, impl, 6)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            2 -> {
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Only the style of the captured ThemeState is forwarded; extra is the content
                    // composed under that theme.
                    MaterialThemeHolder.ProvideTheme(
                        (captured as ThemeState).style,
                        extra as Function2<ComposeContext, Int, Unit>,
                        impl,
                        0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }

            3 -> {
                val state = captured as StateValue<*>
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = androidx.compose.ui.layout.a_2.c(ModifierChain.Companion, "indicator")
                    val stateChanged = impl.changed(state)
                    var remembered = impl.rememberedValue()
                    // A new DrawLambda is remembered when the state is reported changed or on
                    // first composition; otherwise the stored one is reused.
                    if (stateChanged || remembered === ComposeContext.Empty) {
                        remembered = DrawLambda(state, 1)
                        impl.updateRememberedValue(remembered)
                    }
                    // The box has no children; the IndicatorState color and the shape resolved
                    // from the indicator token are passed in with the modifier.
                    BoxLayouts.emptyBox(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.ui.graphics.a_2.a(modifier, remembered as Function1<Any?, Unit>),
                            (extra as IndicatorState).color,
                            ShapeProvider.fromToken(ShapeKeyTokens.indicatorShape, impl)
                        ),
                        impl,
                        0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }

            4 -> {
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = captured as Function3<Any?, Any?, Any?, Any?>
                    val scope = extra as BoxScopeHolder
                    val modifier = ModifierChain.Companion
                    // The sequence below is the same as in cases 1, 6 and 7. Here it uses a plain
                    // ModifierChain and a box policy built with false as its second argument.
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.boxAlignment, false)
                    val hashCode = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = Modifiers.materialize(modifier, impl)
                    val factory = NodeUpdater.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    RuntimeFunctions.updateNode(measurePolicy, NodeUpdater.setMeasurePolicy, impl)
                    RuntimeFunctions.updateNode(localMap, NodeUpdater.setLocalMap, impl)
                    val setKeyHash = NodeUpdater.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != hashCode) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(hashCode, impl, hashCode, setKeyHash)
                    }
                    RuntimeFunctions.updateNode(materialized, NodeUpdater.setModifier, impl)
                    // content receives the captured BoxScopeHolder as its scope and composes
                    // inside the box node.
                    content.invoke(scope, impl, 6)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            5 -> {
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = captured as Function3<Any?, Any?, Any?, Any?>
                    // extra is cast as nullable, but the !! below throws NullPointerException when
                    // it is null, so this case needs a non-null ColumnScopeHolder.
                    val scope = extra as ColumnScopeHolder?
                    content.invoke(scope!!, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            6 -> {
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val base = ModifierChain.Companion
                    val layoutState = captured as LayoutState
                    var remembered = impl.rememberedValue()
                    // The callback is created only on first composition and is not keyed on
                    // layoutState, so later passes keep the first instance.
                    if (remembered === ComposeContext.Empty) {
                        remembered = LayoutCallback(layoutState, 5)
                        impl.updateRememberedValue(remembered)
                    }
                    val modifier = androidx.compose.ui.layout.a_2.d(base, remembered as Function1<Any?, Unit>)
                    val content = extra as ComposableBlock
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.boxAlignment, false)
                    val hashCode = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = Modifiers.materialize(modifier, impl)
                    val factory = NodeUpdater.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    RuntimeFunctions.updateNode(measurePolicy, NodeUpdater.setMeasurePolicy, impl)
                    RuntimeFunctions.updateNode(localMap, NodeUpdater.setLocalMap, impl)
                    val setKeyHash = NodeUpdater.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != hashCode) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(hashCode, impl, hashCode, setKeyHash)
                    }
                    RuntimeFunctions.updateNode(materialized, NodeUpdater.setModifier, impl)
                    // content composes inside the box before end closes the node group.
                    content.invoke(impl, 0)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            7 -> {
                val text = captured as String
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val base = ModifierChain.Companion
                    val textChanged = impl.changed(text)
                    var remembered = impl.rememberedValue()
                    // A changed text or first composition builds a new TooltipLambda; otherwise
                    // the remembered one is reused for the semantics modifier.
                    if (textChanged || remembered === ComposeContext.Empty) {
                        remembered = TooltipLambda(text, 5)
                        impl.updateRememberedValue(remembered)
                    }
                    val modifier = SemanticModifiers.semantics(base, false, remembered as Function1<Any?, Unit>)
                    val content = extra as ComposableBlock
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.boxAlignment, false)
                    val hashCode = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = Modifiers.materialize(modifier, impl)
                    val factory = NodeUpdater.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    RuntimeFunctions.updateNode(measurePolicy, NodeUpdater.setMeasurePolicy, impl)
                    RuntimeFunctions.updateNode(localMap, NodeUpdater.setLocalMap, impl)
                    val setKeyHash = NodeUpdater.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != hashCode) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(hashCode, impl, hashCode, setKeyHash)
                    }
                    RuntimeFunctions.updateNode(materialized, NodeUpdater.setModifier, impl)
                    // The box content is composed after its semantics modifier has been applied to
                    // the node.
                    content.invoke(impl, 0)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            // captured is invoked with extra as its ContentScope receiver; nothing is remembered
            // in this case.
            8 -> {
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    (captured as Function3<Any?, Any?, Any?, Any?>).invoke(extra as ContentScope, impl, 6)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            9 -> {
                val columnState = captured as ColumnState
                val itemHolder = extra as ItemHolder
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The provider is read fresh on each pass, so the size and keys checked below
                    // reflect the current list.
                    val provider = columnState.itemProvider.invoke() as ItemsProvider
                    var index = itemHolder.index
                    val key = itemHolder.key
                    // Relocate the item by its key when the cached index no longer matches
                    if (index >= provider.size() || provider.key(index) != key) {
                        // Example: a cached index 3 with provider size 3 is out of range, so
                        // indexOf(key) is used. If it returns 1, the holder is updated to 1. If it
                        // returns -1, the holder keeps 3 and this pass renders nothing.
                        index = provider.indexOf(key)
                        if (index != -1) {
                            itemHolder.index = index
                        }
                    }
                    // The two branches open replace groups with distinct keys, so switching
                    // between a found and a missing item replaces the group's contents instead of
                    // mixing their slot data.
                    if (index != -1) {
                        impl.startReplaceGroup(-1664741271)
                        ItemContent.render(provider, columnState.stateHolder, index, itemHolder.key, impl, 0)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-1664505826)
                        impl.end(false)
                    }
                    // A new ItemEffect is remembered when the ItemHolder instance is reported
                    // changed or on first composition.
                    val holderChanged = impl.changedInstance(itemHolder)
                    var remembered = impl.rememberedValue()
                    if (holderChanged || remembered === ComposeContext.Empty) {
                        remembered = ItemEffect(itemHolder, 9)
                        impl.updateRememberedValue(remembered)
                    }
                    // The item key is passed as the effect key, and the effect is registered
                    // whether or not the item was found above.
                    EffectRunner.disposableEffect(key, remembered as Function1<Any?, Any?>, impl)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            else -> {
                // captured is invoked as a ComposableBlock with extra as its ItemScope.
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    (captured as ComposableBlock).invoke(extra as ItemScope, impl, 0)
                } else {
                    // Skipping leaves the previously composed content in place.
                    impl.skipToGroupEnd()
                }
            }
        }
    }
}
