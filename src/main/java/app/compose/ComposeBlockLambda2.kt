/*
 * Runs one of two composable bodies chosen by caseIndex, casting the untyped captures to whatever
 * that case needs. Case 0 emits a box layout node whose modifier is built around a remembered
 * LayoutCallback. It then composes content inside the node, followed by the ComposeAction
 * rendering its Function0. Any other index forwards four Function2 captures plus content to
 * BlockLambdaHelper.render. Both paths skip their whole group when shouldExecute declines.
 */
package app.compose

import app.adapters.LayoutCallback
import app.core.ComposeAction
import app.ui.composables.BlockLambdaHelper
import composable.ComposableBlock
import layout.BoxLayouts
import node.NodeUpdater
import runtime.ComposeContext
import runtime.ComposeContextImpl
import runtime.LayoutState
import runtime.RuntimeFunctions
import ui.Alignments
import ui.ModifierChain
import ui.Modifiers

/**
 * Captures are typed Any? or Function<*> and are cast per case, so a capture of the wrong type for
 * the chosen caseIndex fails with ClassCastException when invoked.
 */
@Suppress("UNCHECKED_CAST")
class ComposeBlockLambda2(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val content: ComposableBlock,
    @JvmField val handler: Any?,
    @JvmField val action: Function<*>,
    @JvmField val caseIndex: Int
) : Function2<ComposeContext, Int, Unit> {

    override fun invoke(composer: ComposeContext, changed: Int) {
        when (caseIndex) {
            0 -> {
                val impl = composer as ComposeContextImpl
                // The second flag is false only when the low two bits of changed equal 2:
                // changed=2 gives (0, false), changed=3 gives (1, true), changed=0 gives (0,
                // true).
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val base = firstArg as ModifierChain
                    val layoutState = secondArg as LayoutState
                    var remembered = impl.rememberedValue()
                    // The callback is built only when the slot still holds Empty, on first
                    // composition, and the stored instance is reused on every later pass.
                    if (remembered === ComposeContext.Empty) {
                        remembered = LayoutCallback(layoutState, 2)
                        impl.updateRememberedValue(remembered)
                    }
                    val modifier = androidx.compose.ui.layout.a_2.d(base, remembered as Function1<Any?, Unit>)
                    val composeAction = handler as ComposeAction
                    val onAction = action as Function0<Unit>
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.boxAlignment, true)
                    val hashCode = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = Modifiers.materialize(modifier, impl)
                    val factory = NodeUpdater.nodeFactory
                    // Emits the box node and applies its measure policy, locals and modifier
                    impl.startReusableNode()
                    // A new node is created only while inserting; on recomposition the existing
                    // node at this position is reused.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    RuntimeFunctions.updateNode(measurePolicy, NodeUpdater.setMeasurePolicy, impl)
                    RuntimeFunctions.updateNode(localMap, NodeUpdater.setLocalMap, impl)
                    val setKeyHash = NodeUpdater.setKeyHash
                    // The key hash is pushed when the node is new or when the slot value read here
                    // differs from the current compound key hash, so an unchanged hash costs no
                    // update.
                    if (impl.inserting || impl.rememberedValue() != hashCode) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(hashCode, impl, hashCode, setKeyHash)
                    }
                    RuntimeFunctions.updateNode(materialized, NodeUpdater.setModifier, impl)
                    // Everything composed between startReusableNode and end attaches to this node;
                    // content runs before the action, so it is emitted first.
                    content.invoke(impl, 0)
                    composeAction.render(onAction, impl, 6)
                    impl.end(true)
                } else {
                    // Skipping leaves the previously emitted node and its children as they were.
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val impl = composer as ComposeContextImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val first = firstArg as Function2<ComposeContext, Int, Unit>
                    val second = secondArg as Function2<ComposeContext, Int, Unit>
                    val third = handler as Function2<ComposeContext, Int, Unit>
                    val fourth = action as Function2<ComposeContext, Int, Unit>
                    // The order is first, second, content, third, fourth; content needs no cast
                    // because the constructor already types it.
                    BlockLambdaHelper.render(first, second, content, third, fourth, impl, 384)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
    }
}
