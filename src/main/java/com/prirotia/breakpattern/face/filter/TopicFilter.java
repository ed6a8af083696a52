/*
 * Finds #topic# runs in text and covers each with a clickable TopicSpan in the given color. filter
 * runs on an EditText after each change. It moves start back to any overlapping topic span,
 * removes the TopicSpans from there to the end, and matches only that tail, capped by maxLength.
 * The static spannableFilter forms mark a whole Spannable. When they get a TopicBean list, only
 * matches whose text equals a show name get a span, and that span carries the bean's id. Other
 * matches stay plain.
 */
package com.prirotia.breakpattern.face.filter;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.ColorInt;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.span.TopicSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.interfaces.EmoticonFilter;

public class TopicFilter extends EmoticonFilter {
    //#有多少个非空字符都放入要#话题#
    public static final Pattern XHS_RANGE = Pattern
            .compile("#[^:#]*#");
    @ColorInt
    private int topicTextColor;
    private int topicTextSize;
    /**
     * Offset cap for filter: matching stops at the first topic that ends at or past this index. It
     * is 1500 unless the second constructor sets it.
     */
    private int maxLength = 1500;
    private TopicSpan.Listener topicListener;

    public TopicFilter(@ColorInt int topicTextColor
            , int topicTextSize
            , TopicSpan.Listener topicListener) {
        this.topicTextColor = topicTextColor;
        this.topicTextSize = topicTextSize;
        this.topicListener = topicListener;
    }

    /**
     * Leaves topicTextSize at 0, while the first constructor keeps maxLength at its default.
     */
    public TopicFilter(@ColorInt int topicTextColor
            , TopicSpan.Listener topicListener
            , int maxLength) {
        this.topicTextColor = topicTextColor;
        this.topicListener = topicListener;
        this.maxLength = maxLength;
    }

    /**
     * XHS_RANGE matches a '#', then any run without ':' or '#', then '#'. For "#a#b#" it finds
     * only "#a#", for "#a:b#" it finds nothing, and "##" is a match with an empty name.
     */
    public static Matcher getMatcher(CharSequence chars) {
        return XHS_RANGE.matcher(chars);
    }

    public static Matcher getMatcher(CharSequence chars, final List<TopicBean> topics) {
        if (topics != null && topics.size() != 0) {
            Pattern.compile("#[^:#]*#");
        }
        return XHS_RANGE.matcher(chars);
    }

    @Override
    public void filter(EditText edittext, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        //before在删除表情时>0，在输入单个字符时=0，在输入多个删除多个时>0，输入多个字符时=0
        //after在输入单个字符时=1，在输入多个字符时=输入的字符数，在删除表情时，=0，在删除多个表情时，=0
        CharSequence charSequence = edittext.getText();
        // A topic span that covers start is rescanned from its own beginning.
        for (TopicSpan span : edittext.getText().getSpans(start, charSequence.length(), TopicSpan.class)) {
            start = Math.min(start, edittext.getText().getSpanStart(span));
        }
        // Every TopicSpan from the widened start to the end is removed because the loop below
        // rebuilds all topics in that range.
        clearSpan(edittext.getText(), start, charSequence.toString().length());//这里的start是插入的光标位置
        // Offsets from this matcher are relative to start, hence the start added below. A topic
        // that closes before start keeps its span and is not found again.
        Matcher matcher = getMatcher(charSequence.toString().substring(start, charSequence.toString().length()));//只需要替换新增和删除的部分,所以开始位置可以从start开始
        if (matcher != null) {
            // Example with maxLength 1500 and start 1490: a match at 5..12 of the tail ends at
            // 1502. The loop then stops, so neither that topic nor any later one gets a span.
            while (matcher.find() && matcher.end() + start < maxLength) {//防止过长卡死
                topicDisplay(edittext.getContext(), edittext.getText(), topicTextColor, start + matcher.start(), start + matcher.end(), topicListener);
            }
        }
    }

    public static Spannable spannableFilter(final Context context, final Spannable spannable, final CharSequence chars, @ColorInt int topicTextColor, TopicSpan.Listener listener) {
        Matcher matcher = getMatcher(chars);
        if (matcher != null) {
            while (matcher.find()) {
                topicDisplay(context, spannable, topicTextColor, matcher.start(), matcher.end(), listener);
            }
        }
        return spannable;
    }

    public static Spannable spannableFilter(final Context context, final Spannable spannable, final CharSequence chars, @ColorInt int topicTextColor, TopicSpan.Listener listener, final List<TopicBean> topics) {
        Matcher matcher = getMatcher(chars);

        // topicNames is filled in the same order as topics, so index j of a name leads back to its
        // TopicBean. A null or empty list sends every match down the plain-span branch.
        List<String> topicNames = new ArrayList<>();
        if (topics != null && topics.size() != 0) {
            for (TopicBean topicBean : topics) {
                topicNames.add(topicBean.getShowName());
            }
        }

        //有已知话题时只为匹配到的话题设置带id的span
        if (topicNames.size() != 0) {
            if (matcher != null) {
                while (matcher.find()) {
                    topicDisplay(context, spannable, topicTextColor, matcher.start(), matcher.end(), listener, topicNames, topics);
                }
            }
        } else {
            if (matcher != null) {
                while (matcher.find()) {
                    topicDisplay(context, spannable, topicTextColor, matcher.start(), matcher.end(), listener);
                }
            }
        }

        return spannable;
    }


    private void clearSpan(Spannable spannable, int start, int end) {
        //防止异常崩溃
        if (start == end) {
            return;
        }
        // getSpans returns spans that overlap [start, end], so a span reaching past either bound
        // is removed whole.
        TopicSpan[] spans = spannable.getSpans(start, end, TopicSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
    }

    public static void topicDisplay(final Context context, final Spannable spannable, @ColorInt int topicTextColor, final int start, final int end, TopicSpan.Listener listener) {
        String text = spannable.subSequence(start, end).toString();
        TopicSpan topicSpan = new TopicSpan(text, listener, topicTextColor);
        // INCLUSIVE_EXCLUSIVE: text inserted at the span's start joins the span, and text typed
        // right after its end does not.
        spannable.setSpan(topicSpan, start, end
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void topicDisplay(final Context context, final Spannable spannable, @ColorInt int topicTextColor, final int start, final int end, TopicSpan.Listener listener
            , List<String> topicNames, List<TopicBean> topics) {
        String text = spannable.subSequence(start, end).toString();
        int count = topicNames.size();
        for (int j = 0; j < count; j++) {
            String topicName = topicNames.get(j);
            // The whole match, including both '#', is compared to each name. Empty names are
            // skipped, the first equal name wins, and a match with no equal name gets no span.
            if (!TextUtils.isEmpty(topicName) && topicName.equals(text)) {
                TopicSpan topicSpan = new TopicSpan(text, listener, topicTextColor, topics.get(j).getId());
                spannable.setSpan(topicSpan, start, end
                        , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
        }
    }
}
