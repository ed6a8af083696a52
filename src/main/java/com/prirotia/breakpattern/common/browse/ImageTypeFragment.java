/*
 * Shows, under a close button pushed below the status bar, two article lists: same-series articles
 * in a grid (only when the series count is 6 or more) and recommended articles. newInstance packs
 * the arguments, initVariables reads them back, and initView then picks the layout and starts the
 * asynchronous GET requests. Each response callback either builds an adapter and attaches it to
 * its RecyclerView, or hides the series section or shows a toast. Tapping an item opens the
 * article details or the topic page.
 */
package com.prirotia.breakpattern.common.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.common.browse.adapter.LikeArticleAdapter;
import com.prirotia.breakpattern.common.browse.adapter.MoreArticleAdapter;
import com.prirotia.breakpattern.entity.article.ArticleSmallBean;
import com.prirotia.breakpattern.entity.article.ArticleSmallEntity;
import com.prirotia.breakpattern.entity.article.SmallArticleListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.model.MoreArticleModel;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageTypeFragment extends BkBaseFragment {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_article_text)
    TextView tvArticleText;
    @BindView(R.id.articleRcv)
    RecyclerView articleRcv;
    @BindView(R.id.likeRcv)
    RecyclerView likeRcv;
    /**
     * Series-list adapter, assigned only when requestArticleData succeeds with at least 3 items.
     */
    MoreArticleAdapter moreArticleAdapter;
    /**
     * Series article count; it decides which layout initView builds, and it stays 0 when no
     * arguments were set, which selects the recommendation-only layout.
     */
    private int articleCount = 0;
    private int topicId;
    private String topicCover;
    private String articleId;

    public ImageTypeFragment() {
    }


    /**
     * The first parameter is stored under the "articleCount" key, and all four keys must match the
     * ones read in initVariables.
     */
    public static ImageTypeFragment newInstance(int commentCount, String articleId, int topicId, String topicCover) {
        Bundle args = new Bundle();
        args.putInt("articleCount", commentCount);
        args.putInt("topicId", topicId);
        args.putString("topicCover", topicCover);
        args.putString("articleId", articleId);
        ImageTypeFragment fragment = new ImageTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Without arguments, topicId stays 0 and both strings stay null, so the requests send a
        // topicId of "0".
        if (getArguments() != null) {
            articleCount = getArguments().getInt("articleCount");
            topicId = getArguments().getInt("topicId");
            topicCover = getArguments().getString("topicCover");
            articleId=getArguments().getString("articleId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_image;
    }

    @Override
    protected void initView() {
        // Posting defers the change until ivClose has been attached and has layout params; the
        // cast requires its parent to be a LinearLayout.
        ivClose.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivClose.getLayoutParams();
                if (params1 != null) {
                    // 申请控件位置变动
                    params1.topMargin = ConvertUtils.getStatusBarHeight(getActivity());
                    // Setting the params again is what makes the view lay itself out with the new
                    // top margin.
                    ivClose.setLayoutParams(params1);
                }
            }
        });
        // A count of 4 hides the series section and asks for 5 recommendations in a single-column
        // list; a count of 6 or more shows the series grid and asks for 4 recommendations.
        if (articleCount < 6) {
            tvArticleText.setVisibility(View.GONE);
            articleRcv.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            likeRcv.setLayoutManager(layoutManager);
            //加载推荐文章列表 全部
            requestLikeArticle(5);


        } else {
            tvArticleText.setVisibility(View.VISIBLE);
            articleRcv.setVisibility(View.VISIBLE);
            // Three columns fit the 5 requested series items plus the trailing "more" tile as two
            // full rows.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            articleRcv.setLayoutManager(layoutManager);
            //加载同系列文章 最多5篇
            requestArticleData();
            //加载推荐文章列表
            GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 2);
            // Two columns show the 4 recommendations as two rows; num 4 also selects the compact
            // item layout in requestLikeArticle.
            likeRcv.setLayoutManager(layoutManager1);
            requestLikeArticle(4);
        }
    }

    @Override
    protected APresenter getPresenter() {
        // No presenter is used; both requests are made directly from this fragment.
        return null;
    }

    @Override
    protected void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the click does nothing
                // then.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * 请求同一个系列下文章列表
     */
    private void requestArticleData() {
        // Sends topicId, articleId and num=5, with the numbers turned into strings by
        // concatenation.
        final HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ARTICLE_MORE)
                .addParam("topicId", topicId + "")
                .addParam("articleId", articleId)
                .addParam("num", 5 +"")
                .build();
        OkHttpUtil.getDefault(this).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ArticleSmallEntity entity = info.getRetDetail(ArticleSmallEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // The list is raw because it holds ArticleSmallBean items and one
                    // MoreArticleModel tile.
                    List data = new ArrayList<>();
                    for (ArticleSmallBean item : entity.getData()) data.add(item);
                    // Fewer than 3 results hide the whole section; for example, 2 results leave
                    // articleRcv with no adapter.
                    if (data.size()<3){
                        tvArticleText.setVisibility(View.GONE);
                        articleRcv.setVisibility(View.GONE);
                        return;
                    }
                    // The tile gets articleCount - 5; a count of 12 gives 7, and because this
                    // branch needs a count of at least 6, the value is at least 1.
                    MoreArticleModel moreArticleModel = new MoreArticleModel(topicCover, articleCount - 5, topicId);
                    data.add(moreArticleModel);
                    moreArticleAdapter = new MoreArticleAdapter<>(data);
                    moreArticleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Clicks are dispatched on item type: an article opens its details
                            // using its id as a string and its type, and the tile opens the topic
                            // page for its topicId.
                            if (adapter.getData().get(position) instanceof ArticleSmallBean) {
                                ArticleSmallBean bean = (ArticleSmallBean) adapter.getData().get(position);
                                BaseArticleActivity.startDetailsActivity(getActivity(), bean.getId() + "", bean.getType(), 0);
                            } else if (adapter.getData().get(position) instanceof MoreArticleModel) {
                                MoreArticleModel moreArticleModel = (MoreArticleModel) adapter.getData().get(position);
                                TopicDetailsActivity2.start(getActivity(), moreArticleModel.getTopicId(), 0);
                            }
                        }
                    });
                    articleRcv.setAdapter(moreArticleAdapter);

                }else if (entity!=null){
                    tvArticleText.setVisibility(View.GONE);
                    articleRcv.setVisibility(View.GONE);
                }else{
                    tvArticleText.setVisibility(View.GONE);
                    articleRcv.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Failures here hide the section without a toast, unlike the recommendation
                // request.
                tvArticleText.setVisibility(View.GONE);
                articleRcv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 请求推荐文章
     */
    public void requestLikeArticle(final int num) {
        // Uses the same query as the series request except for the endpoint and the caller-chosen
        // num.
        final HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ARTICLE_LIKE)
                .addParam("topicId", topicId + "")
                .addParam("articleId", articleId)
                .addParam("num", num + "")
                .build();
        OkHttpUtil.getDefault(this).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                SmallArticleListEntity entity = info.getRetDetail(SmallArticleListEntity.class);
                if (entity != null && entity.isSuccess()) {
                    List<ArticleSmallBean> data = entity.getData();
                    // num 4 selects the compact grid item layout, and any other value, such as the
                    // 5 used by the short branch, selects the full-list layout.
                    LikeArticleAdapter adapter = new LikeArticleAdapter(num == 4 ? R.layout.item_like_article1 : R.layout.item_like_article_all, data);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The same dispatch as the series list; each item in this list is an
                            // ArticleSmallBean, so it opens the article details.
                            if (adapter.getData().get(position) instanceof ArticleSmallBean) {
                                ArticleSmallBean bean = (ArticleSmallBean) adapter.getData().get(position);
                                BaseArticleActivity.startDetailsActivity(getActivity(), bean.getId() + "", bean.getType(), 0);
                            } else if (adapter.getData().get(position) instanceof MoreArticleModel) {
                                MoreArticleModel moreArticleModel = (MoreArticleModel) adapter.getData().get(position);
                                TopicDetailsActivity2.start(getActivity(), moreArticleModel.getTopicId(), 0);
                            }
                        }
                    });
                    likeRcv.setAdapter(adapter);
                } else if (entity != null) {
                    ToastUtils.showShortToastSafe(entity.getMsg());
                } else {
                    ToastUtils.showShortToastSafe(info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport-level failure shows a fixed message instead of a server one.
                ToastUtils.showShortToastSafe("获取推荐数据失败");
            }
        });
    }
}
