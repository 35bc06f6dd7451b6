package calranex.business.mediaplay.play.presentation.view.adapter;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.data.model.play.AlbumEntity;
import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.presenter.PlayQueueFormatter;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import service.download.database.DownloadDatabase;
import service.download.database.model.AlbumDownloadInfo;
import service.download.database.model.DownloadRecord;
import service.download.widget.AudioDownloadView;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.widget.AdaptiveViewGroup;

public class CurrentPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Attached to rows only while binding, so it must be set before rows are bound to take effect.
     */
    private OnItemClickListener2 itemClickListener;
    /**
     * One button per page, numbered from 1. This list is rebuilt on every update and handed to a
     * selector holder when that holder is created.
     */
    private ArrayList<AdaptiveViewGroup.AdaptiveRadioButton> pageButtons;
    private OnPageSelectedListener pageSelectedListener;
    private final Context context;
    /**
     * Single album of the queue, assigned by update only in play mode 1.
     */
    private AlbumEntity album;
    /**
     * Albums keyed by audio id, assigned by update only in album-map mode; download actions look
     * up an audio's album here.
     */
    HashMap<String, AlbumEntity> albumMap;
    private CurrentPlayListListener playListListener;
    /**
     * One-based number of the current page; the selector widget takes a zero-based index, so
     * callers subtract 1 (page 3 becomes index 2).
     */
    private int checkedPage = -1;
    private boolean pageSelectorShown = false;
    /**
     * Id of the playing track; the row whose audio id equals it is drawn in the highlight color.
     */
    private String currentAudioId = "";
    private List<AudioEntity> audios = new ArrayList<>();
    /**
     * Maps audio id to list index (not adapter position), filled as rows are bound. Only rows that
     * have been bound at least once have an entry here.
     */
    private ArrayMap<String, Integer> audioPositions = new ArrayMap<>();

    /**
     * Runs update with the entity's own audio list, so playQueueListEntity must not be null.
     */
    public CurrentPlayListAdapter(Context context, PlayQueueListEntity playQueueListEntity, int currentPage, int totalPage, int pageSize, String trackId) {
        this.context = context;
        update(playQueueListEntity, playQueueListEntity.audios, currentPage, totalPage, pageSize, trackId);
    }

    public void setCurrentPlayListListener(CurrentPlayListListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "setCurrentPlayListListener", "V", "Laiting/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$CurrentPlayListListener;")) {
            MagiRain.doElseIfBody();
        } else {
            this.playListListener = listener;
        }
    }

    /**
     * The list argument supplies the rows, and the entity supplies only album data. The track id,
     * page buttons and checked page are replaced even when list is null.
     */
    public void update(final PlayQueueListEntity playQueueListEntity, List<AudioEntity> list, int currentPage, int totalPage, int pageSize, String trackId) {
        if (MagiRain.interceptMethod(this, new Object[]{playQueueListEntity, list, Integer.valueOf(currentPage), Integer.valueOf(totalPage), Integer.valueOf(pageSize), trackId}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "update", "V", "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;Ljava/util/List;IIILjava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.currentAudioId = trackId;
            pageButtons = new ArrayList<>();
            PlayManager playManager = PlayManager.getInstance();
            // Play mode 1 takes the entity's single album. Any other mode takes the per-audio
            // album map only when the manager reports album-map mode. The field that is not
            // assigned keeps whatever value it held before.
            if (playManager == null || playManager.playMode != 1) {
                if (PlayManager.getInstance().isAlbumMapMode()) {
                    albumMap = playQueueListEntity.albumEntityHashMap;
                }
            } else {
                album = playQueueListEntity.albumEntity;
            }
            // For totalPage 3 this builds buttons with indices 1, 2 and 3, labelled by
            // PlayQueueFormatter.format(i, pageSize). A totalPage of 0 or less builds none.
            for (int i = 1; i <= totalPage; i++) {
                String text = PlayQueueFormatter.format(i, pageSize);
                AdaptiveViewGroup.AdaptiveRadioButton button = new AdaptiveViewGroup.AdaptiveRadioButton(i, text);
                pageButtons.add(button);
            }
            this.checkedPage = currentPage;

            // A null list keeps the previous audios and skips notifyDataSetChanged, so the new
            // track id and page state show only on the next redraw.
            if (list != null) {
                this.audios.clear();
                this.audios.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getItemCount", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        if (audios != null) {
            count = audios.size();
        }
        if (pageSelectorShown) {
            return count + 1;
        }
        return count;
    }

    /**
     * Flips between showPageSelector and hidePageSelector based on the current flag.
     */
    public void toggleShow() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "toggleShow", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (!pageSelectorShown) {
            showPageSelector();
        } else {
            hidePageSelector();
        }
    }

    public void showPageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "showPageSelector", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Adding the row at position 0 shifts every audio row, so the whole data set is redrawn
        // rather than a single insert.
        pageSelectorShown = true;
        notifyDataSetChanged();
    }

    public void hidePageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "hidePageSelector", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        pageSelectorShown = false;
        notifyDataSetChanged();
    }

    public boolean isShowPageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getIsShowPageSelector", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return pageSelectorShown;
    }

    /**
     * Takes a list index. An in-range index returns that audio. Out of range with the selector
     * shown, it reads index i - 1, so i equal to the size returns the last audio; other values
     * make the list throw. Out of range without the selector, it returns null.
     */
    public AudioEntity getItem(int i) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(i)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getItem", "Luniform/custom/bean/AudioEntity;", "I")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        } else if (i >= 0 && i < audios.size()) {
            return audios.get(i);
        } else {
            if (pageSelectorShown) {
                return audios.get(i - 1);
            }
            return null;
        }
    }

    public void setCheckedPage(int checkedPage) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(checkedPage)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "setCheckedPage", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.checkedPage = checkedPage;
        }
    }

    /**
     * Returns the first audio of the loaded page, or null when the page is empty.
     */
    public AudioEntity getTopItem() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getTopItem", "Luniform/custom/bean/AudioEntity;", "")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        if (audios.size() > 0) {
            return audios.get(0);
        }
        return null;
    }

    /**
     * Returns the last audio of the loaded page, or null when the page is empty.
     */
    public AudioEntity getBottomItem() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getBottomItem", "Luniform/custom/bean/AudioEntity;", "")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        if (audios.size() > 0) {
            return audios.get(audios.size() - 1);
        }
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(i)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getItemViewType", "I", "I")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        } else if (pageSelectorShown && i == 0) {
            return 101;
        } else {
            return 102;
        }
    }

    @Override
    public long getItemId(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getItemId", "J", "I")) {
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // The id is the adapter position itself, so ids shift when the selector row is shown or
        // hidden.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(viewType)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "onCreateViewHolder", "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        } else if (viewType == 101) {
            return new DetailSelectorHolder(LayoutInflater.from(AppContextHolder.getInstance().context).inflate(R.layout.item_player_queuelist_page_selector, parent, false));
        } else {
            return new PlayQueueItemHolder(LayoutInflater.from(AppContextHolder.getInstance().context).inflate(R.layout.item_play_queue_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position1) {
        if (MagiRain.interceptMethod(this, new Object[]{holder1, Integer.valueOf(position1)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "onBindViewHolder", "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
        } else if (pageSelectorShown && position1 == 0) {
            ((DetailSelectorHolder) holder1).checked(checkedPage - 1);
        } else {
            // Converts the adapter position to a list index: with the selector shown, adapter
            // position 5 becomes list index 4.
            int position = position1;
            if (pageSelectorShown) {
                position--;
            }
            PlayQueueItemHolder holder = (PlayQueueItemHolder) holder1;
            final AudioEntity audioEntity = getItem(position);
            // Records the list index so refreshDownloadStatus can later redraw this row by audio
            // id.
            audioPositions.put(audioEntity.mAudioId, Integer.valueOf(position));
            holder.nameView.setText(audioEntity.mName);
            PlayManager playManager = PlayManager.getInstance();
            // The trial icon shows only for a trial-capable audio that has not been paid for.
            if (audioEntity.trial != AudioEntity.CAN_TRAIL || audioEntity.hadPay()) {
                holder.trialIcon.setVisibility(View.GONE);
            } else {
                holder.trialIcon.setVisibility(View.VISIBLE);
            }
            // A null currentAudioId leaves every row in the default color.
            if (currentAudioId == null || !currentAudioId.equals(audioEntity.mAudioId)) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_292929));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_2cbb72));
            }
            // Offline audios are greyed, overriding the highlight chosen just above.
            if (audioEntity.isOffline()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            if (itemClickListener != null) {
                // The click callback receives the list index, not the adapter position.
                final int itemPosition = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$1", "onClick", "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            itemClickListener.onItemClick(view, itemPosition);
                        }
                    }
                });
            }
            // The album comes from PlayManager by audio id, not from the album or albumMap fields,
            // and its hasCopyright and isNeedPay are read below.
            final AlbumEntity albumEntity = PlayManager.getInstance().getAlbumByAudioId(audioEntity.mAudioId);
            // A paid, non-trial audio shows the buy icon until isHasPaid is true; once paid, the
            // download control appears only when hasCopyright is 1. Free or trial audios skip the
            // payment check and depend on hasCopyright alone.
            if (audioEntity.trial != AudioEntity.CAN_TRAIL && audioEntity.isNeedPay()) {
                if (isHasPaid(albumEntity, audioEntity)) {
                    if (albumEntity.hasCopyright == 1) {
                        holder.downloadView.setVisibility(View.VISIBLE);
                        holder.buyIcon.setVisibility(View.GONE);
                    } else {
                        holder.downloadView.setVisibility(View.GONE);
                        holder.buyIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.downloadView.setVisibility(View.GONE);
                    holder.buyIcon.setVisibility(View.VISIBLE);
                }
            } else if (albumEntity.hasCopyright == 1) {
                holder.downloadView.setVisibility(View.VISIBLE);
                holder.buyIcon.setVisibility(View.GONE);
            } else {
                holder.downloadView.setVisibility(View.GONE);
                holder.buyIcon.setVisibility(View.GONE);
            }
            // Shows the status stored on the entity, which refreshDownloadStatus updates in place.
            holder.downloadView.setDownloadStatus(audioEntity.downloadStatus);
            holder.downloadView.setAudioDownloadViewListener(new AudioDownloadView.AudioDownloadViewListener() {
                @Override
                public void onAction(int action) {
                    if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(action)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$2", "onDownloadActionListener", "V", "I")) {
                        MagiRain.doElseIfBody();
                    } else if (albumEntity.isNeedPay() && audioEntity.trial != AudioEntity.CAN_TRAIL && !ServiceTransfer.getInstance().getPassport().isLogin()) {
                        if (playListListener != null) {
                            playListListener.onLoginRequired();
                        }
                    } else if (context != null && (context instanceof PlayActivity) && ((PlayActivity) context).checkSavePermission()) {
                        downloadActionHandler(action, audioEntity);
                    }
                }
            });
        }
    }

    /**
     * Dispatches one download-view action. Each branch records a statistics event and calls
     * DownloadDatabase, using the album collection id where the call needs one. Nothing happens
     * when PlayManager.getInstance returns null or the action matches no constant.
     */
    private void downloadActionHandler(int action, final AudioEntity audioEntity) {
        AlbumDownloadInfo albumDownloadInfo = null;
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(action), audioEntity}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "downloadActionHandler", "V", "ILuniform/custom/bean/AudioEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        PlayManager playManager = PlayManager.getInstance();
        if (playManager != null) {
            if (AudioDownloadView.ACTION_START == action) {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_click");

                // Start resolves album info from the single album in play mode 1, or from albumMap
                // by audio id in album-map mode. In any other mode start receives a null album
                // info.
                if (playManager.playMode == 1) {
                    albumDownloadInfo = AlbumDownloadInfo.of(album);
                } else if (PlayManager.getInstance().isAlbumMapMode()) {
                    albumDownloadInfo = AlbumDownloadInfo.of(albumMap.get(audioEntity.mAudioId));
                }
                DownloadDatabase.getInstance().start(context, DownloadRecord.from(audioEntity), albumDownloadInfo);
            } else if (AudioDownloadView.ACTION_STOP == action) {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_pause_click");
                // Stop is addressed by audio id alone, so it needs no album lookup.
                DownloadDatabase.getInstance().stop(audioEntity.mAudioId);
            } else if (AudioDownloadView.ACTION_PAUSE == action) {
                // Pause picks the album source by playMode 1 or 2, whereas start uses
                // isAlbumMapMode. The pause call then reads the collection id from the resulting
                // info.
                if (playManager.playMode == 1) {
                    albumDownloadInfo = AlbumDownloadInfo.of(album);
                } else if (playManager.playMode == 2) {
                    albumDownloadInfo = AlbumDownloadInfo.of(albumMap.get(audioEntity.mAudioId));
                }
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_click");
                DownloadDatabase.getInstance().pause(context, albumDownloadInfo.getColId(), audioEntity.mAudioId);
            } else if (AudioDownloadView.ACTION_RETRY == action) {
                // Retry needs the album's collection id. In modes other than 1 and album-map mode
                // no retry is issued, though the click event is still recorded.
                if (playManager.playMode == 1) {
                    DownloadDatabase.getInstance().retry(context, album.colId, audioEntity.mAudioId);
                } else if (PlayManager.getInstance().isAlbumMapMode()) {
                    DownloadDatabase.getInstance().retry(context, albumMap.get(audioEntity.mAudioId).colId, audioEntity.mAudioId);
                }
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_click");
            } else if (AudioDownloadView.ACTION_CANCEL == action) {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_pause_click");

                // Cancel picks the collection id by playMode 1 or 2. In other modes only the
                // statistics event is recorded.
                if (playManager.playMode == 1) {
                    DownloadDatabase.getInstance().cancel(album.colId, audioEntity.mAudioId);
                } else if (playManager.playMode == 2) {
                    DownloadDatabase.getInstance().cancel(albumMap.get(audioEntity.mAudioId).colId, audioEntity.mAudioId);
                }
            }
        }
    }

    /**
     * Searches the loaded page for the audio, stores the new status on the entity and redraws that
     * row. It stops at the first match and does nothing when the id is not on this page.
     */
    public void refreshDownloadStatus(String audioId, int downloadStatus) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, Integer.valueOf(downloadStatus)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "refreshDownloadStatus", "V", "Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
        } else if (audios != null && audios.size() > 0) {
            int length = audios.size();
            for (int i = 0; i < length; i++) {
                AudioEntity audioEntity = audios.get(i);
                if (audioEntity.mAudioId.equals(audioId)) {
                    audioEntity.downloadStatus = downloadStatus;
                    Integer position = audioPositions.get(audioId);
                    if (position != null && position.intValue() >= 0) {
                        // Adds one for the selector row: list index 3 with the selector shown
                        // redraws adapter row 4. A row never bound has no recorded index, so only
                        // its entity changes.
                        notifyItemChanged(pageSelectorShown ? position.intValue() + 1 : position.intValue());
                    }
                    return;
                }
            }
        }
    }

    /**
     * An audio counts as paid when it was bought itself, or when its album has price type 2 and
     * the album was bought.
     */
    private boolean isHasPaid(AlbumEntity album2, AudioEntity audio) {
        if (MagiRain.interceptMethod(this, new Object[]{album2, audio}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "isHasPaid", "Z", "Luniform/custom/bean/AlbumEntity;Luniform/custom/bean/AudioEntity;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        } else if (audio.hadPay() || (album2.priceType == 2 && album2.hadPay())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setOnItemClick(OnItemClickListener2 listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "setOnItemClick", "V", "Laiting/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$OnItemClickLitener;")) {
            MagiRain.doElseIfBody();
        } else {
            this.itemClickListener = listener;
        }
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "setOnPageSelectedListener", "V", "Laiting/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$OnPageSelectedListener;")) {
            MagiRain.doElseIfBody();
        } else {
            this.pageSelectedListener = listener;
        }
    }


    /**
     * Receives download taps that need the user to log in first.
     */
    public interface CurrentPlayListListener {
        void onLoginRequired();
    }

    /**
     * Receives the clicked row's list index within the current page.
     */
    public interface OnItemClickListener2 {
        void onItemClick(View view, int i);
    }

    /**
     * Looks up a queue row's views once, so binding only sets their text, color, visibility and
     * listeners.
     */
    class PlayQueueItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View itemView;
        ImageView trialIcon;
        AudioDownloadView downloadView;
        ImageView buyIcon;

        public PlayQueueItemHolder(View itemView1) {
            super(itemView1);
            this.itemView = itemView1;
            nameView = (TextView) itemView1.findViewById(R.id.tv_play_queue_audio_name);
            trialIcon = (ImageView) itemView1.findViewById(R.id.iv_albumdetail_try_listen);
            downloadView = (AudioDownloadView) itemView1.findViewById(R.id.adv_media_play_queue_download);
            buyIcon = (ImageView) itemView1.findViewById(R.id.iv_play_queue_buy);
        }
    }

    /**
     * Holds the page-selector row. Its buttons are handed over only at construction, and later
     * checked calls change just the selection.
     */
    class DetailSelectorHolder extends RecyclerView.ViewHolder {
        AdaptiveViewGroup pageSelector;

        public DetailSelectorHolder(View itemView) {
            super(itemView);
            this.pageSelector = (AdaptiveViewGroup) itemView.findViewById(R.id.player_queuelist_page_selector);
            this.pageSelector.setButtons(pageButtons);
            this.pageSelector.setOnRadioButtonCheckedListener(new AdaptiveViewGroup.OnRadioButtonCheckedListener() {
                @Override
                public void onChecked(AdaptiveViewGroup.AdaptiveRadioButton button) {
                    if (MagiRain.interceptMethod(this, new Object[]{button}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$DetailSelectorHolder$1", "onChecked", "V", "Luniform/custom/widget/AdaptiveViewGroup$AdaptiveRadioButton;")) {
                        MagiRain.doElseIfBody();
                    } else if (checkedPage != button.getIndex()) {
                        if (pageSelectedListener != null) {
                            pageSelectedListener.onPageSelected(button.getIndex());
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            // Converts the one-based page to the widget's zero-based index.
            this.pageSelector.setChecked(checkedPage - 1);
        }


        /**
         * Takes a zero-based index; onBindViewHolder passes checkedPage - 1.
         */
        public void checked(int position) {
            if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)}, "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$DetailSelectorHolder", "checked", "V", "I")) {
                MagiRain.doElseIfBody();
            } else {
                this.pageSelector.setChecked(position);
            }
        }
    }

    /**
     * Receives the one-based index of the page picked in the selector.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(int i);
    }
}
