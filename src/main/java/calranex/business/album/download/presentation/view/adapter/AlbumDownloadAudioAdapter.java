/*
 * Adapter for the batch download list. When page selection is open, a page picker row sits at
 * position 0 and shifts every audio row down by one. Selection lives on the DownloadAudio objects,
 * so the list from setAudioList is edited in place and shared with the caller. Each selection
 * change goes through notifySelection, which redraws and tells the listener about select-all and
 * remaining downloads. Page picks are only forwarded, and the caller loads the page and calls
 * setPageInfo.
 */
package calranex.business.album.download.presentation.view.adapter;

import calranex.business.album.R;
import calranex.business.album.download.data.model.DownloadAudio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import service.download.database.DownloadDatabase;

import uniform.custom.utils.StorageUtil;

/**
 * 批量下载列表：选集行（打开时在最前）和音频勾选行
 */
public class AlbumDownloadAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AlbumDownloadAudioListener {
        void onSelectAllChange(boolean selected, boolean hasNotDownloadAudio);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }

    private static final int TYPE_PAGE = 1;
    private static final int TYPE_AUDIO = 2;

    private final Context context;
    /**
     * Held by reference, not copied.
     */
    private List<DownloadAudio> audioList = new ArrayList<>();
    private AlbumDownloadAudioListener audioListener;
    private OnPageSelectedListener pageListener;
    /**
     * pageSize, total and currentPage are read only by the page picker row.
     */
    private int pageSize;
    private int total;
    private int currentPage = 1;
    private boolean pageSelectOpen;

    public AlbumDownloadAudioAdapter(Context context) {
        this.context = context;
    }

    public void setAlbumDownloadAudioListener(AlbumDownloadAudioListener listener) {
        this.audioListener = listener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageListener = listener;
    }

    public void setAudioList(List<DownloadAudio> audioList) {
        // A null list becomes empty, so the loops and counts below never see null.
        this.audioList = audioList == null ? new ArrayList<DownloadAudio>() : audioList;
        notifySelection();
    }

    public List<DownloadAudio> getAudioList() {
        return audioList;
    }

    public void setPageInfo(int pageSize, int total, int currentPage) {
        this.pageSize = pageSize;
        this.total = total;
        this.currentPage = currentPage;
        // A full redraw, because the picker's page count and marks may change.
        notifyDataSetChanged();
    }

    public void setPageSelectOpen(boolean open) {
        pageSelectOpen = open;
        // Opening or closing adds or removes position 0, shifting every row, so everything is
        // redrawn.
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (DownloadAudio audio : audioList) {
            // Only selectable rows can be checked; a downloaded row stays unchecked even under
            // select-all.
            audio.selected = selected && audio.canSelect();
        }
        notifySelection();
    }

    public int getSelectedCount() {
        int count = 0;
        for (DownloadAudio audio : audioList) {
            if (audio.selected) {
                count++;
            }
        }
        return count;
    }

    public String getSelectedSize() {
        // Summed as a long before StorageUtil formats it.
        long size = 0;
        for (DownloadAudio audio : audioList) {
            if (audio.selected) {
                size += audio.size;
            }
        }
        return StorageUtil.formatSize(size);
    }

    /**
     * True when no row can be selected, which includes an empty list.
     */
    public boolean isAllDownloaded() {
        for (DownloadAudio audio : audioList) {
            if (audio.canSelect()) {
                return false;
            }
        }
        return true;
    }

    public void updateDownloadStatus(String downloadId, int state) {
        for (DownloadAudio audio : audioList) {
            // Every row matching the id takes the new state and loses its check if that state
            // makes it unselectable.
            if (audio.audioId.equals(downloadId)) {
                audio.state = state;
                audio.selected = audio.selected && audio.canSelect();
            }
        }
        notifySelection();
    }

    private void notifySelection() {
        notifyDataSetChanged();
        if (audioListener != null) {
            // An empty list never reports all selected, and any unchecked selectable row clears
            // the flag. A non-empty page with nothing selectable still reports true.
            boolean all = !audioList.isEmpty();
            for (DownloadAudio audio : audioList) {
                if (audio.canSelect() && !audio.selected) {
                    all = false;
                }
            }
            // The second argument is isAllDownloaded(), true when no row can be selected.
            audioListener.onSelectAllChange(all, isAllDownloaded());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The picker can only ever be position 0, and only while open.
        return pageSelectOpen && position == 0 ? TYPE_PAGE : TYPE_AUDIO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_PAGE) {
            // The picker is built in code as a vertical, wrap-height layout; bindPages fills it.
            LinearLayout pages = new LinearLayout(context);
            pages.setOrientation(LinearLayout.VERTICAL);
            pages.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = pages;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.album_item_download_audio, parent, false);
        }
        // A bare holder is enough, because every bind looks its views up again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PAGE) {
            bindPages((LinearLayout) holder.itemView);
            return;
        }
        // One is subtracted for the open picker, so position 1 maps to the first audio.
        final DownloadAudio audio = audioList.get(position - (pageSelectOpen ? 1 : 0));
        TextView check = (TextView) holder.itemView.findViewById(R.id.album_tv_download_check);
        TextView name = (TextView) holder.itemView.findViewById(R.id.album_tv_download_name);
        TextView info = (TextView) holder.itemView.findViewById(R.id.album_tv_download_info);
        name.setText(audio.name);
        info.setText(StorageUtil.formatSize(audio.size));
        // Selectable rows show checked or unchecked; every other row is drawn grey.
        if (audio.canSelect()) {
            check.setBackgroundResource(audio.selected ? R.drawable.ic_album_download_select : R.drawable.ic_album_download_unselect);
        } else {
            check.setBackgroundResource(R.drawable.ic_album_download_select_gray);
            // only a chapter in the download queue (STATE_PAUSED .. STATE_DONE) says so; an unbought one keeps its size
            if (audio.state >= DownloadDatabase.STATE_PAUSED && audio.state <= DownloadDatabase.STATE_DONE) {
                info.setText(audio.state == DownloadDatabase.STATE_DONE ? R.string.album_audio_downloaded : R.string.album_audio_downloading);
            }
        }
        // The listener is replaced on every bind and holds this row's audio; taps on unselectable
        // rows do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audio.canSelect()) {
                    audio.selected = !audio.selected;
                    notifySelection();
                }
            }
        });
    }

    private void bindPages(LinearLayout pages) {
        pages.removeAllViews();
        // Ceiling division: 45 chapters at 20 per page give (45+19)/20 = 3 pages; a page size of
        // zero or less gives no pages.
        int count = pageSize <= 0 ? 0 : (total + pageSize - 1) / pageSize;
        for (int i = 1; i <= count; i++) {
            final int page = i;
            TextView pageView = new TextView(context);
            // Padding is in raw pixels, not dp.
            pageView.setPadding(24, 16, 24, 16);
            // The last range is clipped to the total, so page 3 of 45 at 20 per page reads
            // "41~45".
            pageView.setText(((page - 1) * pageSize + 1) + "~" + Math.min(page * pageSize, total));
            pageView.setSelected(page == currentPage);
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentPage is not changed here; it moves only when setPageInfo is called.
                    if (pageListener != null) {
                        pageListener.onPageSelected(page);
                    }
                }
            });
            pages.addView(pageView);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the picker while it is open.
        return audioList.size() + (pageSelectOpen ? 1 : 0);
    }
}
