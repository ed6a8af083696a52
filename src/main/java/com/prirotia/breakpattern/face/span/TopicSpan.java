/*
 * Clickable span for a topic. It draws its text in textColor and passes that text to a Listener on
 * click. It writes itself out as an HTML link that names the topic, or names its id when a
 * matching TopicBean has a non-zero id.
 */
package com.prirotia.breakpattern.face.span;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.utils.LogUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 如果话题是单纯文字时只有一个text，如果是对象时有text和id
 */
public class TopicSpan extends ClickableSpan implements BkSpan {

    private String text;
    private Listener listener;
    @ColorInt
    private int textColor;
    /**
     * Set only by the four-argument constructor; it stays 0 otherwise.
     */
    private int id;


    public TopicSpan(String text, Listener listener, int textColor) {
        this.text = text;
        this.listener = listener;
        this.textColor = textColor;
    }

    public TopicSpan(String text, Listener listener, int textColor, int id) {
        this.text = text;
        this.listener = listener;
        this.textColor = textColor;
        this.id = id;
    }

    @Override
    public void onClick(View widget) {
        LogUtil.d("TopicSpan", "onClick:" + text);
        if (listener != null) {
            listener.onClick(widget, text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A color of 0 falls back to ClickableSpan's link color and underline. Any other color
        // sets only the color, with no underline.
        if (textColor != 0) {
            ds.setColor(textColor);
        } else {
            super.updateDrawState(ds);
        }
    }

    /**
     * When TopicFilter builds the span, the string includes the surrounding '#' marks.
     */
    public interface Listener {
        void onClick(View widget, String string);
    }

    @Override
    public String getHtmlStyleText(String fontWidth) {
        // The link's name parameter has every '#' removed and is trimmed. For "#cat #" that gives
        // "cat". The visible text keeps its '#' marks and is HTML-encoded.
        return "<a href=\"aschugeapp://topic/attr?name="
                + TextUtils.htmlEncode(text.replaceAll("#", "").trim())
                + "\"style=\"color:#6DA6FC;text-decoration:none;\">" + TextUtils.htmlEncode(text) + "</a>";
    }

    /**
     * 有id就用id跳转，没有id就用name
     */
    public String getHtmlStyleTextById(String fontWidth, List<TopicBean> topicBeans) {
        //从列表中查找id
        int id = 0;
        // The first bean whose equalsByShowName(text) is true supplies the id.
        for (TopicBean topicBean : topicBeans) {
            if (topicBean.equalsByShowName(text)) {
                id = topicBean.getId();
                break;
            }
        }
        // An id of 0, whether from no match or a bean whose id is 0, falls back to the name link.
        if (id != 0) {
            return "<a href=\"aschugeapp://topic/attr?id="
                    + id
                    + "\"style=\"color:#6DA6FC;text-decoration:none;\">" + TextUtils.htmlEncode(text) + "</a>";
        } else {
            return getHtmlStyleText(fontWidth);
        }
    }
}
