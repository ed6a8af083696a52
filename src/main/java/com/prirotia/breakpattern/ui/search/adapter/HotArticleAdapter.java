/*
 * Binds article cards for a three-column hot-article grid: cover image, author head with
 * decoration, border colour and title, topic line, author nickname and description text with emoji
 * and clickable topic spans. A media-type flag icon marks video and voice articles. A tap on the
 * card opens the article details screen. Every bound article must carry at least one cover and a
 * user, because both are read without checks.
 */
package com.prirotia.breakpattern.ui.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.contans.UrlPostfix;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotArticleAdapter extends BkBaseAdapter<ArticleBean, BaseViewHolder> {
    public HotArticleAdapter(@Nullable List<ArticleBean> data) {
        super(R.layout.item_hot_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArticleBean item) {
        CardView cardView = helper.getView(R.id.mCardView);
        ImageView cover = helper.getView(R.id.iv_cover);
        BkHeadView ivHead = helper.getView(R.id.iv_user_head);
        ImageView ivFlag = helper.getView(R.id.iv_flag);

        TextView tvUserNick = helper.getView(R.id.tv_user_name);
        TextView tv_content = helper.getView(R.id.tv_content);

        // Only the first cover is shown; an article with an empty cover list would throw here.
        GlideApp.with(mContext).asBitmap()
                .load(UrlPostfix.getUrlBySetting(item.getCovers().get(0).getFullUrl()))
                .centerCrop()
                .into(cover);

        ivHead.setHeadUrl(UrlPostfix.getUrlBySetting(item.getUser().getAvatar()));
        ivHead.setDecorationUrl(item.getUser().getAvatarDecoration());
        ivHead.setBorderColor(item.getUser().getGender().getSexColor());
        ivHead.setTitle(item.getUser().getTitle());
        ivHead.setUserId(item.getUser().getId());

        // Wraps the topic title in hash marks, so "cats" is shown as "# cats #".
        helper.setText(R.id.tv_topic,"# "+item.getTopicTitle()+" #");
        helper.setText(R.id.tv_user_name,item.getUser().getNickName());
        // Lets the link spans built below react to touches inside the content text.
        tv_content.setOnTouchListener(new LinkMovementMethodOverride());

        // A tapped topic span is matched against the article's topics by display name. The first
        // match opens that topic's detail screen, and a name with no match does nothing.
        SimpleCommonUtils.spannableEmoticonFilter(tv_content, item.getDescribe(), new TopicSpan.Listener() {
            @Override
            public void onClick(View widget, String topicName) {
                for (TopicBean topicBean: item.getTopics()){
                    if (topicBean.getShowName().equals(topicName)){
                        TopicDetailsActivity2.start(mContext,topicBean.getId());
                        break;
                    }
                }
            }
        }, item.getTopics());

        // Type 2 shows the video flag and type 3 the voice flag; every other type hides the flag.
        // All three branches set visibility because holders are reused across rows.
        if(item.getType() == 2) {
            ivFlag.setImageResource(R.mipmap.as_home_video);
            ivFlag.setVisibility(View.VISIBLE);
        }else if (item.getType() == 3){
            ivFlag.setImageResource(R.mipmap.as_home_voice);
            ivFlag.setVisibility(View.VISIBLE);
        }else{
            ivFlag.setVisibility(View.GONE);
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article id is passed as a string, together with the item type that selects
                // the details screen.
                BaseArticleActivity.startDetailsActivity(mContext, item.getId() + "",
                        item.getItemType(), 0);
            }
        });
    }
}
