/*
 * Builds a card view for one ArticleBean: it inflates item_endpage1 into itself, then
 * updateViewByData loads the first attachment as the cover, renders the description with clickable
 * topic spans and fills the topic line. The three view fields are looked up once in the base
 * constructor, so updateViewByData can be called again on the same instance to bind another
 * article.
 */
package com.prirotia.breakpattern.ui.play.dmk.endpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.module_lib.common.glide.GlideApp;

public class ItemView1 extends FrameLayout {

    ImageView iv_cover;
    TextView tv_title;
    TextView tv_topic;




    public ItemView1(@NonNull Context context) {
        super(context);
        // inflate with this as the root attaches the layout's children to this FrameLayout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_endpage1, this);
        iv_cover = findViewById(R.id.iv_cover);
        tv_title = findViewById(R.id.tv_title);
        tv_topic = findViewById(R.id.tv_topic);
    }

    public ItemView1(@NonNull Context context, ArticleBean bean){
        // Delegating first makes sure the views exist before binding.
        this(context);
        updateViewByData(bean);
    }

    /**
     * Any exception is printed and ends binding at that step.
     * The views after that step are left as they were.
     */
    public void updateViewByData(final ArticleBean articleSmallBean){
        try {
            if (articleSmallBean.getAttachments() != null && !articleSmallBean.getAttachments().isEmpty()) {
                GlideApp.with(iv_cover)
                        .load(articleSmallBean.getAttachments().get(0).getFullUrl())
                        .centerCrop(8).into(iv_cover);
            }


            tv_title.setOnTouchListener(new LinkMovementMethodOverride());
            SimpleCommonUtils.spannableEmoticonFilter(tv_title, articleSmallBean.getDescribe(), new TopicSpan.Listener() {


                @Override
                public void onClick(View widget, String topicName) {
                    // A tapped topic is matched by display name against the article's topics; only
                    // the first match opens its details page, and a name with no match does
                    // nothing.
                    for (TopicBean bean : articleSmallBean.getTopics()) {
                        if (bean.getShowName().equals(topicName)) {
                            TopicDetailsActivity2.start(getContext(),bean.getId());
                            break;
                        }
                    }
                }
            },articleSmallBean.getTopics());

            // The topic title fills the format argument of the b_topic_cite string resource.
            tv_topic.setText(getResources().getString(R.string.b_topic_cite,articleSmallBean.getTopicTitle()));

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
