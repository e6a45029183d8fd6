/*
 * Holds an original text, its substitution pattern, a show flag and a separate layout cache.
 * Equality and hashing cover all four fields, while `toString` prints only the cache and the flag.
 */
package app.text.layout

import com.google.firebase.crashlytics.internal.model.a_2

class TextSubstitution(
    val text: String,
    var pattern: String
) {
    /**
     * Stays false until the toggle action sets it.
     */
    var isShowingSubstitution: Boolean = false
    var layoutCache: AutoTransferStatusLambda? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is TextSubstitution
                && text == other.text
                && pattern == other.pattern
                && isShowingSubstitution == other.isShowingSubstitution
                && layoutCache == other.layoutCache

    }

    /**
     * Starts from the text hash times 31 and folds in the pattern and the flag. The cache hash is
     * added at the end, counting as 0 when the cache is null.
     */
    override fun hashCode(): Int = a_2.d((text.hashCode() * 31).hashCombine(31, pattern), 31, isShowingSubstitution) + (layoutCache?.hashCode() ?: 0)

    override fun toString(): String {
        return "TextSubstitution(layoutCache=${layoutCache}, isShowingSubstitution=${isShowingSubstitution})"
    }
}
