/*
 * Converts a list of CommentBean into a danmaku collection for the flame danmaku engine. parse
 * walks the list in order and calls addDanmaku for each comment, passing its position as the item
 * index. Each comment becomes one right-to-left scrolling item. Comments of type 2 get a style
 * model looked up by effect name. Every other type gets a voice style built from its first
 * attachment's URL and play time.
 */
package com.prirotia.breakpattern.ui.play.dmk;

import android.graphics.Color;
import android.text.TextUtils;

import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModelUtil;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.player.voice.bean.VoiceBean;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BkDanmukuParser extends BaseDanmakuParser {
    /**
     * May be null or empty, in which case parse returns an empty Danmakus.
     */
    List<CommentBean> dmks;

    public BkDanmukuParser(List<CommentBean> dmks) {
        this.dmks = dmks;
    }

    @Override
    protected IDanmakus parse() {
        Danmakus dmList = new Danmakus();
        if (dmks != null && dmks.size() != 0) {
            int index = 0;
            for (CommentBean commentBean : dmks) {
                addDanmaku(dmList, commentBean, mContext, index);
                index++;
            }
        }
        return dmList;
    }

    public void addDanmaku(Danmakus danmakus, CommentBean commentBean, DanmakuContext context, int index) {
        BaseDanmaku item = context.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, context);
        // If the factory returns no item, the comment is skipped and nothing is added.
        if (item == null) {
            return;
        }
        if (commentBean.getType() == 2) {
            item.tag = StyleModelUtil.getDmkModelByName(BkApplication.getAppContext(), commentBean.getEffect());
        } else {
            item.tag = StyleModelUtil.getVoice(new VoiceBean((commentBean.getAttachments()).get(0).getFullUrl(), (commentBean.getAttachments()).get(0).getPlayTime().intValue()), BkApplication.getAppContext());
        }

        item.text = commentBean.getContent();
        item.padding = ConvertUtils.dip2px(8.0f);

        item.textSize = ConvertUtils.dip2px(13.0f);
        if (TextUtils.isEmpty(commentBean.getColor())){
            item.textColor= Color.WHITE;

        }else {
            // The colour is stored as hex without the leading '#', for example "FF0000" becomes
            // "#FF0000", which is red.
            item.textColor = Color.parseColor("#" + commentBean.getColor());

        }
        // Barrage time is in seconds and the engine wants milliseconds, so 2.5 becomes 2500; any
        // fraction of a millisecond is cut off by the cast.
        item.setTime((long) (commentBean.getBarrageTime() * 1000));
        item.setTimer(mTimer);

        item.isLive = false;
        // CacheStuffer compares this id with the signed-in user to outline the user's own
        // comments.
        item.userId = commentBean.getUserInfo().getId();
        item.priority = 1;
        item.index = index;
        item.flags = context.mGlobalFlagValues;
        danmakus.addItem(item);
    }

}
