/*
 * Response wrapper extending BaseEntity whose data field is parsed into a single ArticlesEntity.
 * The field's comment gives a sample of that object, with counts, picture fields, a gridList and
 * author details.
 */
package com.prirotia.breakpattern.entity.post;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;

public class SaveEntity extends BaseEntity {
  /**
   * data : {"ID":0,"isAnonymous":false,"originanalPic":"","adaptivePics":"","bottomDyamicPic":"","picList":[],"shareCount":0,"collectCount":0,"showCount":0,"gridList":[{"ID":0,"layoutID":0,"sorting":0,"content":"","text":"","fontsize":0,"rotate":0,"alignment":0,"isActive":false,"userID":0}],"middleDyamicPic":"","topDyamicPic":"","dyamicPicsList":null,"userID":0,"replaceID":0,"unityContent":"","worksInnerSize":"","worksSize":"","makeTime":0,"workType":0,"thumbnail":"","labels":"","labelsList":null,"nickName":"","headImg":""}
   */

  private ArticlesEntity data;

  public ArticlesEntity getData() {
    return data;
  }

  public void setData(ArticlesEntity data) {
    this.data = data;
  }
}
