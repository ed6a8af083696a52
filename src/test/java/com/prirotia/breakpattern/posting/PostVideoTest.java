package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.module_lib.utils.FileUtils;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostVideoTest extends Posting {

    @Test
    public void videoPickedInTheEditorIsUploadedAndPosted() throws Exception {
        byte[] bytes = new byte[300 * 1024];
        new Random(7).nextBytes(bytes);
        Gallery.install();
        File video = Gallery.video("walk.mp4", 720, 1280, 15000);
        Files.write(video.toPath(), bytes);
        Activity post = pickIntoNewPost();
        publish(post);
        assertEquals("7/0/发帖成功", events.last());
        JSONObject a = myNewest(server);
        assertEquals(2, a.getInt("type"));
        JSONObject media = a.getJSONArray("attachments").getJSONObject(0);
        assertEquals(15, media.getInt("playTime"));
        assertEquals(bytes.length, fileSize(media.getString("url")));
    }

    /** Picks the gallery's first item, walk.mp4, into a new video post and types its text. */
    private Activity pickIntoNewPost() throws Exception {
        // this host has no video decoder: the frame the app cached for this video earlier
        Files.copy(picture("frame.png", 72, 128).toPath(),
                new File(FileUtils.getBkThumbPath(RuntimeEnvironment.getApplication()), "walk.mp4").toPath());
        Activity post = launch(() -> PostActivity2.startByVideoType(from(), null, "2"));
        AppHost.tap(post, "iv_add");
        settle(post);
        pickFromGallery(0, null);
        settle(post);
        ((EditText) post.findViewById(R.id.et_post_input)).append("傍晚散步");
        return post;
    }

    /** The folder for the video's copy cannot be written (a file stands at its path): the video is still posted. */
    @Test
    public void videoIsPostedWhenItsCopyCannotBeWritten() throws Exception {
        Gallery.install();
        Files.write(Gallery.video("walk.mp4", 720, 1280, 15000).toPath(), new byte[4096]);
        File folder = new File(FileUtils.getBkVideoCompressPath(RuntimeEnvironment.getApplication()));
        assertTrue(folder.delete() && folder.createNewFile());
        Activity post = pickIntoNewPost();
        publish(post);
        assertEquals("7/0/发帖成功", events.last());
    }

    /** The picked video is deleted before posting: the post ends with the upload's failure. */
    @Test
    public void videoDeletedAfterPickingEndsThePostWithAFailure() throws Exception {
        Gallery.install();
        File video = Gallery.video("walk.mp4", 720, 1280, 15000);
        Files.write(video.toPath(), new byte[4096]);
        Activity post = pickIntoNewPost();
        assertTrue(video.delete());
        publish(post);
        assertTrue(events.log.toString(), String.valueOf(events.last()).startsWith("6/-2/上传视频失败"));
    }

    /** A video picked on the home screen whose frame the app cached earlier: the editor shows that frame as the cover. */
    @Test
    public void videoWithACachedFrameShowsItAsTheCover() throws Exception {
        Gallery.install();
        File video = Gallery.video("walk.mp4", 720, 1280, 15000);
        Files.copy(picture("frame.png", 72, 128).toPath(),
                new File(FileUtils.getBkThumbPath(RuntimeEnvironment.getApplication()), "walk.mp4").toPath());
        // as the gallery picker hands it over
        LocalMedia picked = new LocalMedia(video.getPath());
        picked.setName("walk.mp4");
        picked.setWidth(720);
        picked.setHeight(1280);
        picked.setDuration(15000);
        picked.setImageType(PictureMimeType.ofVideo());
        Activity post = launch(() -> PostActivity2.startByVideoType(from(), picked, "2"));
        assertEquals(View.GONE, post.findViewById(R.id.iv_add).getVisibility());
        assertNotNull(((ImageView) post.findViewById(R.id.iv_video)).getDrawable());
    }
}
