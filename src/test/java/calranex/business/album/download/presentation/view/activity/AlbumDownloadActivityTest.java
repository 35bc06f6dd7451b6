package calranex.business.album.download.presentation.view.activity;

import static calranex.business.album.AlbumTests.device;
import static calranex.business.album.AlbumTests.open;
import static calranex.business.album.AlbumTests.route;
import static calranex.business.album.AlbumTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import calranex.business.album.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.download.database.DownloadDatabase;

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

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_album_download).performClick();
        assertTrue(DownloadDatabase.getInstance().getRecord("200031") != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        String state = ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.album_tv_download_info)).getText().toString();
        assertTrue(state, state.equals("下载中") || state.equals("已下载"));
    }
}
