/*
 * Post body input that tracks inserted topics and treats each topic's display name as one unit.
 * Topics are recorded when inserted at the start or at the cursor. A key listener set in the
 * constructor catches delete presses and removes a whole topic name that ends at the cursor.
 * getTopicIds scans the current text, so only topics still present are returned, and a length
 * listener is told the text length before each change.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.widget.xrichtext.BkEmoticonsEditText;

import java.util.ArrayList;

/**
 * 发布正文输入框：插入的话题以 #话题# 出现在正文中，光标紧跟话题时按删除键整个删掉该话题；
 * 话题 id 取正文中仍存在的话题
 */
public class TopicEditText extends BkEmoticonsEditText {

    public interface TextLengthListener {
        void onTextLengthChange(int length);
    }

    /**
     * Topics inserted so far, without duplicates by equals; entries stay even after their text is
     * deleted.
     */
    private final ArrayList<TopicBean> topics = new ArrayList<>();
    private TextLengthListener lengthListener;
    private OnKeyListener keyListener;

    public TopicEditText(Context context) {
        this(context, null);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning true consumes the delete key only when a topic was removed; otherwise the
        // normal single-character delete goes ahead.
        setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_DEL
                && event.getAction() == KeyEvent.ACTION_DOWN && deleteTopicBeforeCursor());
    }

    private boolean deleteTopicBeforeCursor() {
        int end = getSelectionStart();
        // With a selected range, the default delete runs instead.
        if (end != getSelectionEnd()) {
            return false;
        }
        Editable text = getText();
        for (TopicBean topic : topics) {
            String name = topic.getShowName();
            // For example, cursor at 10 and a name of length 4 checks whether text 6..10 is that
            // name.
            int start = end - name.length();
            // The first matching topic in list order is the one deleted.
            if (start >= 0 && text.toString().startsWith(name, start)) {
                text.delete(start, end);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        keyListener = l;
        // Kept so getOnKeyListener can return it; setting another listener replaces the
        // topic-delete behaviour.
        super.setOnKeyListener(l);
    }

    public OnKeyListener getOnKeyListener() {
        return keyListener;
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with a single length cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setLengthListener(TextLengthListener lengthListener) {
        this.lengthListener = lengthListener;
    }

    @Override
    protected void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (lengthListener != null) {
            // Reports the length before the edit is applied, not after.
            lengthListener.onTextLengthChange(text.length());
        }
    }

    /**
     * 默认话题插到正文开头
     */
    public void addInitTopic(TopicBean topic) {
        // A topic already tracked is not inserted again here, whereas addTopicBean inserts its
        // text every time.
        if (!topics.contains(topic)) {
            topics.add(topic);
            getText().insert(0, topic.getShowName() + " ");
        }
    }

    /**
     * 选中的话题插到光标处
     */
    public void addTopicBean(TopicBean topic) {
        if (topic == null) {
            return;
        }
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
        // getSelectionStart is -1 when there is no cursor, so that case inserts at the start.
        int index = Math.max(0, getSelectionStart());
        String content = topic.getShowNameAndSpace();
        getText().insert(index, content);
        // Puts the cursor just after the inserted name and space, capped at the text length so
        // setSelection never goes past the end.
        setSelection(Math.min(getText().length(), index + content.length()));
    }

    public ArrayList<Integer> getTopicIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        String content = getText().toString();
        for (TopicBean topic : topics) {
            // Matching is a plain substring test, and duplicate ids are collapsed to one.
            if (content.contains(topic.getShowName()) && !ids.contains(topic.getId())) {
                ids.add(topic.getId());
            }
        }
        return ids;
    }
}
