/*
 * Renders an album's audio list in a RecyclerView as an optional header row, an optional
 * page-selector row, and then one row per audio. Positions are offset by headerCount, which
 * getItem and getItemViewType both use to map an adapter position to the audios list. setData
 * replaces the list and the paging totals and marks the last-listened audio, which is drawn as a
 * continue row; the playing id and download states only change row decoration. Row clicks reach
 * OnItemClickListener with the adapter position, and taps in the selector reach
 * OnPageSelectedListener.
 */
package calranex.business.album.detail.presentation.view.adapter;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudioList;
import calranex.business.album.detail.data.model.queuelist.AudioEntity;
import calranex.business.album.detail.presentation.presenter.AlbumPageModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑音频列表：头部、选集行、音频行（上次收听的一行为“继续收听”）
 */
public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 101;
    public static final int TYPE_SELECTOR = 102;
    public static final int TYPE_CONTINUE = 103;
    public static final int TYPE_AUDIO = 104;

    public static String albumName;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }

    private final Context context;
    private List<AudioEntity> audios;
    private View headerView;
    private OnItemClickListener itemClickListener;
    private OnPageSelectedListener pageSelectedListener;
    private boolean selectorOpen;
    private boolean loadMoreDisabled;
    /**
     * The page highlighted in the selector; it stays 1 until setData or setCurrentPage changes it.
     */
    private int currentPage = 1;
    private int totalPages;
    private int totalAudioNum;
    private String playingAudioId;
    /**
     * Download state per audio id; only state 4 changes a row, where it shows the downloaded
     * label.
     */
    private final Map<String, Integer> downloadStates = new HashMap<>();
    private final AlbumPageModel pageModel = new AlbumPageModel();

    public AudioListAdapter(Context context, List<AudioEntity> audios) {
        this.context = context;
        this.audios = audios;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    public void setData(BookAudioList result, int pageNumber, String audioId) {
        audios = result.audios;
        totalPages = result.totalPages;
        totalAudioNum = result.totalAudioNum;
        currentPage = pageNumber;
        // An empty audioId leaves the existing isLastListenAudio flags as they are instead of
        // clearing them.
        if (!TextUtils.isEmpty(audioId)) {
            for (AudioEntity audio : audios) {
                audio.isLastListenAudio = audioId.equals(audio.mAudioId);
            }
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        // Example: with a header and the selector open this is 2, so the first audio sits at
        // position 2.
        return (headerView != null ? 1 : 0) + (selectorOpen ? 1 : 0);
    }

    public AudioEntity getItem(int position) {
        int index = position - headerCount();
        // Returns null for the header and selector positions and for any position past the list.
        if (position < 0 || index < 0 || index >= audios.size()) {
            return null;
        }
        return audios.get(index);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The selector is the last of the leading rows: position 1 with a header, position 0
        // without one.
        if (selectorOpen && position == headerCount() - 1) {
            return TYPE_SELECTOR;
        }
        // Every remaining row is an audio, drawn as a continue row when it is the last-listened
        // one.
        return getItem(position).isLastListenAudio ? TYPE_CONTINUE : TYPE_AUDIO;
    }

    public AudioEntity getFirstAudio() {
        return audios.isEmpty() ? null : audios.get(0);
    }

    public AudioEntity getLastAudio() {
        return audios.isEmpty() ? null : audios.get(audios.size() - 1);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void setPlayingAudio(String audioId) {
        playingAudioId = audioId;
        notifyDataSetChanged();
    }

    public void updateDownloadState(String audioId, int state) {
        downloadStates.put(audioId, state);
        notifyDataSetChanged();
    }

    public void toggleSelector() {
        selectorOpen = !selectorOpen;
        notifyDataSetChanged();
    }

    public void hideSelector() {
        selectorOpen = false;
        notifyDataSetChanged();
    }

    public boolean isSelectorOpen() {
        return selectorOpen;
    }

    public void setLoadMoreDisabled(boolean disabled) {
        loadMoreDisabled = disabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            // The header holder wraps the single view set through setHeaderView.
            view = headerView;
        } else if (viewType == TYPE_SELECTOR) {
            LinearLayout selector = new LinearLayout(context);
            selector.setOrientation(LinearLayout.VERTICAL);
            selector.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = selector;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.album_item_audio, parent, false);
        }
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            return;
        }
        if (type == TYPE_SELECTOR) {
            // The selector's children are rebuilt on every bind, so the page count and highlight
            // follow the latest data.
            bindSelector((LinearLayout) holder.itemView);
            return;
        }
        AudioEntity audio = getItem(position);
        TextView name = (TextView) holder.itemView.findViewById(R.id.album_tv_audio_name);
        TextView info = (TextView) holder.itemView.findViewById(R.id.album_tv_audio_info);
        TextView state = (TextView) holder.itemView.findViewById(R.id.album_tv_audio_state);
        name.setText(audio.mName);
        // The playing row is marked selected, so its layout can style it differently.
        name.setSelected(audio.mAudioId != null && audio.mAudioId.equals(playingAudioId));
        info.setText(audio.getFormatDuration() + "  " + audio.getFormatPlayNum() + "次播放  " + audio.getFormatPlayProgress());
        Integer download = downloadStates.get(audio.mAudioId);
        // The continue label takes priority over the downloaded label.
        if (type == TYPE_CONTINUE) {
            state.setText(R.string.album_audio_continue);
        } else if (download != null && download == 4) {
            state.setText(R.string.album_audio_downloaded);
        } else {
            state.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, so it stays correct after rows shift; it
                    // counts the header rows too.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    private void bindSelector(LinearLayout selector) {
        selector.removeAllViews();
        // One entry per page from 1 to totalPages; zero pages leaves the selector empty.
        for (int i = 1; i <= totalPages; i++) {
            // Each listener captures its own copy of the page number.
            final int page = i;
            TextView pageView = new TextView(context);
            pageView.setPadding(24, 16, 24, 16);
            pageView.setText(pageModel.pageText(page, totalAudioNum));
            pageView.setSelected(page == currentPage);
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageSelectedListener != null) {
                        pageSelectedListener.onPageSelected(page);
                    }
                }
            });
            selector.addView(pageView);
        }
    }

    @Override
    public int getItemCount() {
        // The number of audios plus the header and, when open, the selector.
        return headerCount() + audios.size();
    }
}
