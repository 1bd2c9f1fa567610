/*
 * Splits text into lines that fit a pixel width when drawn with a TextPaint. breakText cuts the
 * text at newlines and hands each paragraph to breakLine. breakLine asks the paint how many
 * characters fit and, when not all do, backs up to the last space or tab through findCharToBreak.
 * If any paragraph holds a run of characters too wide to break, the whole result is null; null
 * text gives an empty list.
 */
package pl.tellezo.android.utils.text;

import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public final class TextPaintUtils {

    private static final char CHAR_SPACE = ' ';
    private static final char CHAR_TAB = '\t';
    private static final char CHAR_NEW_LINE = '\n';

    public static List<String> breakText(String text, TextPaint textPaint, float maxWidth) {
        List<String> lines;
        if (text != null) {
            lines = new ArrayList<>();
            // split drops trailing empty strings, so trailing newlines add no lines, but a blank
            // line in the middle stays as an empty entry; an empty text still yields one empty
            // line.
            String[] patagraphs = text.split(String.valueOf(CHAR_NEW_LINE));
            for (String patagraph : patagraphs) {
                List<String> paragraphLines = breakLine(patagraph, textPaint, maxWidth);
                if (paragraphLines != null) {
                    lines.addAll(paragraphLines);
                } else {
                    // One unbreakable paragraph throws away the lines already gathered from
                    // earlier paragraphs.
                    lines = null;
                    break;
                }
            }
        } else {
            lines = new ArrayList<>(0);
        }
        return lines;
    }

    private static List<String> breakLine(String text, TextPaint textPaint, float maxWidth) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        int end = text.length();
        boolean isDone = false;
        boolean canBeBroke = true;
        while (!isDone) {
            // Measuring forwards from start, the paint returns how many characters fit within
            // maxWidth.
            int measuredChars = textPaint.breakText(text, start, end, true, maxWidth, null);
            if (measuredChars >= end - start) {
                lines.add(text.substring(start, end));
                isDone = true;
            } else {
                // The blank itself is dropped from both lines: for "ab cd" with four characters
                // fitting, the search from index 3 down finds the space at 2, emits "ab" and
                // resumes at "cd".
                int charToBreak = findCharToBreak(text, start, start + measuredChars);
                if (charToBreak >= 0) {
                    lines.add(text.substring(start, charToBreak));
                    start = charToBreak + 1;
                    if (start >= end) {
                        isDone = true;
                    }
                } else {
                    // Reached when no blank lies within the fitting range, including when not even
                    // the first character fits (measuredChars is 0, so the search range is empty).
                    isDone = true;
                    canBeBroke = false;
                }
            }
        }

        if (!canBeBroke) {
            lines = null;
        }

        return lines;
    }

    private static int findCharToBreak(String line, int start, int end) {
        // Scans backwards so the break keeps as many characters on the line as possible; -1 means
        // no space or tab was found.
        for (int i = end - 1; i >= start; i--) {
            char c = line.charAt(i);
            if (c == CHAR_SPACE || c == CHAR_TAB) {
                return i;
            }
        }
        return -1;
    }

    private TextPaintUtils() {
    }
}
