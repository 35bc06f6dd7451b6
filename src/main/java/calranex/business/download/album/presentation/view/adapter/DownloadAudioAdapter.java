/*
 * Binds the rows of one album's downloaded and downloading audios on top of DownloadListAdapter,
 * which owns the list, the checked state, the swipe and the delete mode, and calls back into idOf,
 * checkDesc, bind and onItemClick. Each bind gives the row a fresh download-view listener that
 * turns the view's action into a DownloadDatabase call with the row's album and audio ids. A tap
 * reaches the listener's onItemPlay only for a finished download.
 */
package calranex.business.download.album.presentation.view.adapter;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AudioModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import service.download.database.DownloadDatabase;
import service.download.widget.AudioDownloadView;
import uniform.custom.utils.StorageUtil;

/**
 * Rows of an album's downloads. The download button pauses, resumes or retries the audio; a row
 * swiped left shows its delete button; a long press starts the batch delete mode; otherwise a tap
 * plays the audio.
 */
public class DownloadAudioAdapter extends DownloadListAdapter<AudioModel, DownloadAudioAdapter.Holder, DownloadAudioAdapter.OnAdapterOperationListener> {

    public DownloadAudioAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    protected String idOf(AudioModel item) {
        // The audio id is what getSelectedIds collects and what a single-row delete passes on, so
        // checks survive setData only while ids stay the same across reloads.
        return item.audioId;
    }

    @Override
    protected String checkDesc(int count) {
        // Called from notifyCheck with the number of checked rows, which is spliced into a fixed
        // label.
        return "已选" + count + "集";
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.download_item_audio, parent, false));
    }

    @Override
    protected void bind(Holder holder, final AudioModel item) {
        holder.titleText.setText(item.title);
        // Duration is taken as whole seconds and split into minutes and zero-padded seconds: 125
        // gives 2:05 and 3725 gives 62:05, since minutes are not capped.
        String desc = (item.duration / 60) + ":" + String.format("%02d", item.duration % 60);
        // Only two states add a suffix: the progress percent while downloading and the formatted
        // size once done; any other state shows just the duration.
        if (item.state == DownloadDatabase.STATE_DOWNLOADING) {
            desc += " 下载中" + item.progress + "%";
        } else if (item.state == DownloadDatabase.STATE_DONE) {
            desc += " " + StorageUtil.formatSize(item.size);
        }
        holder.descText.setText(desc);
        holder.downloadView.setDownloadStatus(item.state);
        // The download control is hidden in delete mode, where the base adapter shows the check
        // box instead.
        holder.downloadView.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        // The listener captures this item, so it is replaced on every bind; otherwise a recycled
        // holder would act on the audio of the row it showed before.
        holder.downloadView.setAudioDownloadViewListener(new AudioDownloadView.AudioDownloadViewListener() {
            @Override
            public void onAction(int action) {
                DownloadDatabase db = DownloadDatabase.getInstance();
                if (action == AudioDownloadView.ACTION_START) {
                    db.startDownload(context, item.albumId, item.audioId);
                } else if (action == AudioDownloadView.ACTION_STOP) {
                    db.stop(item.audioId);
                } else if (action == AudioDownloadView.ACTION_PAUSE) {
                    db.pause(context, item.albumId, item.audioId);
                } else if (action == AudioDownloadView.ACTION_CANCEL) {
                    db.cancel(item.albumId, item.audioId);
                } else if (action == AudioDownloadView.ACTION_RETRY) {
                    db.retry(context, item.albumId, item.audioId);
                }
            }
        });
    }

    @Override
    protected void onItemClick(AudioModel item) {
        // Taps on unfinished downloads do nothing, and the tap is also dropped when no listener is
        // set.
        if (listener != null && item.state == DownloadDatabase.STATE_DONE) {
            listener.onItemPlay(item);
        }
    }

    static class Holder extends DownloadListAdapter.Holder {
        final TextView titleText;
        final AudioDownloadView downloadView;

        Holder(View itemView) {
            // The description view's id is passed up because the base holder finds that view by
            // the given id, while the check box and delete button use fixed ids.
            super(itemView, R.id.tv_audio_desc);
            titleText = (TextView) itemView.findViewById(R.id.tv_audio_title);
            downloadView = (AudioDownloadView) itemView.findViewById(R.id.adv_audio_download);
        }
    }

    /**
     * Adds playback to the delete callbacks, so the one listener set through
     * setOnAdapterOperationListener serves both.
     */
    public interface OnAdapterOperationListener extends OnDeleteListener {
        void onItemPlay(AudioModel audio);
    }
}
