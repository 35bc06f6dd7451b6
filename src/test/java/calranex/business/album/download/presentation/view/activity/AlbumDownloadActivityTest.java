/*
 * Drives the album download chooser end to end under Robolectric. A canned device profile and a
 * login feed the screen, then select-all and one row tap pick the tracks, and the download button
 * writes files that the download database then reports. The selection label is captured before
 * downloading and checked afterwards against a string rebuilt from the sizes of the files actually
 * written. The count and size shown before the download must therefore match what the server sent.
 */
package calranex.business.album.download.presentation.view.activity;

import static calranex.business.album.AlbumTests.device;
import static calranex.business.album.AlbumTests.open;
import static calranex.business.album.AlbumTests.route;
import static calranex.business.album.AlbumTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.io.File;

import service.download.database.DownloadDatabase;
import service.download.database.model.DownloadRecord;
import service.passport.utils.PassportManager;
import uniform.custom.utils.StorageUtil;

/** Choosing tracks to download on /album/download. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDownloadActivityTest {

    /**
     * Logged in, nothing bought: select-all takes the five free chapters only (a payable one can't
     * be chosen); the total is what the server then sends.
     */
    @Test
    public void listsPageSelectsAndDownloads() throws Exception {
        device("download-choose");
        PassportManager.getInstance().login(null);
        AlbumDownloadActivity activity = open(AlbumDownloadActivity.class,
                route("/album/download").withString("albumId", "1004"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_album_download_list);
        // Twenty rows load while the header reports 45 in total, so the list holds one page of the
        // album's chapters, not all of them.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("共45集", ((TextView) activity.findViewById(R.id.tv_album_download_total)).getText().toString());

        activity.findViewById(R.id.ll_album_download_select_all).performClick();
        // A RecyclerView creates no view holders until it is measured and laid out; the tall 10000
        // px layout makes sure position 5 is bound and can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // After select-all, this tap must leave the selection at five, which the label check and
        // the exactly-five downloaded count below both depend on.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        TextView selected = (TextView) activity.findViewById(R.id.tv_album_download_select_num);
        assertEquals(View.VISIBLE, selected.getVisibility());
        // The label is read now, before downloading, but compared only at the end, because its
        // size part is checked against the real file lengths.
        String shown = selected.getText().toString();

        // Granted just before the download tap, the only step in this test that writes to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_album_download).performClick();
        DownloadDatabase db = DownloadDatabase.getInstance();
        // No record for 200036 shows that a chapter outside the selection was never queued.
        assertNull(db.getRecord("200036"));
        waitUntil(() -> db.getDownloadedCount("1004") == 5);
        // Sums the lengths of the files written for album 1004; formatted by
        // StorageUtil.formatSize, this is the total the label should have shown before the
        // download.
        long size = 0;
        for (DownloadRecord record : db.getRecords("1004", false)) {
            size += new File(record.path).length();
        }
        assertEquals("已选5集，共" + StorageUtil.formatSize(size), shown);
        // Laid out again so row 0's holder is rebound to the adapter's state after the downloads
        // finished.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        assertEquals("已下载", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.album_tv_download_info)).getText().toString());
    }
}
