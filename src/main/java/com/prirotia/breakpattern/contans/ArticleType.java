package com.prirotia.breakpattern.contans;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 帖子类型：0 文字，1 图片，2 视频，3 语音，4 长文
 */
@IntDef({0, 1, 2, 3, 4})
@Retention(RetentionPolicy.SOURCE)
public @interface ArticleType {
}
