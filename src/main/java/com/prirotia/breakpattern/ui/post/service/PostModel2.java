/*
 * Carries one post draft as a Parcelable so it can travel in an Intent extra: text, title, topic
 * ids, shape id, name and position, post type, images, video, voice clip and location.
 * Serialisation is positional. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor must read them back in exactly that order, with title last in both. CREATOR sends
 * unparceling to that constructor. Adding, removing or reordering a field on one side without the
 * other shifts every later read onto the wrong data.
 */
package com.prirotia.breakpattern.ui.post.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PostModel2 implements Parcelable {
    int startId;
    /**
     * 内容(文字内容)
     */
    String content;

    /**
     * 标题
     */
    String title = "";

    /**
     * 话题
     */
    List<Integer> topicIds;

    /**
     * 形状的id
     */
    String shapeId;

    /**
     * 形状的位置
     */
    int[] position;

    /**
     * 形状的名字
     */
    public String shapeName;

    /**
     * 帖子类型
     */
    int postType;

    /**
     * 图片
     */
    ArrayList<LocalMedia> imageInfos;

    /**
     * 视频
     */
    LocalMedia videoInfo;

    /**
     * 音频
     */
    VoiceBean voiceInfo;

    /**
     * 地址
     */
    PositionModel positionModel;

    public PostModel2() {
    }

    /**
     * Rebuilds a model from a parcel made by writeToParcel. Each read matches the write in the
     * same position, so any change here must be mirrored there.
     */
    protected PostModel2(Parcel in) {
        startId = in.readInt();
        content = in.readString();
        // readList appends into an existing list, so the list is created first. A model rebuilt
        // from a parcel therefore always has a non-null topicIds, even when nothing was read into
        // it.
        topicIds = new ArrayList<>();
        in.readList(topicIds, Integer.class.getClassLoader());
        shapeId = in.readString();
        position = in.createIntArray();
        shapeName = in.readString();
        postType = in.readInt();
        // Paired with writeTypedList. Elements are stored without class names and rebuilt through
        // LocalMedia.CREATOR, so the two calls must stay matched.
        imageInfos = in.createTypedArrayList(LocalMedia.CREATOR);
        // writeParcelable stores the concrete class name, and this class loader is used to resolve
        // it when reading. The same holds for the voice and location reads below.
        videoInfo = in.readParcelable(LocalMedia.class.getClassLoader());
        voiceInfo = in.readParcelable(VoiceBean.class.getClassLoader());
        positionModel = in.readParcelable(PositionModel.class.getClassLoader());
        // Title is read last because writeToParcel writes it last. It replaces the "" default with
        // whatever string was parceled.
        title = in.readString();
    }

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(List<Integer> topicIds) {
        this.topicIds = topicIds;
    }

    public String getShapeId() {
        return shapeId;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this model's
     * position.
     */
    public int[] getPosition() {
        return position;
    }

    public void setPosition(int[] position) {
        this.position = position;
    }

    public String getShapeName() {
        return shapeName;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public ArrayList<LocalMedia> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(ArrayList<LocalMedia> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public LocalMedia getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(LocalMedia videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VoiceBean getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(VoiceBean voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public PositionModel getPositionModel() {
        return positionModel;
    }

    public void setPositionModel(PositionModel positionModel) {
        this.positionModel = positionModel;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<PostModel2> CREATOR = new Creator<PostModel2>() {
        @Override
        public PostModel2 createFromParcel(Parcel in) {
            return new PostModel2(in);
        }

        @Override
        public PostModel2[] newArray(int size) {
            return new PostModel2[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, the bitmask value that declares no special objects such as file descriptors
        // among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads against: startId,
        // content, topics, shape fields, type, media, location, then title.
        dest.writeInt(startId);
        dest.writeString(content);
        dest.writeList(topicIds);
        dest.writeString(shapeId);
        dest.writeIntArray(position);
        dest.writeString(shapeName);
        dest.writeInt(postType);
        // Written as a typed list, with no class name per element, so the reader must use
        // createTypedArrayList with LocalMedia.CREATOR.
        dest.writeTypedList(imageInfos);
        dest.writeParcelable(videoInfo,flags);
        dest.writeParcelable(voiceInfo,flags);
        dest.writeParcelable(positionModel,flags);
        dest.writeString(title);
    }
}
