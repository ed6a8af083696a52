/*
 * Builds a vertical scrolling document from a LinearLayout holding EditText fields with image
 * frames between them, starting with one empty field. lastFocusEdit, updated by the shared focus
 * listener and by insert and merge, marks where the next image goes. insertImage splits that field
 * at the cursor, while removeImage and onBackspacePress join neighbouring fields again. Each
 * change reports through notifyContent whether the document has any content, and buildEditData
 * reads the children back in order as text or image-path entries.
 */
package com.prirotia.breakpattern.widget.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirotia.module_lib.simple.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑器：纵向依次排列输入框与图片。插图时从光标处把输入框拆成两段，图片夹在中间；
 * 删除图片或在输入框开头按删除键时，把前后两个输入框合并
 */
public class RichTextEditor extends ScrollView {
    protected LayoutInflater inflater;
    protected LinearLayout allLayout;
    protected EditText firstEdit;
    protected EditText lastFocusEdit;
    /**
     * Next integer tag for a new field; image frames are tagged with their file path instead,
     * which buildEditData reads.
     */
    protected int viewTagIndex = 1;
    protected int editNormalPadding;
    protected int rtTextSize;
    /**
     * ARGB text color shared by every field createEditText builds.
     */
    protected int rtTextColor = 0xFF333333;
    protected int rtTextLineSpace;
    protected RichEditorListener richEditorListener;

    /**
     * Backspace is intercepted only on key-down and only when onBackspacePress handles it;
     * otherwise returning false lets the field delete normally.
     */
    protected final OnKeyListener keyListener = (v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN
            && keyCode == KeyEvent.KEYCODE_DEL && onBackspacePress((EditText) v);

    /**
     * Losing focus does not clear lastFocusEdit, so it keeps pointing at the field used last.
     */
    protected final OnFocusChangeListener focusListener = (v, hasFocus) -> {
        if (hasFocus) {
            lastFocusEdit = (EditText) v;
        }
        if (richEditorListener != null) {
            richEditorListener.onFocusChange((EditText) v, hasFocus);
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        float dp = getResources().getDisplayMetrics().density;
        editNormalPadding = (int) (10 * dp);
        // Text size in pixels converted from 16 sp, matching the COMPLEX_UNIT_PX unit used in
        // createEditText.
        rtTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        rtTextLineSpace = (int) (6 * dp);
        // Stretches the content to the viewport height so taps on empty space below the text still
        // reach allLayout's click listener.
        setFillViewport(true);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        // Clicking blank layout space refocuses the field used last.
        allLayout.setOnClickListener(v -> {
            lastFocusEdit.requestFocus();
            if (richEditorListener != null) {
                richEditorListener.onClickEdit(lastFocusEdit);
            }
        });
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // firstEdit is kept so notifyContent can tell whether the first field holds text.
        firstEdit = newEdit("请输入正文", editNormalPadding);
        allLayout.addView(firstEdit, 0);
        lastFocusEdit = firstEdit;
    }

    /**
     * 子类可换成自己的输入框，需设置 keyListener 与 focusListener
     */
    public EditText createEditText(String hint, int paddingTop) {
        EditText editText = new EditText(getContext());
        editText.setOnKeyListener(keyListener);
        // Tags count up from 1 across every field created.
        editText.setTag(viewTagIndex++);
        editText.setPadding(editNormalPadding, paddingTop, editNormalPadding, paddingTop);
        editText.setHint(hint);
        editText.setBackground(null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rtTextSize);
        editText.setTextColor(rtTextColor);
        editText.setLineSpacing(rtTextLineSpace, 1f);
        editText.setOnFocusChangeListener(focusListener);
        return editText;
    }

    private EditText newEdit(String hint, int paddingTop) {
        EditText editText = createEditText(hint, paddingTop);
        // Every field the editor adds goes through here, gaining layout params, a watcher that
        // reports content changes and a click callback.
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                notifyContent();
            }
        });
        editText.setOnClickListener(v -> {
            if (richEditorListener != null) {
                richEditorListener.onClickEdit((EditText) v);
            }
        });
        return editText;
    }

    private void notifyContent() {
        if (richEditorListener != null) {
            // Content exists when there is more than one child or the first field has text; a lone
            // empty first field reports false.
            richEditorListener.onContentChange(allLayout.getChildCount() > 1 || firstEdit.length() > 0);
        }
    }

    public EditText getLastFocusEdit() {
        return lastFocusEdit;
    }

    public void setRichEditorListener(RichEditorListener richEditorListener) {
        this.richEditorListener = richEditorListener;
    }

    /**
     * 在最后获得焦点的输入框光标处插入图片，光标后的文字移到图片下方的新输入框
     */
    public void insertImage(String imagePath, int width) {
        EditText edit = lastFocusEdit;
        // A selection start of -1, as with no selection, is clamped to 0. E.g. with "abcdef" and
        // the cursor at 2, "ab" stays and "cdef" moves into the new field below the image.
        int index = allLayout.indexOfChild(edit), cursor = Math.max(0, edit.getSelectionStart());
        Editable text = edit.getText();
        CharSequence tail = text.subSequence(cursor, text.length());
        text.delete(cursor, text.length());
        // Uses the editor's own width once laid out, otherwise the caller's width.
        allLayout.addView(createImageView(imagePath, getWidth() > 0 ? getWidth() : width), index + 1);
        EditText next = newEdit("", editNormalPadding);
        next.setText(tail);
        allLayout.addView(next, index + 2);
        // Focus moves to the new field, so a following insert goes below this image.
        next.requestFocus();
        lastFocusEdit = next;
        notifyContent();
    }

    private View createImageView(String imagePath, int width) {
        FrameLayout frame = new FrameLayout(getContext());
        // The path tag is what buildEditData reads to recognise this frame as an image.
        frame.setTag(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // A bounds-only decode gives the image size without loading pixels, and the height keeps
        // the aspect ratio, e.g. width 1080 and a 2000×1000 image give 540; if either size is
        // unknown the height wraps content.
        int height = width > 0 && options.outWidth > 0 ? width * options.outHeight / options.outWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setAdjustViewBounds(true);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Glide.with(image).load(imagePath).into(image);
        frame.addView(label("删除", v -> removeImage(frame)), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        frame.addView(label("设为封面", v -> onEditCover(imagePath)), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return frame;
    }

    private TextView label(String text, OnClickListener listener) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x88000000);
        label.setPadding(editNormalPadding, editNormalPadding / 2, editNormalPadding, editNormalPadding / 2);
        label.setOnClickListener(listener);
        return label;
    }

    private void removeImage(View imageView) {
        int index = allLayout.indexOfChild(imageView);
        allLayout.removeView(imageView);
        // After removal, index-1 and index point at the views that were above and below the image;
        // getChildAt returns null out of range, which fails both instanceof checks.
        View upper = allLayout.getChildAt(index - 1), lower = allLayout.getChildAt(index);
        if (upper instanceof EditText && lower instanceof EditText) {
            merge((EditText) upper, (EditText) lower);
        }
        notifyContent();
    }

    private void merge(EditText upper, EditText lower) {
        // The cursor goes to the join point, the old end of the upper text.
        int length = upper.length();
        upper.getText().append(lower.getText());
        allLayout.removeView(lower);
        upper.requestFocus();
        upper.setSelection(length);
        lastFocusEdit = upper;
    }

    /**
     * 光标在输入框开头时删除前面的图片或与前一个输入框合并
     *
     * @return 是否已处理
     */
    protected boolean onBackspacePress(EditText edit) {
        int index = allLayout.indexOfChild(edit);
        // Only a collapsed cursor at position 0 of a field that is not the first child joins;
        // anything else is left to normal deletion.
        if (edit.getSelectionStart() != 0 || edit.getSelectionEnd() != 0 || index <= 0) {
            return false;
        }
        View previous = allLayout.getChildAt(index - 1);
        if (previous instanceof EditText) {
            merge((EditText) previous, edit);
            notifyContent();
        } else {
            // The previous child is an image frame; removing it also merges this field into the
            // field above it.
            removeImage(previous);
        }
        return true;
    }

    /**
     * 点击图片上的“设为封面”
     */
    protected void onEditCover(String imagePath) {
    }

    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<>();
        // Paths come out in document order.
        for (EditData data : buildEditData()) {
            if (data.imagePath != null) {
                paths.add(data.imagePath);
            }
        }
        return paths;
    }

    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        // Each child gives one entry in order: an EditText gives its live Editable, any other
        // child gives its tag as the image path.
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText();
            } else {
                data.imagePath = (String) child.getTag();
            }
            list.add(data);
        }
        return list;
    }

    /**
     * Each entry built by buildEditData sets exactly one of the two fields.
     */
    public static class EditData {
        public Editable inputStr;
        public String imagePath;
    }
}
