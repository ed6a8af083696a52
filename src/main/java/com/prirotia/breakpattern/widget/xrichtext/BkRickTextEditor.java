/*
 * Rich text editor that adds topic tags to the text blocks created by RichTextEditor and tries to
 * keep topicBeanList in step with the text. A topic is inserted as its getShowNameAndSpace text
 * followed by a space. Moving the caret inside a topic pushes it to the topic's end. Backspace
 * with the caret inside a topic selects the whole topic, and backspace over a selection equal to a
 * topic drops that topic from the list. Removing more than two characters that contain a topic's
 * text also drops it. The list is saved with the view state and exported as id lists.
 */
package com.prirotia.breakpattern.widget.xrichtext;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.widget.xrichtext.listener.BkRichListener;
import com.prirotia.breakpattern.widget.xrichtext.listener.OnSelectionChangedListener;
import com.prirotia.module_lib.simple.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class BkRickTextEditor extends RichTextEditor  {

    /**
     * addTopicBean and addTopicBeanIfEmpty do not check contains, unlike addInitTopic, so the list
     * can hold duplicates.
     */
    private ArrayList<TopicBean> topicBeanList = new ArrayList<>();


    /**
     * Told about cover edits after the parent has handled them.
     */
    BkRichListener listener;

    public BkRickTextEditor(Context context) {
        super(context);
    }

    public BkRickTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BkRickTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor calls initView, which does nothing.
        initView();
    }

    private void initView() {

    }


    //保存与恢复话题列表
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        // The parent's state is nested under parents so restore can unwrap it; save and restore
        // must use the same two keys.
        bundle.putParcelable("parents", parcelable);

        bundle.putParcelableArrayList("topicBeanList", topicBeanList);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable parcelable = bundle.getParcelable("parents");
            super.onRestoreInstanceState(parcelable);
            // Replaces the list object, so a list obtained earlier from getTopicBeanList no longer
            // tracks the editor.
            topicBeanList = bundle.getParcelableArrayList("topicBeanList");

        } else {
            // Any state that is not a Bundle is handed to the parent unchanged.
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public EditText createEditText(final String hint, final int paddingTop) {

        // Every text block is inflated from rich_edittext_bk, so that layout's root must be a
        // BkEmoticonsEditText or this cast fails.
        final BkEmoticonsEditText editText = (BkEmoticonsEditText) inflater.inflate(R.layout.rich_edittext_bk, null);
        //设置监听
        editText.setOnKeyListener(keyListener);
        editText.setTag(viewTagIndex++);
        editText.setPadding(editNormalPadding, paddingTop, editNormalPadding, paddingTop);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rtTextSize);
        editText.setTextColor(rtTextColor);
        editText.setLineSpacing(rtTextLineSpace, 1f);
        editText.setOnFocusChangeListener(focusListener);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);

                // count is the number of characters about to be replaced, so only edits of more
                // than two characters are checked. E.g. removing 5 characters at 3 checks
                // positions 3 to 8.
                if (count > 2) {
                    CharSequence topicText = s.subSequence(start, count + start);
                    dealContainsTopicText(topicText);
                }

            }
        });
        editText.setOnSelectionChangedListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                if (topicBeanList == null || topicBeanList.size() == 0) return;
                // Only each topic's first occurrence is used. A caret after its start and up to
                // its end moves to the end, e.g. a topic of length 6 at 4 with caret 7 moves the
                // caret to 10.
                for (int i = 0; i < topicBeanList.size(); i++) {
                    String topicName = topicBeanList.get(i).getShowNameAndSpace();
                    int start = editText.getText().toString().indexOf(topicName);
                    int end = start + topicName.length();
                    if (start != -1 && selStart > start && selStart <= end) {
                        editText.setSelection(end);
                    }
                }
            }
        });


        SimpleCommonUtils.initEmoticonsEditText(editText, getResources().getColor(R.color.blue), Integer.MAX_VALUE, null);
        // A content change is reported only when allLayout already has more than one child.
        if (allLayout.getChildCount() > 1 && richEditorListener != null) {
            richEditorListener.onContentChange(true);
        }
        return editText;
    }

    @Override
    protected boolean onBackspacePress(EditText edit) {
        boolean hasTopic = false;
        boolean superPress = super.onBackspacePress(edit);
        int start = edit.getSelectionStart();
        int end = edit.getSelectionEnd();
        // Non-empty selection: topics whose text equals the selected text exactly are removed from
        // the list, and false is returned.
        if (start != end) {
            String str = edit.getText().toString().substring(start, end);
            for (int i = 0; i < topicBeanList.size(); i++) {
                TopicBean topicBean = topicBeanList.get(i);
                if (str.equals(topicBean.getShowNameAndSpace())) {
                    topicBeanList.remove(topicBean);
                }
            }
            return false;
        } else {
            Editable text = edit.getText();
            int fromIndex = 0;
            // Caret case: every occurrence of each topic is scanned, with each search starting at
            // the end of the previous match. A caret from the topic's start to its end, other than
            // at 0, selects the topic and returns true. E.g. a topic of length 4 at 2 with caret 6
            // selects 2 to 6.
            for (int i = 0; i < topicBeanList.size(); i++) {
                String topicName = topicBeanList.get(i).getShowNameAndSpace();
                int topicIndex = edit.getText().toString().indexOf(topicName);
                while (topicIndex != -1) {
                    if (start != 0 && start >= topicIndex && start <= (topicIndex + topicName.length())) {
                        hasTopic = true;
                        edit.setSelection(topicIndex, (topicIndex + topicName.length()));
                        return hasTopic;
                    }
                    fromIndex = (topicIndex + topicName.length());
                    topicIndex = edit.getText().toString().indexOf(topicName, fromIndex);
                }
            }

        }

        // No topic was touched, so the parent's result stands.
        return superPress;
    }

    /**
     * 检测一串text是否包含了话题，如果包含，则从话题列表中移除
     */
    public void dealContainsTopicText(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;

        List<TopicBean> deleteTopic = new ArrayList<>();

        for (TopicBean topicBean : topicBeanList) {
            // Uses contains, so a topic is dropped when its text appears anywhere inside the
            // removed span.
            if (text.toString().contains(topicBean.getShowNameAndSpace())) {
                deleteTopic.add(topicBean);
            }
        }
        if (deleteTopic.size() != 0) {
            topicBeanList.removeAll(deleteTopic);
        }
    }


    /**
     * 初始化话题数据
     */
    public void addInitTopic(TopicBean topicBean) {


        // Topics already present by equals are ignored.
        if (topicBeanList.contains(topicBean)) return;

        // The topic text and a space go in at offset 0 of the first block, so each later topic
        // added this way lands before the earlier ones.
        topicBeanList.add(topicBean);
        //添加到第一个输入框的开头
        getFirstEdit().getText().insert(0, topicBean.getShowNameAndSpace() + " ");


    }

    //添加话题时的时候
    public void addTopicBean(TopicBean bean) {

        // Needs a block that has had focus; otherwise nothing is recorded.
        if (bean == null || lastFocusEdit == null) return;

        lastFocusEdit.getText().length();
        String content = bean.getShowNameAndSpace();

        //记录话题
        topicBeanList.add(bean);

        int editSelection = lastFocusEdit.getSelectionStart();
        Editable text = lastFocusEdit.getText();
        // With no cursor (-1), the topic is recorded in the list but no text is inserted.
        if (editSelection >= 0) {
            text.insert(editSelection, content);
            // The first insert moves the cursor past the topic text, so the space follows it. E.g.
            // cursor 3 and a 5-character topic put the space at 8 and leave the cursor at 9.
            text.insert(lastFocusEdit.getSelectionStart(), " ");
            lastFocusEdit.setSelection(lastFocusEdit.getSelectionStart());
        }

    }

    /**
     * 将话题添加到数组
     */
    public void addTopicBeanIfEmpty(TopicBean topic) {
        // Records the topic without inserting text or checking for duplicates.
        topicBeanList.add(topic);
    }

    /**
     * 将topicbeanlist数组转换为id数组
     */
    public ArrayList<Integer> getTopicIds() {
        ArrayList<Integer> longs = new ArrayList<>();
        for (TopicBean topicBean : topicBeanList) {
            longs.add(topicBean.getId());
        }
        return longs;
    }

    public ArrayList<TopicBean> getTopicBeanList() {
        return topicBeanList;
    }

    /**
     * Same as getTopicIds, except an empty result becomes [1].
     */
    public ArrayList<Integer> getTopicIdsNotEmpy() {
        ArrayList<Integer> longs = new ArrayList<>();
        for (TopicBean topicBean : topicBeanList) {
            longs.add(topicBean.getId());
        }
        if (longs.size() == 0) longs.add(1);
        return longs;
    }

    @Override
    protected void onEditCover(String imagePath) {
        super.onEditCover(imagePath);
        if (listener != null) listener.onEditCover(imagePath);
    }

    public BkRichListener getListener() {
        return listener;
    }


    public void setListener(BkRichListener listener) {
        this.listener = listener;
    }

    public EditText getFirstEdit() {
        return firstEdit;
    }

    public boolean hasContent() {
        // Content exists when there is more than one child, or when the first block has text. A
        // single empty block gives false.
        if (allLayout.getChildCount() > 1 || !TextUtils.isEmpty(firstEdit.getText())) {
            return true;
        }
        return false;

    }


}
