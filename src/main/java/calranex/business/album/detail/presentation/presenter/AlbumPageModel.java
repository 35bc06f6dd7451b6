/*
 * Keeps paged audio lists consistent: markPage stamps each audio with its page index, merge joins
 * a new page before or after the loaded list, and pageText labels a page with its episode range.
 * It holds no state, so each presenter or adapter can create its own.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.data.model.queuelist.AudioEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑音频分页：给每行标页码，把前后页并入已加载的列表
 */
public class AlbumPageModel {

    public static final int PAGE_SIZE = 20;

    public void markPage(AlbumQueueListResult page) {
        // A missing list becomes an empty one, so the loop below and merge need no null checks.
        if (page.audios == null) {
            page.audios = new ArrayList<>();
        }
        for (AudioEntity audio : page.audios) {
            audio.pageIndex = page.pageIndex;
        }
    }

    /** 把 page 的音频并入 loaded 的前面或后面，返回 loaded */
    public AlbumQueueListResult merge(AlbumQueueListResult loaded, AlbumQueueListResult page, boolean before) {
        // The new page is tagged first, so the merged list keeps per-row page indexes.
        markPage(page);
        List<AudioEntity> audios = new ArrayList<>();
        if (before) {
            audios.addAll(page.audios);
            audios.addAll(loaded.audios);
        } else {
            audios.addAll(loaded.audios);
            audios.addAll(page.audios);
        }
        loaded.audios = audios;
        // The totals are taken from the newest page.
        loaded.totalPages = page.totalPages;
        loaded.totalAudioNum = page.totalAudioNum;
        return loaded;
    }

    /** 第 page 页的集数范围，如 "1~20" */
    public String pageText(int page, int totalAudioNum) {
        // Example: page 3 of 45 audios gives from 41 and to min(60, 45) = 45, so "41~45".
        int from = (page - 1) * PAGE_SIZE + 1;
        int to = Math.min(page * PAGE_SIZE, totalAudioNum);
        return from + "~" + to;
    }
}
