/*
 * Strips emoji from text as it is entered. The filter walks the inserted range by code point,
 * keeps the ones isEmoji rejects, and returns the kept text only when something was dropped.
 */
package com.hg.grzj.other;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji from typed or pasted text.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean removed = false;
        int i = start;
        while (i < end) {
            // Reading by code point keeps both halves of a surrogate pair together, so a pair is
            // judged and copied whole.
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                removed = true;
            } else {
                kept.append(source, i, i + length);
            }
            i += length;
        }
        // Null accepts the input unchanged. Otherwise the kept text replaces it, e.g. "a😀b"
        // becomes "ab", and all-emoji input becomes "".
        return removed ? kept.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        // Also drops the variation selector and the zero-width joiner, so no invisible pieces of a
        // joined emoji stay behind.
        return codePoint >= 0x1F000 && codePoint <= 0x1FAFF   // emoticons, pictographs, symbols
                || codePoint >= 0x2600 && codePoint <= 0x27BF // miscellaneous symbols, dingbats
                || codePoint >= 0x2B00 && codePoint <= 0x2BFF // arrows and stars
                || codePoint == 0xFE0F || codePoint == 0x200D // variation selector, joiner
                || codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
    }
}
