/*
 * Builds the home recommendation feed, mixing article and topic items into one list, and handles
 * following and unfollowing users. A network fetch caches the raw JSON in JsonDb under one fixed
 * key and records a timestamp in the shared time field. loadMore then reads further cached entries
 * with that timestamp before falling back to a fresh request with a random cid. getListByCid uses
 * the caseId in the reply to pick a layout helper, and each helper splices topics into fixed
 * positions among the articles. Every outcome is reported through the view's showData or
 * concernUserResult.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.home.HomeEntity;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.db.JsonDb;
import com.prirotia.module_lib.db.cach.JsonCacheEntity;
import com.prirotia.module_lib.utils.Debuger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendPresenter extends BasePresenter<RecommendContract.RecommendView> implements
        RecommendContract.RecommendPresenter {
    /**
     * Cursor shared by requestDataByCid and loadMore: it is set to the current time after each
     * cached network result, and to the data value of each cache entry loadMore reads. It is
     * passed to JsonDb.getJson as the lookup value, so the next loadMore call asks relative to the
     * last entry used.
     */
    private long time;

    public RecommendPresenter(Activity act, RecommendContract.RecommendView view) {
        super(act, view);
    }

    /**
     * Sends cid, categoryId and isFirst as string query parameters and records an analytics event
     * through MobclickAgent for each call. isFirst and isLoadMore are not interpreted here; they
     * are echoed back to showData so the view knows whether to replace or append.
     */
    @Override
    public void requestDataByCid(final boolean isFirst, final int cid, final int categoryId, final boolean
            isLoadMore) {
        MobclickAgent.onEvent(mActivity, "Index_Refresh");
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_HOME_INDEX_BY_TYPE)
                .addParam("cid", "" + cid)
                .addParam("categoryId", categoryId + "")
                .addParam("isFirst", isFirst + "")
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(this).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retJson = info.getRetDetail();
                HomeEntity homeEntity = GsonUtils.json2bean(retJson, HomeEntity.class);
                if (homeEntity != null) {
                    if (homeEntity.isSuccess() && homeEntity.getData() != null) {
                        // time is updated and the raw reply body is cached before the list is
                        // built. A later loadMore can then read this entry back by the same key.
                        time = System.currentTimeMillis();
                        JsonDb.getInstance(mActivity).insertJson(UrlConstant.URL_TO_HOME_INDEX_2, retJson);

                        List<ArticlesEntity> articles = homeEntity.getData().getArticles();
                        List<TopicBean> topics = homeEntity.getData().getTopics();
                        // The layout comes from the caseId in the response, not from the cid that
                        // was sent. An unrecognised caseId gives a null list with isSuc still
                        // true.
                        List<HomeNorm> homeList = getListByCid(homeEntity.getData().getCaseId(), articles, topics);
                        mView.showData(true, isFirst, homeList, isLoadMore, "", false);
                    } else {
                        mView.showData(false, isFirst, null, isLoadMore, homeEntity.getMsg(), false);
                    }
                } else {
                    // An unparsable body is passed as the error text itself. isFail stays false
                    // here and is true only for a transport failure.
                    mView.showData(false, isFirst, null, isLoadMore, info.getRetDetail(), false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showData(false, isFirst, null, isLoadMore, info.getRetDetail(), true);
            }
        });
    }

    /**
     * Does nothing once the presenter reports finished. It first tries the JsonDb entry found with
     * the time cursor under the same key requestDataByCid writes. A non-empty entry is parsed and
     * shown at once as a load-more page, and time advances to that entry's data value.
     */
    @Override
    public void loadMore(int categoryId) {
        if (isFinish()) {
            return;
        }

        Debuger.printfLog("loadMore");

        JsonCacheEntity jsonDb = JsonDb.getInstance(mActivity).getJson(UrlConstant.URL_TO_HOME_INDEX_2, time);
        if (jsonDb != null && !TextUtils.isEmpty(jsonDb.json)) {
            time = jsonDb.data;
            HomeEntity homeEntity = GsonUtils.json2bean(jsonDb.json, HomeEntity.class);
            List<ArticlesEntity> articles = homeEntity.getData().getArticles();
            List<TopicBean> topics = homeEntity.getData().getTopics();
            List<HomeNorm> homeList = getListByCid(homeEntity.getData().getCaseId(), articles, topics);
            mView.showData(true, false, homeList, true, "", false);
            Debuger.printfLog("loadMore   success");
        } else {
            // With no cached entry, it fetches over the network as a non-first load-more.
            // nextInt(6) gives 0 to 5, so cid is 1 to 6.
            requestDataByCid(false, new Random().nextInt(6) + 1, categoryId, true);
            Debuger.printfLog("loadMore   ----");
        }
    }

    /**
     * 关注用户
     */
    @Override
    public void concernUser(int userId, final int state, final int position) {
        // State 1 sends a POST to the follow URL; any other state sends a PUT to the cancel URL.
        // Both paths echo the state and position back so the view can update the right row.
        if (state == 1) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_USER)
                    .addParam("id", "" + userId)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity result = info.getRetDetail(BaseEntity.class);
                    if (result != null) {
                        if (result.isSuccess()) {
                            mView.concernUserResult(true, state, result.getMsg(), position);
                        } else {
                            mView.concernUserResult(false, state, result.getMsg(), position);
                        }
                    } else {
                        // A reply that fails to parse as BaseEntity reports the raw body as the
                        // message.
                        mView.concernUserResult(false, state, info.getRetDetail(), position);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernUserResult(false, state, info.getRetDetail(), position);
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)
                    .addParam("id", "" + userId)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity result = info.getRetDetail(BaseEntity.class);
                    if (result != null) {
                        if (result.isSuccess()) {
                            mView.concernUserResult(true, state, result.getMsg(), position);
                        } else {
                            mView.concernUserResult(false, state, result.getMsg(), position);
                        }
                    } else {
                        mView.concernUserResult(false, state, info.getRetDetail(), position);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernUserResult(false, state, info.getRetDetail(), position);
                }
            });
        }
    }

    /**
     * Maps the reply's caseId to a layout. Cases 1 to 6 and 10 to 12 insert topics at fixed
     * indices, and 13 to 15 return a plain copy of the articles. Any other value returns null,
     * which the callers pass straight to showData.
     */
    private List<HomeNorm> getListByCid(int cid, List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList;
        switch (cid) {
            case 1:
                homeList = getId1List(articles, topics);
                break;
            case 2:
                homeList = getId2List(articles, topics);
                break;
            case 3:
                homeList = getId3List(articles, topics);
                break;
            case 4:
                homeList = getId4List(articles, topics);
                break;
            case 5:
                homeList = getId5List(articles, topics);
                break;
            case 6:
                homeList = getId6List(articles, topics);
                break;
            case 10:
                homeList = getId10List(articles, topics);
                break;
            case 11:
                homeList = getId11List(articles, topics);
                break;
            case 12:
                homeList = getId12List(articles, topics);
                break;
            case 13:
            case 14:
            case 15:
                homeList = new ArrayList<>(articles);
                break;
            default:
                homeList = null;
        }
        return homeList;
    }

    /**
     * Copies the articles and inserts four topics, each stamped with the first article's caseId.
     * Insertions run in ascending order, so each index is the topic's final position. Example with
     * 12 articles A0 to A11: A0 A1 A2 T0 T1 A3 to A8 T2 A9 A10 A11 T3, 16 items.
     * ArrayList.add(index) needs index to be no greater than size, so this requires at least 12
     * articles and 4 topics, or it throws IndexOutOfBoundsException.
     */
    private List<HomeNorm> getId1List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(3, topics.get(0).setCaseId(caseId));
        homeList.add(4, topics.get(1).setCaseId(caseId));
        homeList.add(11, topics.get(2).setCaseId(caseId));
        homeList.add(15, topics.get(3).setCaseId(caseId));
        return homeList;
    }

    /**
     * Same positions as layout 1: it needs at least 12 articles and 4 topics.
     */
    private List<HomeNorm> getId2List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(3, topics.get(0).setCaseId(caseId));
        homeList.add(4, topics.get(1).setCaseId(caseId));
        homeList.add(11, topics.get(2).setCaseId(caseId));
        homeList.add(15, topics.get(3).setCaseId(caseId));
        return homeList;
    }

    /**
     * Topics go at 3, 4, 10 and 14; the last insert needs at least 11 articles, plus 4 topics.
     */
    private List<HomeNorm> getId3List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(3, topics.get(0).setCaseId(caseId));
        homeList.add(4, topics.get(1).setCaseId(caseId));
        homeList.add(10, topics.get(2).setCaseId(caseId));
        homeList.add(14, topics.get(3).setCaseId(caseId));
        return homeList;
    }

    /**
     * Topics go at 2, 4, 12 and 13; it needs at least 10 articles and 4 topics.
     */
    private List<HomeNorm> getId4List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(2, topics.get(0).setCaseId(caseId));
        homeList.add(4, topics.get(1).setCaseId(caseId));
        homeList.add(12, topics.get(2).setCaseId(caseId));
        homeList.add(13, topics.get(3).setCaseId(caseId));
        return homeList;
    }

    /**
     * Topics go at 2, 4, 11 and 13; the last insert needs size 13 after three inserts, so at least
     * 10 articles and 4 topics.
     */
    private List<HomeNorm> getId5List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(2, topics.get(0).setCaseId(caseId));
        homeList.add(4, topics.get(1).setCaseId(caseId));
        homeList.add(11, topics.get(2).setCaseId(caseId));
        homeList.add(13, topics.get(3).setCaseId(caseId));
        return homeList;
    }

    /**
     * Same positions as layout 5: at least 10 articles and 4 topics.
     */
    private List<HomeNorm> getId6List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(2, topics.get(0).setCaseId(caseId));
        homeList.add(4, topics.get(1).setCaseId(caseId));
        homeList.add(11, topics.get(2).setCaseId(caseId));
        homeList.add(13, topics.get(3).setCaseId(caseId));
        return homeList;
    }

    /**
     * Six topics, at 3, 7, 9, 16, 21 and 26. Inserting at 26 after five inserts needs at least 21
     * articles.
     */
    private List<HomeNorm> getId10List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(3, topics.get(0).setCaseId(caseId));
        homeList.add(7, topics.get(1).setCaseId(caseId));
        homeList.add(9, topics.get(2).setCaseId(caseId));
        homeList.add(16, topics.get(3).setCaseId(caseId));
        homeList.add(21, topics.get(4).setCaseId(caseId));
        homeList.add(26, topics.get(5).setCaseId(caseId));
        return homeList;
    }

    /**
     * Five topics, at 3, 7, 13, 19 and 20; it needs at least 16 articles.
     */
    private List<HomeNorm> getId11List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(3, topics.get(0).setCaseId(caseId));
        homeList.add(7, topics.get(1).setCaseId(caseId));
        homeList.add(13, topics.get(2).setCaseId(caseId));
        homeList.add(19, topics.get(3).setCaseId(caseId));
        homeList.add(20, topics.get(4).setCaseId(caseId));
        return homeList;
    }

    /**
     * Five topics, at 3, 7, 13, 17 and 21; inserting at 21 after four inserts needs at least 17
     * articles.
     */
    private List<HomeNorm> getId12List(List<ArticlesEntity> articles, List<TopicBean> topics) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        int caseId = articles.get(0).getCaseId();
        homeList.add(3, topics.get(0).setCaseId(caseId));
        homeList.add(7, topics.get(1).setCaseId(caseId));
        homeList.add(13, topics.get(2).setCaseId(caseId));
        homeList.add(17, topics.get(3).setCaseId(caseId));
        homeList.add(21, topics.get(4).setCaseId(caseId));
        return homeList;
    }

    private List<HomeNorm> getId13List(List<ArticlesEntity> articles) {
        List<HomeNorm> homeList = new ArrayList<>(articles);
        articles.get(0).getCaseId();
        return homeList;
    }
}
