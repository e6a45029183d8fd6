/*
 * Wraps Android segment-finder APIs: one builds a grapheme-cluster finder over text and paint, the
 * other casts an untyped object back to SegmentFinder.
 */
package app.input;

public abstract class SegmentFinders {
    public static android.text.GraphemeClusterSegmentFinder createGraphemeClusterFinder(CharSequence charSequence, android.text.TextPaint textPaint) {
        return new android.text.GraphemeClusterSegmentFinder(charSequence, textPaint);
    }

    public static android.text.SegmentFinder toSegmentFinder(Object object) {
        return (android.text.SegmentFinder)object;
    }
}
