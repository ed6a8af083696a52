/*
 * Binds one home-feed item to a cover tile. The tile has a main image, two optional overlay
 * images, a corner badge, a top marker, a debug position label and an upload progress ring.
 * setData, or one of setArticles, setTopics and setADs called directly, picks the item's image
 * URLs into the url, frameUrl and stickerUrl fields and resets the badge views. Of the setters,
 * only setArticlesByUpload loads an image itself. For the others the images appear only when
 * updateImage runs later, which HomeLayoutManager.fill does each time it places the tile. Tiles
 * are recycled across positions, so most setters overwrite or blank the overlay URLs and badge
 * views to keep values from the previous item from showing.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.article.ArticleCoverBean;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.model.cover.CoverModel;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.HomeProgress;
import com.prirotia.module_lib.common.contans.UrlPostfix;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import pl.droidsonroids.gif.GifImageView;

public class HomeCoverView extends FrameLayout {
    HomeCover3 ivCover;
    TextView tvLeft;
    ImageView ivRight;
    GifImageView ivTop;
    ImageView ivCenter;
    TextView tvAttenNum;
    TextView tvTest;
    ImageView ivCover2;
    ImageView ivCover3;
    /**
     * Adapter position of the bound item; stays -1 until one of the setters has run.
     */
    int position = -1;
    /**
     * True only after an article of type 2 is bound; every other type and path sets it false.
     */
    boolean isVideo;

    HomeProgress homeProgress;
    /**
     * Main image URL chosen by the last setter; an empty string makes updateImage clear the main
     * layer instead of loading.
     */
    String url;
    String frameUrl;
    String stickerUrl;

    public HomeCoverView(Context context) {
        this(context, null);
    }

    public HomeCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Only stored and handed back by the accessors below; nothing in this class invokes it.
     */
    TransitionCallback transitionCallback;


    /**
     * Applies the URLs stored by the last setter to the three image layers, using center crop and
     * full disk caching for each load. The unit argument sizes the progress ring.
     */
    public void updateImage(CoverModel coverModel, float unit) {
        if (homeProgress != null) {
            // Ring radius is half a grid unit minus both horizontal paddings; with unit 200 and 10
            // px padding on each side this gives 100 - 20 = 80.
            homeProgress.setRadius(unit / 2 - getPaddingLeft() - getPaddingRight());
        }
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(ivCover).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        } else {
            ivCover.setImageBitmap(null);
        }
        // The overlay layers are hidden, not just emptied, when their URL is blank. A recycled
        // tile would otherwise keep the previous item's frame or sticker drawn on top.
        if (!TextUtils.isEmpty(frameUrl)) {
            ivCover2.setVisibility(VISIBLE);
            GlideApp.with(ivCover2).load(frameUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover2);
        } else {
            ivCover2.setVisibility(GONE);
            ivCover2.setImageBitmap(null);
        }
        if (!TextUtils.isEmpty(stickerUrl)) {
            ivCover3.setVisibility(VISIBLE);
            GlideApp.with(ivCover3).load(stickerUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover3);
        } else {
            ivCover3.setVisibility(GONE);
            ivCover3.setImageBitmap(null);
        }

    }

    /**
     * Loads the given URL into the main layer only and leaves the url field alone, so getUrl and
     * later no-argument reloads still use the stored value.
     */
    public void updateImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(ivCover).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        } else {
            ivCover.setImageBitmap(null);
        }
    }

    /**
     * Reloads only the main layer from the stored url; the overlay layers keep whatever they last
     * showed.
     */
    public void updateImage() {
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(ivCover).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        } else {
            ivCover.setImageBitmap(null);
        }
    }

    /**
     * Inflates the tile layout with attachToRoot true, so the views become children of this
     * FrameLayout and findViewById can reach them. This must run before any setter touches the
     * fields.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_cover, this, true);
        ivCover = findViewById(R.id.iv_cover);
        tvLeft = findViewById(R.id.tv_left);
        ivRight = findViewById(R.id.iv_right);
        ivTop = findViewById(R.id.iv_top);
        ivCenter = findViewById(R.id.iv_center);
        tvAttenNum = findViewById(R.id.tv_atten_num);
        tvTest = findViewById(R.id.tv_test);
        ivCover2 = findViewById(R.id.iv_cover_2);
        ivCover3 = findViewById(R.id.iv_cover_3);
        homeProgress = findViewById(R.id.home_progress);

        // The debug label starts visible only in debug mode; the setters re-apply this rule each
        // time they bind an item.
        if (UserUtils.getDebugModel()) {
            tvTest.setVisibility(VISIBLE);
        } else {
            tvTest.setVisibility(GONE);
        }
    }

    /**
     * The progress ring is hidden before dispatch, so only the article path can show it again.
     * Items of any other HomeNorm type leave the tile holding the previous item's fields.
     */
    public void setData(HomeNorm homeNorm, int position, int cid) {
        if (cid == 0 && position % 31 == 28) {
            int UNIT = ConvertUtils.getScreenWidth(getContext()) / 5;
            Path path = new Path();
            path.addRect(new RectF(0, 0, UNIT, UNIT), Path.Direction.CCW);
        }
        homeProgress.setVisibility(GONE);
        if (homeNorm instanceof ArticlesEntity) {
            setArticles((ArticlesEntity) homeNorm, position);
        } else if (homeNorm instanceof TopicBean) {
            setTopics((TopicBean) homeNorm, position);
        } else if (homeNorm instanceof ADBean) {
            setADs((ADBean) homeNorm, position);
        }
    }

    /**
     * Variant used for an article still being uploaded. It reads the first cover's full URL with
     * the normal image postfix appended and loads it at once with Glide's default caching. If the
     * cover list is null or empty, url, frameUrl and stickerUrl keep their previous values.
     */
    public void setArticlesByUpload(ArticlesEntity articlesEntity, int position) {
        this.position = position;
        if (articlesEntity.getArticleCover() != null && articlesEntity.getArticleCover().size() != 0) {
            url = articlesEntity.getArticleCover().get(0).getFullUrl();
            url = UrlPostfix.appendNormalImageFix(url);
            GlideApp.with(ivCover).load(url).centerCrop().into(ivCover);
            frameUrl = "";
            stickerUrl = "";
            ivCover2.setVisibility(GONE);
            ivCover2.setImageBitmap(null);
            ivCover3.setVisibility(GONE);
            ivCover3.setImageBitmap(null);
        }
        // The creation type comes from the shared DesignHelper instance, not from the entity.
        // Types 1 to 4 each select a badge icon, and any other value hides the badge.
        int type = DesignHelper.getInstance().getArticleType();
        if (type == 2) {
            isVideo = true;
            tvLeft.setText("");
            tvLeft.setVisibility(GONE);
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(R.mipmap.as_home_video);
        } else if (type == 3) {
            isVideo = false;
            tvLeft.setText("");
            tvLeft.setVisibility(GONE);
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(R.mipmap.as_home_voice);
            // INVISIBLE hides the debug label but keeps its space in the layout, unlike GONE.
            tvTest.setVisibility(INVISIBLE);
        } else if (type == 1) {
            isVideo = false;
            tvLeft.setText("");
            tvLeft.setVisibility(GONE);
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(R.mipmap.as_home_image);
            tvTest.setVisibility(INVISIBLE);
        } else if (type == 4) {
            isVideo = false;
            tvLeft.setText("");
            tvLeft.setVisibility(GONE);
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(R.mipmap.as_home_long);
            tvTest.setVisibility(INVISIBLE);
        } else {
            tvLeft.setText("");
            isVideo = false;
            ivRight.setVisibility(GONE);
            tvLeft.setVisibility(GONE);
        }

        // The attention count and top marker are always cleared here; the drawable is nulled as
        // well so no old marker image is kept.
        tvAttenNum.setVisibility(GONE);
        ivTop.setVisibility(GONE);
        ivTop.setImageDrawable(null);

        // The ring appears only for the current user's own articles, starting at the entity's
        // stored progress.
        if (articlesEntity.isMyself()) {
            homeProgress.setVisibility(VISIBLE);
            homeProgress.setProgress(articlesEntity.getProgress());
        } else {
            homeProgress.setVisibility(GONE);
        }
    }

    /**
     * Chooses the URLs from the cover list. Entry 0 is the main image, entry 1 the frame and entry
     * 2 the sticker. For the user's own article, an empty plain URL on entry 0 falls back to its
     * full URL.
     */
    public void setArticles(ArticlesEntity articlesEntity, int position) {
        this.position = position;
        if (articlesEntity.getArticleCover() != null && articlesEntity.getArticleCover().size() != 0) {
            url = articlesEntity.getArticleCover().get(0).getUrl();
            if (articlesEntity.isMyself() && TextUtils.isEmpty(url)) {
                url = articlesEntity.getArticleCover().get(0).getFullUrl();
                Debuger.printfError("isMyself");
            }
            int size = articlesEntity.getArticleCover().size();

            // Example: three or more covers fill both overlays, two covers fill only the frame,
            // and one cover blanks both overlays. A null or empty list blanks all three URLs, so
            // updateImage clears every layer.
            if (size >= 3) {
                frameUrl = articlesEntity.getArticleCover().get(1).getUrl();
                stickerUrl = articlesEntity.getArticleCover().get(2).getUrl();
            } else if (size >= 2) {
                frameUrl = articlesEntity.getArticleCover().get(1).getUrl();
                stickerUrl = "";
            }else {
                frameUrl = "";
                stickerUrl = "";
            }
        } else {
            url = "";
            frameUrl = "";
            stickerUrl = "";
        }

        // The debug label shows the position, but types 3 and 1 below switch it to INVISIBLE after
        // this line runs.
        tvTest.setText(position + "");
        tvTest.setVisibility(UserUtils.getDebugModel() ? VISIBLE : GONE);
        //创作方式
        if (articlesEntity.getType() == 2) {
            isVideo = true;
            tvLeft.setText("");
            tvLeft.setVisibility(GONE);
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(R.mipmap.as_home_video);
        } else if (articlesEntity.getType() == 3) {
            isVideo = false;
            tvLeft.setText("");
            tvLeft.setVisibility(GONE);
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(R.mipmap.as_home_voice);
            tvTest.setVisibility(INVISIBLE);
        } else if (articlesEntity.getType() == 1) {
            isVideo = false;
            tvLeft.setText("");
            tvLeft.setVisibility(GONE);
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(R.mipmap.as_home_image);
            tvTest.setVisibility(INVISIBLE);
        } else {
            tvLeft.setText("");
            isVideo = false;
            ivRight.setVisibility(GONE);
            tvLeft.setVisibility(GONE);
        }

        tvAttenNum.setVisibility(GONE);
        //置顶
        if (articlesEntity.isTop()) {
            ivTop.setVisibility(VISIBLE);
            ivTop.setImageResource(R.drawable.icon_zhiding);
        } else if (articlesEntity.isIsEssence()) {//精选
            ivTop.setVisibility(VISIBLE);
            ivTop.setImageResource(R.mipmap.as_home_jingxuan);
        } else {
            ivTop.setVisibility(GONE);
            ivTop.setImageDrawable(null);
        }

        if (articlesEntity.isMyself()) {
            homeProgress.setVisibility(VISIBLE);
            homeProgress.setProgress(articlesEntity.getProgress());
        } else {
            homeProgress.setVisibility(GONE);
        }
    }

    /**
     * Shows the ring and applies the value without checking whether the bound article belongs to
     * the user; each call is logged.
     */
    public void updateProgress(int progress) {

        Debuger.printfError("进度", "updateProgress==" + progress);
        homeProgress.setVisibility(VISIBLE);
        homeProgress.setProgress(progress);
    }

    /**
     * Topics have only a main image, the topic's full index picture. Both overlay URLs are
     * blanked, and every badge, the center icon and the top marker are hidden. The ring is left as
     * it was; setData hides it before calling here.
     */
    public void setTopics(TopicBean topicBean, int position) {
        this.position = position;
        url = topicBean.getFullIndexPic();
        frameUrl = "";
        stickerUrl = "";
        ivRight.setVisibility(GONE);
        ivCenter.setVisibility(GONE);
        tvLeft.setText("");
        tvLeft.setVisibility(GONE);
        tvAttenNum.setVisibility(GONE);
        ivTop.setVisibility(GONE);
        tvTest.setText(position + "");
        tvTest.setVisibility(UserUtils.getDebugModel() ? VISIBLE : GONE);
    }

    /**
     * Ads show only their main image. The ad badge resource is assigned while the badge view stays
     * hidden.
     */
    public void setADs(ADBean adBean, int position) {
        this.position = position;
        url = adBean.getUrl();
        frameUrl = "";
        stickerUrl = "";
        ivRight.setVisibility(GONE);
        ivRight.setImageResource(R.mipmap.as_home_ad);
        ivCenter.setVisibility(GONE);
        tvLeft.setText("");
        tvLeft.setVisibility(GONE);
        tvAttenNum.setVisibility(GONE);
        ivTop.setVisibility(GONE);
        tvTest.setText(position + "");
        tvTest.setVisibility(UserUtils.getDebugModel() ? VISIBLE : GONE);
    }

    public TransitionCallback getTransitionCallback() {
        return transitionCallback;
    }

    public void setTransitionCallback(TransitionCallback transitionCallback) {
        this.transitionCallback = transitionCallback;
    }

    /**
     * Returns the URL chosen by the last setter, not one passed to updateImage(String).
     */
    public String getUrl() {
        return url;
    }
}
