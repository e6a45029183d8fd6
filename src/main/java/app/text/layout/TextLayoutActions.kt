/*
 * Gives one node three actions, chosen by `kind`. Action 0 builds a snapshot `LayoutResult` from
 * the owner's layout cache and appends it to a caller-supplied list. Action 1 creates or updates
 * the owner's `TextSubstitution` together with that substitution's own layout cache. Any other
 * kind only switches whether the substitution is shown. Actions 1 and 2 share the state in
 * `owner.textSubstitution`; action 2 has no effect until action 1 has created a substitution.
 */
package app.text.layout

import graphics.Color
import node.NodeInvalidator
import paragraph.ParagraphInfo
import text.AlbumLambdaDispatcher
import text.AnnotatedText
import text.LayoutInput
import text.LayoutResult

// kind 0: collects the current layout result, 1: sets the substitution text, otherwise: toggles showing the substitution
class TextLayoutActions(val owner: AutoTransferActionLambda0, val kind: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = argument as MutableList<Any?>
                val status = owner.layoutCache()
                // The owner's style is copied with its colour set to `Transparent`, so the
                // snapshot never carries the owner's own text colour.
                val typography = owner.style.copy(color = Color.Transparent)
                var resultLayout: LayoutResult? = null
                val layoutDirection = status.layoutDirection
                // A result is built only when the layout direction, density, paragraph and last
                // layout are all non-null; otherwise the list is left unchanged.
                if (layoutDirection != null) {
                    val density = status.density
                    if (density != null) {
                        val text = AnnotatedText(status.text)
                        if (status.paragraph != null && status.lastLayout != null) {
                            // Constraints with the bits of 0x1FFFFFFFC cleared
                            val constraints = status.constraints and 0x1FFFFFFFCL.inv()
                            // The input, the dispatcher and its `ParagraphInfo` all share the same
                            // text, typography, masked constraints, density and font resolver.
                            // This keeps the snapshot's input and its measured paragraph
                            // consistent, and `status.layoutSize` is reused as the result size.
                            resultLayout = LayoutResult(
                                LayoutInput(
                                    text,
                                    typography,
                                    emptyList(),
                                    status.maxLines,
                                    status.softWrap,
                                    status.overflow,
                                    density,
                                    layoutDirection,
                                    status.fontResolver,
                                    constraints
                                ),
                                AlbumLambdaDispatcher(
                                    ParagraphInfo(text, typography, emptyList(), density, status.fontResolver),
                                    constraints,
                                    status.maxLines,
                                    status.overflow
                                ),
                                status.layoutSize
                            )
                        }
                    }
                }
                if (resultLayout != null) {
                    list.add(resultLayout)
                }
                // The Boolean result reports whether an item was appended, so callers can tell an
                // empty snapshot from a built one.
                resultLayout != null
            }
            1 -> {
                // Only the plain text of the `AnnotatedText` argument is used; any other argument
                // type throws `ClassCastException`.
                val substitution = (argument as AnnotatedText).text
                val existing = owner.textSubstitution
                if (existing != null) {
                    // When the new text equals the current pattern, no fields are touched, but the
                    // invalidations below still run.
                    if (substitution != existing.pattern) {
                        existing.pattern = substitution
                        val cache = existing.layoutCache
                        if (cache != null) {
                            // The cache is refreshed from the owner's current style, font
                            // resolver, overflow, wrapping and line limits, so the substitution
                            // lays out with the same parameters as the owner.
                            cache.text = substitution
                            cache.style = owner.style
                            cache.fontResolver = owner.fontResolver
                            cache.overflow = owner.overflow
                            cache.softWrap = owner.softWrap
                            cache.maxLines = owner.maxLines
                            cache.minLines = owner.minLines
                            // The old state is shifted two bits left and its low bits are set to
                            // 2. For example, a state of 1 becomes 4, then 6.
                            cache.layoutState = cache.layoutState shl 2 or 2L
                            cache.invalidate()
                        }
                    }
                } else {
                    // A new substitution starts with its showing flag false, pairing the owner's
                    // text with the substitution text.
                    val created = TextSubstitution(owner.text, substitution)
                    val status = AutoTransferStatusLambda(
                        substitution, owner.style, owner.fontResolver, owner.overflow, owner.softWrap, owner.maxLines, owner.minLines
                    )
                    // The new cache takes its density from the owner's layout cache, even if that
                    // density is still null.
                    status.updateDensity(owner.layoutCache().density)
                    created.layoutCache = status
                    owner.textSubstitution = created
                }
                // Semantics, measurement and draw are invalidated after both branches, so this
                // action always returns true.
                NodeInvalidator.invalidateSemantics(owner)
                NodeInvalidator.invalidateMeasurement(owner)
                NodeInvalidator.invalidateDraw(owner)
                true
            }
            else -> {
                // The argument must be a Boolean; any other type throws `ClassCastException`.
                val showing = argument as Boolean
                val existing = owner.textSubstitution
                // Without an existing substitution the action does nothing, returns false and
                // skips all invalidations.
                if (existing == null) {
                    false
                } else {
                    existing.isShowingSubstitution = showing
                    NodeInvalidator.invalidateSemantics(owner)
                    NodeInvalidator.invalidateMeasurement(owner)
                    NodeInvalidator.invalidateDraw(owner)
                    true
                }
            }
        }
    }
}
