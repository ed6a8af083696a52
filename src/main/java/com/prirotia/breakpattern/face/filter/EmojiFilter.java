/*
 * Re-scans edited text for emoji characters and replaces them with emoji image spans sized to the
 * EditText's font. Old EmojiSpans are cleared from the edit start to the end of the text, and each
 * match is then redrawn through EmojiDisplay.
 */
package com.prirotia.breakpattern.face.filter;

import android.text.Spannable;
import android.widget.EditText;

import com.sj.emoji.EmojiDisplay;
import com.sj.emoji.EmojiSpan;

import java.util.regex.Matcher;

import sj.keyboard.interfaces.EmoticonFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class EmojiFilter extends EmoticonFilter {

    /**
     * -1 marks "not measured yet"; the font height is read on the first filter call and reused
     * after that.
     */
    private int emojiSize=-1;
    @Override
    public void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        emojiSize=(emojiSize==-1?EmoticonsKeyboardUtils.getFontHeight(editText):emojiSize);
        // Spans from the edit point to the end are cleared before the re-scan, so deleted or
        // changed emoji don't leave stale images.
        clearSpan(editText.getText(),start, text.toString().length());
        // The matcher runs on a substring, so its offsets are shifted by start when spans are
        // placed.
        Matcher matcher = EmojiDisplay.getMatcher(text.toString().substring(start,text.toString().length()));
        if(matcher!=null) {
            while (matcher.find()) {
                // The id is the hex code point of the match's first character, for example 1f600
                // for a code point of 0x1F600.
                String id = Integer.toHexString(Character.codePointAt(matcher.group(), 0));
                EmojiDisplay.emojiDisplay(editText.getContext(), editText.getText(), id, emojiSize, start+matcher.start(), start+matcher.end());
            }
        }
    }

    private void clearSpan(Spannable e, int start, int end) {
        // An empty range has nothing to clear.
        if (start == end) {
            return;
        }
        EmojiSpan[] spans = e.getSpans(start, end, EmojiSpan.class);
        for (int i=0;i<spans.length;i++) {
            e.removeSpan(spans[i]);
        }
    }
}
