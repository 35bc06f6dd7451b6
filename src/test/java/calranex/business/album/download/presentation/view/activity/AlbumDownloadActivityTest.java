package calranex.business.album.download.presentation.view.activity;

import static calranex.business.album.AlbumTests.device;
import static calranex.business.album.AlbumTests.open;
import static calranex.business.album.AlbumTests.route;
import static calranex.business.album.AlbumTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import calranex.business.album.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing tracks to download on /album/download. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDownloadActivityTest {

    @Test
    public void listsPageSelectsAndDownloads() throws Exception {
        device("download-choose");
        AlbumDownloadActivity activity = open(AlbumDownloadActivity.class,
                route("/album/download").withString("albumId", "1004"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_album_download_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("共45集", ((TextView) activity.findViewById(R.id.tv_album_download_total)).getText().toString());

        activity.findViewById(R.id.ll_album_download_select_all).performClick();
        TextView selected = (TextView) activity.findViewById(R.id.tv_album_download_select_num);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertTrue(selected.getText().toString().startsWith("已选20集，共"));
    }
}
