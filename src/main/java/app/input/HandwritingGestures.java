/*
 * Turns handwriting gestures into text edit operations and hands them to a dispatch callback.
 * Fallback text is inserted when the gesture supplies any. A word range becomes a selection at the
 * range end followed by a DeleteBeforeOp of the range length, and it can first be widened over the
 * whitespace next to it. A granularity code is mapped to a granularity kind.
 */
package app.input;

import android.view.inputmethod.HandwritingGesture;

import app.adapters.DispatchLambda;

import app.text.chars.CodePoints;

import app.text.edit.DeleteBeforeOp;
import app.text.edit.InsertTextOp;
import app.text.edit.SetSelectionOp;
import app.text.edit.TextEditOp;

import app.text.range.GranularityKind;
import app.text.range.StyledText;
import app.text.range.TextSpan;
import app.text.range.TextSpans;

public abstract class HandwritingGestures {
    public static int handleFallbackText(HandwritingGesture handwritingGesture, DispatchLambda dispatchLambda) {
        String string = handwritingGesture.getFallbackText();
        // With no fallback text nothing is dispatched and 3 is returned; otherwise the text is
        // inserted and 5 is returned.
        if (string == null) {
            return 3;
        }
        dispatchLambda.invoke(new InsertTextOp(string, 1));
        return 5;
    }

    public static void selectWordGesture(long range, StyledText styledText, boolean adjustRange, DispatchLambda dispatchLambda) {
        if (adjustRange) {
            int codePointAfter;
            TextSpan.Companion.getClass();
            // The range packs start in the high 32 bits and end in the low 32 bits.
            int start = (int)(range >> 32);
            int end = (int)(range & 0xFFFFFFFFL);
            // Outside the text, the neighbouring code point is taken as 10.
            int codePoint = start > 0 ? Character.codePointBefore((CharSequence)styledText, start) : 10;
            codePointAfter = end < styledText.text.length() ? Character.codePointAt((CharSequence)styledText, end) : 10;
            // widen the range over the whitespace next to it
            if (CodePoints.isWhitespace(codePoint) && (CodePoints.isSeparator(codePointAfter) || CodePoints.isPunctuation(codePointAfter))) {
                // When whitespace comes before the range and a separator or punctuation after it,
                // start moves back over the whole whitespace run and stops at 0. For example, with
                // two spaces before start 5, start becomes 3.
                do {
                    if ((start -= Character.charCount(codePoint)) == 0) {
                        break;
                    }
                    codePoint = Character.codePointBefore((CharSequence)styledText, start);
                } while (CodePoints.isWhitespace(codePoint));
                range = TextSpans.of(start, end);
            } else if (CodePoints.isWhitespace(codePointAfter) && (CodePoints.isSeparator(codePoint) || CodePoints.isPunctuation(codePoint))) {
                // The mirror case moves end forward over the whitespace after the range, stopping
                // at the text length.
                do {
                    if ((end += Character.charCount(codePointAfter)) == styledText.text.length() || !CodePoints.isWhitespace(codePointAfter = Character.codePointAt((CharSequence)styledText, end))) {
                        range = TextSpans.of(start, end);
                        break;
                    }
                } while (true);
            }
        }
        // Both selection ends are the range end; the selection and the delete are wrapped in one
        // CompositeHandler, so a single dispatch applies both in order.
        SetSelectionOp selection = new SetSelectionOp((int)(range & 0xFFFFFFFFL), (int)(range & 0xFFFFFFFFL));
        int length = TextSpan.length(range);
        dispatchLambda.invoke(new CompositeHandler(new TextEditOp[]{selection, new DeleteBeforeOp(length, 0)}));
    }

    public static int mapGranularity(int granularity) {
        // Only granularity 1 maps to 1; every other value maps to 0.
        if (granularity != 1) {
            GranularityKind.Companion.getClass();
            return 0;
        }
        GranularityKind.Companion.getClass();
        return 1;
    }
}
