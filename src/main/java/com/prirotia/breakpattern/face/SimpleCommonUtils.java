/*
 * Wires emoticon input and display for text views. The initEmoticonsEditText overloads attach
 * emoji and Xhs filters to an edit text, and all but one also attach a topic filter.
 * getCommonAdapter assembles three keyboard page sets. Their pages are built lazily by the
 * instantiate listeners, which create each page's adapter by reflection. The click listeners built
 * here insert an emoticon's text at the cursor or send deletes to delClick.
 * spannableEmoticonFilter runs the emoji, Xhs and topic span stages in sequence before setting a
 * TextView's text.
 */
package com.prirotia.breakpattern.face;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.adapter.BigEmoticonsAdapter;
import com.prirotia.breakpattern.face.adapter.TextEmoticonsAdapter;
import com.prirotia.breakpattern.face.filter.DefXhsEmoticons;
import com.prirotia.breakpattern.face.filter.EmojiFilter;
import com.prirotia.breakpattern.face.filter.TopicFilter;
import com.prirotia.breakpattern.face.filter.XhsFilter;
import com.prirotia.breakpattern.face.listener.InputListener;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.face.utils.ParseDataUtils;
import com.prirotia.breakpattern.widget.TopicEditText;
import com.prirotia.breakpattern.widget.xrichtext.BkEmoticonsEditText;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.sj.emoji.DefEmoticons;
import com.sj.emoji.EmojiBean;
import com.sj.emoji.EmojiDisplay;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;
import sj.keyboard.interfaces.PageViewInstantiateListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.utils.imageloader.ImageBase;
import sj.keyboard.utils.imageloader.ImageLoader;
import sj.keyboard.widget.EmoticonPageView;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * 默认表情和贴纸对应的工具类
 */
public class SimpleCommonUtils {
    /**
     * Shared page-set adapter. When it is non-null, getCommonAdapter returns it as is and ignores
     * the context and listener passed in.
     */
    public static PageSetAdapter sCommonPageSetAdapter;


    //默认表情
    public static void initEmoticonsEditText(EmoticonsEditText et_comment, int topicColor) {
        // Filters are added in the order emoji, then Xhs sized to this field's font height, then
        // topic in topicColor.
        et_comment.addEmoticonFilter(new EmojiFilter());
        et_comment.addEmoticonFilter(new XhsFilter(EmoticonsKeyboardUtils.getFontHeight(et_comment)));
        et_comment.addEmoticonFilter(new TopicFilter(topicColor, EmoticonsKeyboardUtils.getFontHeight(et_comment), null));
    }


    //小狗类型
    public static void initEmoticonsEditText(EmoticonsEditText et_comment) {
        // Adds the same emoji and Xhs filters, but no topic filter.
        et_comment.addEmoticonFilter(new EmojiFilter());
        et_comment.addEmoticonFilter(new XhsFilter(EmoticonsKeyboardUtils.getFontHeight(et_comment)));
    }


    //小狗类型
    public static void initEmoticonsEditText(EmoticonsEditText et_comment, int emoticonSize, int topicColor, int color, TopicSpan.Listener listener) {
        et_comment.addEmoticonFilter(new EmojiFilter());
        // Here the Xhs size comes from the caller instead of the font height.
        et_comment.addEmoticonFilter(new XhsFilter(emoticonSize));
        et_comment.addEmoticonFilter(new TopicFilter(topicColor, listener, color));
    }

    public static void initEmoticonsEditText(EmoticonsEditText et_comment, int topicColor, int color, TopicSpan.Listener listener) {
        // Uses a font-height-sized Xhs filter plus a topic filter that receives the listener and a
        // second color.
        et_comment.addEmoticonFilter(new EmojiFilter());
        et_comment.addEmoticonFilter(new XhsFilter(EmoticonsKeyboardUtils.getFontHeight(et_comment)));
        et_comment.addEmoticonFilter(new TopicFilter(topicColor, listener, color));
    }


    /**
     * Adds the same filter set as the four-argument overload above, for a BkEmoticonsEditText.
     */
    public static void initEmoticonsEditText(BkEmoticonsEditText et_comment, int topicColor, int color, TopicSpan.Listener listener) {
        et_comment.addEmoticonFilter(new EmojiFilter());
        et_comment.addEmoticonFilter(new XhsFilter(EmoticonsKeyboardUtils.getFontHeight(et_comment)));
        et_comment.addEmoticonFilter(new TopicFilter(topicColor, listener, color));
    }


    /**
     * The edit text is looked up through listener.getEditText() on every click, so each click acts
     * on whichever field the InputListener returns at that moment.
     */
    public static EmoticonClickListener getCommonEmoticonClickListener(final InputListener listener) {
        EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDel) {
                // Delete is tested before the null check, so a delete cell that passes no emoticon
                // object still deletes.
                if (isDel) {
                    delClick(listener.getEditText());
                } else {
                    if (o == null) {
                        return;
                    }
                    // Only text emoticons are inserted here; EMOTICON_CLICK_BIGIMAGE and any other
                    // action type do nothing.
                    if (actionType == Constants.EMOTICON_CLICK_TEXT) {
                        String content = null;
                        if (o instanceof EmojiBean) {
                            content = ((EmojiBean) o).emoji;
                        } else if (o instanceof EmoticonEntity) {
                            content = ((EmoticonEntity) o).getContent();
                        }

                        // Objects of any other type leave content null, and null or empty content
                        // is dropped.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // Text is inserted at the cursor. With the cursor at 5 in "hello world",
                        // inserting "X" gives "helloX world".
                        int index = listener.getEditText().getSelectionStart();
                        Editable editable = listener.getEditText().getText();
                        editable.insert(index, content);
                    }
                }
            }
        };
        return emoticonClickListener;
    }

    /**
     * Behaves like the InputListener version, but stays bound to the one EditText captured when it
     * was created.
     */
    public static EmoticonClickListener getCommonEmoticonClickListener(final EditText editText) {
        EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDel) {
                if (isDel) {
                    delClick(editText);
                } else {
                    if (o == null) {
                        return;
                    }
                    if (actionType == Constants.EMOTICON_CLICK_TEXT) {
                        String content = null;
                        if (o instanceof EmojiBean) {
                            content = ((EmojiBean) o).emoji;
                        } else if (o instanceof EmoticonEntity) {
                            content = ((EmoticonEntity) o).getContent();
                        }

                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        int index = editText.getSelectionStart();
                        Editable editable = editText.getText();
                        editable.insert(index, content);
                    }
                }
            }
        };
        return emoticonClickListener;
    }


    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        if (sCommonPageSetAdapter != null) {
            return sCommonPageSetAdapter;
        }
        // Page sets are added in the order emoji, Xhs, kaomoji, and this order is their order in
        // the adapter.
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        addEmojiPageSetEntity(pageSetAdapter, context, emoticonClickListener);
        addXhsPageSetEntity(pageSetAdapter, context, emoticonClickListener);
        addKaomojiPageSetEntity(pageSetAdapter, context, emoticonClickListener);
        return pageSetAdapter;
    }

    /**
     * emoji表情
     *
     * @param pageSetAdapter
     * @param context
     */
    public static void addEmojiPageSetEntity(PageSetAdapter pageSetAdapter, final Context context, final EmoticonClickListener emoticonClickListener) {
        // Copies the library's default emoji array into a list for the builder.
        ArrayList<EmojiBean> emojis = new ArrayList<>();
        Collections.addAll(emojis, DefEmoticons.sEmojiArray);
        // instantiateItem uses the row value as the grid's column count, so setLine(3) and
        // setRow(7) give emoji pages 7 columns and 3 lines, with the delete button placed LAST.
        EmoticonPageSetEntity<EmojiBean> pageSetEntity
                = new EmoticonPageSetEntity.Builder<EmojiBean>()
                .setLine(3)
                .setRow(7)
                .setEmoticonList(emojis)
                .setIPageViewInstantiateItem(getDefaultEmoticonPageViewInstantiateItem(
                        new EmoticonDisplayListener<Object>() {
                            @Override
                            public void onBindView(int position, ViewGroup viewGroup, EmoticonsAdapter.ViewHolder viewHolder, Object o, boolean isDelBtn) {
                                // These cells are bound and clicked through this display listener,
                                // because the default instantiate item gives the adapter a null
                                // EmoticonClickListener.
                                final EmojiBean emojiBean = (EmojiBean) o;
                                // A null bean is accepted only for the delete cell; any other
                                // empty cell is left unbound.
                                if (emojiBean == null && !isDelBtn) {
                                    return;
                                }

                                viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);

                                if (isDelBtn) {
                                    viewHolder.iv_emoticon.setImageResource(R.mipmap.icon_del);
                                } else {
                                    // emojiBean.icon is used directly as an image resource id.
                                    viewHolder.iv_emoticon.setImageResource(emojiBean.icon);
                                }

                                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (emoticonClickListener != null) {
                                            // Emoji clicks and delete clicks both report
                                            // EMOTICON_CLICK_TEXT, and isDelBtn tells them apart;
                                            // the bean may be null for the delete cell.
                                            emoticonClickListener.onEmoticonClick(emojiBean, Constants.EMOTICON_CLICK_TEXT, isDelBtn);
                                        }
                                    }
                                });

                            }
                        }))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageBase.Scheme.ASSETS.toUri("bk_face_emoji/icon.png"))
                .build();
        pageSetAdapter.add(pageSetEntity);
    }


    /**
     * add小狗 Emoticon PageSetEntity
     *
     * @param pageSetAdapter
     * @param context
     */
    public static void addXhsPageSetEntity(PageSetAdapter pageSetAdapter, Context context, final EmoticonClickListener emoticonClickListener) {
        // Xhs pages have 4 columns and 2 lines, with a LAST delete button. Entries are parsed from
        // DefXhsEmoticons with asset URIs, and BigEmoticonsAdapter receives the click listener
        // through its constructor.
        EmoticonPageSetEntity<EmoticonEntity> simpleXhsPageSetEntity
                = new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                .setLine(2)
                .setRow(4)
                .setEmoticonList(ParseDataUtils.ParseXhsData(DefXhsEmoticons.xhsEmoticonArray, ImageBase.Scheme.ASSETS))
                .setIPageViewInstantiateItem(getEmoticonPageViewInstantiateItem(BigEmoticonsAdapter.class, emoticonClickListener))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageBase.Scheme.ASSETS.toUri("bk_face_xiaojiu/赞.png"))
                .build();
        pageSetAdapter.add(simpleXhsPageSetEntity);
    }

    /**
     * 颜文字表情
     *
     * @param pageSetAdapter
     */
    public static void addKaomojiPageSetEntity(PageSetAdapter pageSetAdapter, Context context, final EmoticonClickListener emoticonClickListener) {
        // Kaomoji pages have 3 columns and 3 lines and call no setShowDelBtn. Entries come from
        // parseKaomojiData using the context, and the tab icon is a drawable URI.
        EmoticonPageSetEntity kaomojiData
                = new EmoticonPageSetEntity.Builder<>()
                .setLine(3)
                .setRow(3)
                .setEmoticonList(ParseDataUtils.parseKaomojiData(context))
                .setIPageViewInstantiateItem(getEmoticonPageViewInstantiateItem(TextEmoticonsAdapter.class, emoticonClickListener))
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("icon_kaomoji"))
                .build();
        pageSetAdapter.add(kaomojiData);
    }

    /**
     * 生成Object
     *
     * @param clz
     * @param params
     * @return
     * @throws Exception
     */
    public static Object newInstance(Class clz, Object... params) throws Exception {
        // Uses entry 0 of getConstructors().
        return newInstance(clz, 0, params);
    }

    /**
     * 生成Object
     *
     * @param clz
     * @param index
     * @param params
     * @return
     * @throws Exception
     */
    public static Object newInstance(Class clz, int index, Object... params) throws Exception {
        // getConstructors lists only public constructors. An index past the end throws
        // ArrayIndexOutOfBoundsException, and params must fit the chosen constructor's parameter
        // types, or newInstance throws.
        Constructor constructor = clz.getConstructors()[index];
        return constructor.newInstance(params);
    }


    public static PageViewInstantiateListener<EmoticonPageEntity> getDefaultEmoticonPageViewInstantiateItem(EmoticonDisplayListener<Object> emoticonDisplayListener) {
        // Uses the base EmoticonsAdapter with a null click listener, so clicks have to be wired by
        // the display listener, as addEmojiPageSetEntity does.
        return getEmoticonPageViewInstantiateItem(EmoticonsAdapter.class, null, emoticonDisplayListener);
    }

    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(Class adapterClass, EmoticonClickListener onEmoticonClickListener) {
        // Passes no display listener, so setOnDisPlayListener is skipped and the adapter gets only
        // the click listener.
        return getEmoticonPageViewInstantiateItem(adapterClass, onEmoticonClickListener, null);
    }


    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(final Class adapterClass,
                                                                                                     final EmoticonClickListener onEmoticonClickListener,
                                                                                                     final EmoticonDisplayListener<Object> emoticonDisplayListener) {
        // Each page's view and adapter are built at most once, when the pager first asks for that
        // page.
        return new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            public View instantiateItem(ViewGroup viewGroup, int position, EmoticonPageEntity pageEntity) {
                // The root view is cached on pageEntity, so later calls for the same page return
                // the stored view without building another adapter.
                if (pageEntity.getRootView() == null) {
                    EmoticonPageView pageView = new EmoticonPageView(viewGroup.getContext());
                    // getRow() becomes the column count; for example, emoji pages get 7.
                    pageView.setNumColumns(pageEntity.getRow());
                    // The view is stored before the adapter is created, so if construction throws,
                    // the grid without an adapter is what stays cached and returned.
                    pageEntity.setRootView(pageView);
                    try {
                        // The adapter class needs a public constructor taking Context,
                        // EmoticonPageEntity and EmoticonClickListener at index 0; the click
                        // listener passed in may be null.
                        EmoticonsAdapter adapter = (EmoticonsAdapter) newInstance(adapterClass, viewGroup.getContext(), pageEntity, onEmoticonClickListener);
                        if (emoticonDisplayListener != null) {
                            adapter.setOnDisPlayListener(emoticonDisplayListener);
                        }

                        pageView.getEmoticonsGridView().setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    public static EmoticonDisplayListener<Object> getCommonEmoticonDisplayListener(
            final EmoticonClickListener onEmoticonClickListener, final int actionType) {
        // Binds EmoticonEntity cells by loading their icon through ImageLoader, and reports clicks
        // with the actionType given here, so one method serves both text and image emoticons.
        return new EmoticonDisplayListener<Object>() {
            @Override
            public void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, final Object o, final boolean isDelBtn) {

                final EmoticonEntity emoticonEntity = (EmoticonEntity) o;
                // A null entity is accepted only for the delete cell.
                if (emoticonEntity == null && !isDelBtn) {
                    return;
                }

                viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);

                if (isDelBtn) {
                    viewHolder.iv_emoticon.setImageResource(R.mipmap.icon_del);
                } else {
                    try {
                        ImageLoader imageLoader = ImageLoader.getInstance(viewHolder.iv_emoticon.getContext());
                        // If loading throws IOException, the error is printed and the image view
                        // keeps whatever it showed before.
                        imageLoader.displayImage(emoticonEntity.getIconUri(), viewHolder.iv_emoticon);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEmoticonClickListener != null) {
                            // For the delete cell the entity may be null, and isDelBtn lets the
                            // receiver route the click to delClick.
                            onEmoticonClickListener.onEmoticonClick(emoticonEntity, actionType, isDelBtn);
                        }
                    }
                });
            }
        };
    }

    public static void delClick(EditText mEtChat) {
        // Deletes as a backspace press would, using a synthetic ACTION_DOWN event with
        // KEYCODE_DEL.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        if (mEtChat instanceof TopicEditText) {
            // A TopicEditText's key listener gets the event first, and onKeyDown runs only when
            // that listener returns false, so a delete the listener handled is not applied a
            // second time.
            if (!((TopicEditText) mEtChat).getOnKeyListener().onKey(mEtChat, KeyEvent.KEYCODE_DEL, event)) {
                mEtChat.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            }
        } else {
            mEtChat.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }

    }

    //支持emoji，漫画表情，话题
    public static void spannableEmoticonFilter(TextView textView, String content) {
        // Each stage takes the spannable from the stage before, plus the original content. The
        // order is emoji, then Xhs sized to the font height, then topics in R.color.blue with a
        // null listener.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Spannable spannable = EmojiDisplay.spannableFilter(textView.getContext(), sb, content, EmoticonsKeyboardUtils.getFontHeight(textView));
        spannable = XhsFilter.spannableFilter(textView.getContext(), spannable, content, EmoticonsKeyboardUtils.getFontHeight(textView), null);
        textView.setText(TopicFilter.spannableFilter(textView.getContext(), spannable, content, textView.getContext().getResources().getColor(R.color.blue), null));
    }

    //支持emoji，漫画表情（指定大小），话题
    public static void spannableEmoticonFilter(TextView textView, CharSequence content, int color) {
        // Takes a CharSequence, so any spans already on content are copied into the builder before
        // the stages run.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Spannable spannable = EmojiDisplay.spannableFilter(textView.getContext(), sb, content, EmoticonsKeyboardUtils.getFontHeight(textView));
        spannable = XhsFilter.spannableFilter(textView.getContext(), spannable, content, color, null);
        textView.setText(TopicFilter.spannableFilter(textView.getContext(), spannable, content, textView.getContext().getResources().getColor(R.color.blue), null));
    }

    //支持emoji，漫画表情，话题
    public static void spannableEmoticonFilter(TextView textView, CharSequence content) {
        // Runs the same stages as the String overload, but for any CharSequence.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Spannable spannable = EmojiDisplay.spannableFilter(textView.getContext(), sb, content, EmoticonsKeyboardUtils.getFontHeight(textView));
        spannable = XhsFilter.spannableFilter(textView.getContext(), spannable, content, EmoticonsKeyboardUtils.getFontHeight(textView), null);
        textView.setText(TopicFilter.spannableFilter(textView.getContext(), spannable, content, textView.getContext().getResources().getColor(R.color.blue), null));
    }

    //支持emoji，漫画表情，可点击的话题
    public static void spannableEmoticonFilter(TextView textView, CharSequence content, TopicSpan.Listener listener) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Spannable spannable = EmojiDisplay.spannableFilter(textView.getContext(), sb, content, EmoticonsKeyboardUtils.getFontHeight(textView));
        // Xhs emoticons here use a fixed 30dp size converted to pixels, not the font height.
        spannable = XhsFilter.spannableFilter(textView.getContext(), spannable, content, ConvertUtils.dip2px(30), null);
        // The caller's listener is passed to the topic stage instead of null.
        textView.setText(TopicFilter.spannableFilter(textView.getContext(), spannable, content, textView.getContext().getResources().getColor(R.color.blue), listener));
    }

    //支持emoji，漫画表情，按话题列表匹配的可点击话题
    public static void spannableEmoticonFilter(TextView textView, CharSequence content, TopicSpan.Listener listener, List<TopicBean> topicList) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Spannable spannable = EmojiDisplay.spannableFilter(textView.getContext(), sb, content, EmoticonsKeyboardUtils.getFontHeight(textView));
        spannable = XhsFilter.spannableFilter(textView.getContext(), spannable, content, ConvertUtils.dip2px(30), null);
        // topicList is passed to the topic stage along with the listener.
        textView.setText(TopicFilter.spannableFilter(textView.getContext(), spannable, content, textView.getContext().getResources().getColor(R.color.blue), listener, topicList));
    }

}
