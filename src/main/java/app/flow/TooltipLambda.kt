/*
 * Dispatches a single one-argument callback on an integer id, with target cast to whatever that
 * branch expects. Branches cover a tooltip disposable effect, semantics invalidation, grid span
 * and list key lookups, drag-to-scroll for grids and lists, composition read recording, recomposer
 * shutdown, saveability checks, prefetch-state collection, font re-resolution and pager page
 * updates. Because target and p1 are cast without checks, the id and the argument types must match
 * or the cast throws.
 */
package app.flow

import checks.Preconditions
import font.FontResolver
import font.TypefaceRequest
import gestures.ScrollConfig
import grid.GridMeasureResult
import grid.GridSpanLookup
import grid.GridState
import handlers.DisposableResult
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import lazylayout.LazyItemStateHolder
import lazylayout.PinnableItemHandle
import lazylayout.PrefetchState
import lazylayout.TraversablePrefetchStateNode
import list.JobCompletionHandler
import list.ListItemKeys
import list.ListMeasureResult
import list.ListState
import material.TooltipState
import node.LayoutNode
import node.SemanticsNodes
import node.TraverseAction
import observer.ObservedScopeMap
import pager.PagerScroller
import runtime.CompositionImpl
import runtime.ControlledComposition
import runtime.Recomposer
import runtime.RecomposerState
import saveable.SaveableStateRegistry
import semantics.SemanticsPropertyReceiver
import snapshots.StateObjectImpl

/**
 * A single class handles many callback shapes, which avoids one class per lambda. The id must
 * agree with target's actual type.
 */
class TooltipLambda(val target: Any?, val id: Int) : (Any?) -> Any? {

  /**
   * config is not stored. The constructor maps to id 14, which falls into the pager branch.
   */
  constructor(scroller: PagerScroller, config: ScrollConfig) : this(scroller, 14)

  override fun invoke(p1: Any?): Any? {
    when (id) {
      0 -> {
        val state = target as TooltipState
        // Supplies the disposable-effect result for the TooltipBox effect.
        return DisposableResult(state, 9)
      }
      1 -> {
        val receiver = target as SemanticsPropertyReceiver
        // Sets the node's Y flag and calls its X with the receiver. It then invalidates semantics
        // so the new properties are picked up.
        val node = p1 as ParentSemanticsNode
        node.Y = true
        node.X.invoke(receiver)
        SemanticsNodes.invalidateSemantics(node)
        return false
      }
      2 -> {
        val spans = target as GridSpanLookup
        return spans.lookup(p1 as Int, spans.defaultValue)
      }
      3 -> {
        val state = target as GridState
        var consumed = 0f

        // Negate to map positive drag deltas to negative scrolls
        var scrollToApply = -(p1 as Float)

        // The drag proceeds only when its direction can still scroll. Otherwise consumed stays 0
        // and nothing is applied.
        if ((!(scrollToApply < 0f) || state.canScrollForward()) && (!(scrollToApply > 0f) || state.canScrollBackward())) {
          // A new drag must start with at most half a pixel still pending.
          if (!(Math.abs(state.scrollToBeConsumed) <= 0.5f)) {
            Preconditions.fail("entered drag with non-zero pending scroll")
          }
          state.scrollStarted = true
          state.scrollToBeConsumed += scrollToApply
          if (Math.abs(state.scrollToBeConsumed) > 0.5f) {
            val pending = state.scrollToBeConsumed
            val offsetToScroll = Math.round(pending)
            var currentItemInfo: GridMeasureResult? = null
            // Tries a cheap shift of the last measured layout. When a lookahead approach result
            // exists, that result must also shift; if it cannot, currentItemInfo stays null and
            // the remeasure path runs.
            val scrolled = (state.layoutInfoState.getValue() as GridMeasureResult).copyWithScrollDelta(
              offsetToScroll,
              !state.hasLookahead
            )
            if (scrolled != null) {
              val approach = state.approachMeasureResult
              if (approach != null) {
                val approachScrolled = approach.copyWithScrollDelta(offsetToScroll, true)
                if (approachScrolled != null) {
                  state.approachMeasureResult = approachScrolled
                  currentItemInfo = scrolled
                }
              } else {
                currentItemInfo = scrolled
              }
            } else {
              currentItemInfo = scrolled
            }

            // The value passed to prefetch is the amount consumed in this pass, which is the
            // pending amount minus what is still left.
            if (currentItemInfo != null) {
              state.applyMeasureResult(currentItemInfo, state.hasLookahead, true)
              state.placementInvalidator.setValue(Unit)
              state.notifyPrefetch(pending - state.scrollToBeConsumed, currentItemInfo)
            } else {
              val remeasurement = state.remeasurement
              if (remeasurement != null) {
                (remeasurement as LayoutNode).forceRemeasure()
              }
              state.notifyPrefetch(pending - state.scrollToBeConsumed, state.layoutInfo())
            }
          }

          // Anything more than half a pixel still pending is taken out of the consumed amount and
          // cleared. For example, with -10 pending and -4 left, -6 is consumed and 6 is returned.
          if (!(Math.abs(state.scrollToBeConsumed) <= 0.5f)) {
            scrollToApply -= state.scrollToBeConsumed
            state.scrollToBeConsumed = 0.0f
          }
          consumed = scrollToApply
        }
        // Negating again hands the result back in the caller's drag sign.
        return -consumed
      }
      4 -> {
        return (target as ListItemKeys).keyAt(p1 as Int)
      }
      5 -> {
        val state = target as ListState
        var consumed = 0f

        // Negate to map positive drag deltas to negative scrolls
        var scrollToApply = -(p1 as Float)

        // Same drag handling as the grid branch, applied to a list state.
        if ((!(scrollToApply < 0f) || state.canScrollForward()) && (!(scrollToApply > 0f) || state.canScrollBackward())) {
          if (!(Math.abs(state.scrollToBeConsumed) <= 0.5f)) {
            Preconditions.fail("entered drag with non-zero pending scroll")
          }
          state.scrollToBeConsumed += scrollToApply
          if (Math.abs(state.scrollToBeConsumed) > 0.5f) {
            val pending = state.scrollToBeConsumed
            val offsetToScroll = pending.roundToInt()
            var currentItemInfo: ListMeasureResult? = null
            val scrolled = (state.layoutInfoState.getValue() as ListMeasureResult).copyWithScrollDelta(
              offsetToScroll,
              !state.hasLookahead
            )
            if (scrolled != null) {
              val approach = state.approachMeasureResult
              if (approach != null) {
                val approachScrolled = approach.copyWithScrollDelta(offsetToScroll, true)
                if (approachScrolled != null) {
                  state.approachMeasureResult = approachScrolled
                  currentItemInfo = scrolled
                }
              } else {
                currentItemInfo = scrolled
              }
            } else {
              currentItemInfo = scrolled
            }

            if (currentItemInfo != null) {
              state.applyMeasureResult(currentItemInfo, state.hasLookahead, true)
              state.placementInvalidator.setValue(Unit)
              state.notifyPrefetch(pending - state.scrollToBeConsumed, currentItemInfo)
            } else {
              val remeasurement = state.remeasurement
              if (remeasurement != null) {
                (remeasurement as LayoutNode).forceRemeasure()
              }
              state.notifyPrefetch(pending - state.scrollToBeConsumed, state.layoutInfo())
            }
          }

          if (!(Math.abs(state.scrollToBeConsumed) <= 0.5f)) {
            scrollToApply -= state.scrollToBeConsumed
            state.scrollToBeConsumed = 0.0f
          }
          consumed = scrollToApply
        }
        return -consumed
      }
      6 -> {
        ((target as ControlledComposition) as CompositionImpl).recordReadOf(p1)
        return Unit
      }
      7 -> {
        val recomposer = target as Recomposer
        val cause = p1 as Throwable?
        val cancellation = CancellationException("Recomposer effect job completed")
        cancellation.initCause(cause)
        // The state is changed under stateLock so shutdown cannot interleave with other state
        // transitions.
        synchronized(recomposer.stateLock) {
          val runnerJob = recomposer.runnerJob
          // With a runner, the state moves to ShuttingDown and the runner is cancelled. The final
          // step waits for the runner's completion handler.
          if (runnerJob != null) {
            recomposer.state.updateState(null, RecomposerState.ShuttingDown)
            runnerJob.cancel(cancellation)
            recomposer.workContinuation = null
            runnerJob.invokeOnCompletion(JobCompletionHandler(2, recomposer, cause))
          } else {
            // With no runner, the recomposer goes directly to ShutDown and records the
            // cancellation as its close cause.
            recomposer.closeCause = cancellation
            recomposer.state.updateState(null, RecomposerState.ShutDown)
          }
        }
        return Unit
      }
      8 -> {
        val scopeMap = target as ObservedScopeMap
        if (p1 is StateObjectImpl) {
          // State objects also record the read in their own bookkeeping before the scope map
          // records it.
          p1.recordReadIn(4)
        }
        scopeMap.recordRead(p1)
        return Unit
      }
      9 -> {
        val handle = target as PinnableItemHandle
        return DisposableResult(handle, 10)
      }
      10 -> {
        val holder = target as LazyItemStateHolder
        return DisposableResult(holder, 12)
      }
      11 -> {
        val registry = target as SaveableStateRegistry?
        return if (registry != null) registry.canBeSaved(p1) else true
      }
      12 -> {
        @Suppress("UNCHECKED_CAST")
        val results = target as Ref.ObjectRef<MutableList<PrefetchState>?>
        val node = p1 as TraversablePrefetchStateNode
        val prefetchState = node.X
        // The list is created on the first match and appended to afterwards. It is stored back
        // into the ref either way.
        var list = results.element
        if (list != null) {
          list.add(prefetchState)
        } else {
          list = mutableListOf(prefetchState)
        }
        results.element = list
        // Skipping the subtree collects only the outermost prefetch state on each branch.
        return TraverseAction.SkipSubtreeAndContinueTraversal
      }
      13 -> {
        val resolver = target as FontResolver
        val request = p1 as TypefaceRequest
        // Resolves a copy of the request with its first field set to null, keeping weight, style,
        // synthesis and cache key.
        return resolver.resolve(
          TypefaceRequest(null, request.fontWeight, request.fontStyle, request.fontSynthesis, request.cacheKey)
        ).value
      }
      else -> {
        val scroller = target as PagerScroller
        val delta = p1 as Float
        val pagerState = scroller.state
        // The drag is converted to whole pages, and a page size of 0 counts as 0 pages. For
        // example, 250 over 100 gives 2.5, which rounds to 3.
        val pages = (if (pagerState.pageSizeWithSpacing() != 0) delta / pagerState.pageSizeWithSpacing() else 0f).roundToInt()
        // The target page is clamped to the pager's valid range before it is stored.
        val page = pagerState.coercePage(pagerState.currentPage() + pages)
        pagerState.scrollPosition.updateCurrentPage(page)
        return Unit
      }
    }
  }
}
