/*
 * Takes the image post screen from picking pictures to publishing, with launch, from, settle,
 * pickFromGallery, publish, events, myNewest and fileSize from Posting. The screen's list holds
 * the picked pictures followed by one add slot, and publishing stays disabled while it holds no
 * picture. The tests check what the stub server stores after a post and that deleting works on the
 * picture at its current place after a drag.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.adapter.PostImageAdapter;
import com.renrafen.selector.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostImageTest extends Posting {

    @Test
    public void picturePickedInTheEditorIsUploadedAndPosted() throws Exception {
        Gallery.install();
        Gallery.picture("sky.png", 300, 200);
        Activity post = launch(() -> PostActivity2.startByImageType(from(), new ArrayList<>(), "2"));
        RecyclerView grid = post.findViewById(R.id.m_rc_view);
        // Just the add slot, so nothing can be published yet.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(!post.findViewById(R.id.tv_top_right).isEnabled());
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        settle(post);
        // The counter text 1/9 passed here matches a single picked picture.
        pickFromGallery(0, "完成(1/9)");
        settle(post);
        // One picture plus the add slot.
        assertEquals(2, grid.getAdapter().getItemCount());
        ((EditText) post.findViewById(R.id.et_post_input)).append("新拍的天空");
        publish(post);
        assertEquals("7/0/发帖成功", events.last());
        JSONObject a = myNewest(server);
        // The stored post is type 1, with the picture as its first attachment.
        assertEquals(1, a.getInt("type"));
        JSONObject image = a.getJSONArray("attachments").getJSONObject(0);
        // The attachment is described by the picture's width and height, 300 × 200.
        assertEquals("300x200", image.getString("describe"));
        // The uploaded file reached the server with content.
        assertTrue(fileSize(image.getString("url")) > 0);
    }

    @Test
    public void deletingThePictureLeavesNothingToPublish() throws Exception {
        Gallery.install();
        Gallery.picture("sky.png", 300, 200);
        Activity post = launch(() -> PostActivity2.startByImageType(from(), new ArrayList<>(), "2"));
        RecyclerView grid = post.findViewById(R.id.m_rc_view);
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        settle(post);
        pickFromGallery(0, "完成(1/9)");
        settle(post);
        assertTrue(post.findViewById(R.id.tv_top_right).isEnabled());
        // The picture sits at position 0, ahead of the add slot.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        settle(post);
        // Back to the add slot alone.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(!post.findViewById(R.id.tv_top_right).isEnabled());
    }

    @Test
    public void deletingAPictureDraggedToAnotherPlaceDeletesThatPicture() throws Exception {
        Gallery.install();
        Gallery.picture("sky.png", 300, 200);
        Gallery.picture("sea.png", 310, 200);
        Gallery.picture("hill.png", 320, 200);
        Activity post = launch(() -> PostActivity2.startByImageType(from(), new ArrayList<>(), "2"));
        RecyclerView grid = post.findViewById(R.id.m_rc_view);
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        settle(post);
        // The first two picks pass null, and only the third passes the counter text, 3/9.
        pickFromGallery(0, null);
        pickFromGallery(1, null);
        pickFromGallery(2, "完成(3/9)");
        settle(post);
        PostImageAdapter adapter = (PostImageAdapter) grid.getAdapter();
        List<String> picked = new ArrayList<>();
        // Positions 0 to 2 are the pictures; position 3 is the add slot.
        for (LocalMedia m : adapter.getData().subList(0, 3)) {
            picked.add(m.getPath());
        }
        // Moves position 1 onto position 2 as a drag would, so sky, sea, hill become sky, hill,
        // sea.
        adapter.onItemMove(grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(2));
        settle(post);
        // Position 2 now holds sea, picked second, so that is the picture deleted.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).performClick();
        settle(post);
        assertEquals(Arrays.asList(picked.get(0), picked.get(2)), Arrays.asList(adapter.getData().get(0).getPath(), adapter.getData().get(1).getPath()));
        // Two pictures plus the add slot.
        assertEquals(3, adapter.getItemCount());
    }
}
