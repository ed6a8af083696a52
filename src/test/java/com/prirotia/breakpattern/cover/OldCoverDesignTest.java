package com.prirotia.breakpattern.cover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.CoverDesignActivity;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.widget.sticker.StickerView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldCoverDesignTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void addsOneOfTheUsersStickersThenSavesTheCover() throws Exception {
        server = CoverHost.backend(1);
        CoverHost.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverDesignActivity.class).putExtra("type", 1)
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        CoverDesignActivity a = CoverHost.open(intent, CoverDesignActivity.class);
        assertEquals(8, DesignHelper.getInstance().positionEntities.size());
        AppHost.tap(a, "rb_stickers");
        CoverHost.settle(a);
        ViewGroup content = (ViewGroup) CoverHost.view(a, "fl_type_content");
        RecyclerView stickers = CoverHost.list(content.getChildAt(0));
        assertEquals(1 + 6 + 2, stickers.getAdapter().getItemCount());
        CoverHost.tapItem(stickers, 7, null);
        assertEquals(1, ((StickerView2) CoverHost.view(a, "mStickerView")).getBank().size());

        AppHost.tap(a, "tv_top_right");
        assertEquals(PostActivity2.class.getName(), CoverHost.started(a).getComponent().getClassName());
    }
}
