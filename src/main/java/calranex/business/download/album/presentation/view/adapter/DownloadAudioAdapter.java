package calranex.business.download.album.presentation.view.adapter;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AudioModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import service.download.database.DownloadDatabase;
import service.download.widget.AudioDownloadView;
import uniform.custom.utils.StorageUtil;

/**
 * Rows of an album's downloads. The download button pauses, resumes or retries the audio; a row
 * swiped left shows its delete button; a long press starts the batch delete mode; otherwise a tap
 * plays the audio.
 */
public class DownloadAudioAdapter extends RecyclerView.Adapter<DownloadAudioAdapter.Holder> {

    private final Context context;
    private final RecyclerView recyclerView;
    private final List<AudioModel> items = new ArrayList<>();
    private OnAdapterOperationListener listener;
    private boolean deleteMode;
    private int openedPosition = -1;

    public DownloadAudioAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnAdapterOperationListener(OnAdapterOperationListener listener) {
        this.listener = listener;
    }

    public void setData(List<AudioModel> list) {
        List<String> selected = getSelectedIds();
        items.clear();
        if (list != null) {
            for (AudioModel item : list) {
                item.checked = selected.contains(item.audioId);
                items.add(item);
            }
        }
        openedPosition = -1;
        notifyDataSetChanged();
    }

    public int getOpenedPosition() {
        return openedPosition;
    }

    public void closeItem(int position) {
        openedPosition = -1;
        notifyItemChanged(position);
    }

    public void enterDeleteMode() {
        deleteMode = true;
        openedPosition = -1;
        notifyDataSetChanged();
        notifyCheck();
    }

    public void exitDeleteMode() {
        deleteMode = false;
        setSelected(false);
    }

    public void selectAll() {
        setSelected(true);
        notifyCheck();
    }

    public void unselectAll() {
        setSelected(false);
        notifyCheck();
    }

    private void setSelected(boolean checked) {
        for (AudioModel item : items) {
            item.checked = checked;
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (AudioModel item : items) {
            if (item.checked) {
                ids.add(item.audioId);
            }
        }
        return ids;
    }

    private void notifyCheck() {
        if (listener != null) {
            int count = getSelectedIds().size();
            listener.onItemCheck(count > 0 && count == items.size(), "已选" + count + "集");
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.download_item_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AudioModel item = items.get(position);
        holder.titleText.setText(item.title);
        String desc = (item.duration / 60) + ":" + String.format("%02d", item.duration % 60);
        if (item.state == DownloadDatabase.STATE_DOWNLOADING) {
            desc += " 下载中" + item.progress + "%";
        } else if (item.state == DownloadDatabase.STATE_DONE) {
            desc += " " + StorageUtil.formatSize(item.size);
        }
        holder.descText.setText(desc);
        holder.downloadView.setDownloadStatus(item.state);
        holder.downloadView.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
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
        holder.checkBox.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.checked);
        holder.deleteText.setVisibility(position == openedPosition ? View.VISIBLE : View.GONE);
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeItem(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onItemDeleteClick(Collections.singletonList(item.audioId));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteMode) {
                    item.checked = !item.checked;
                    notifyItemChanged(holder.getAdapterPosition());
                    notifyCheck();
                } else if (openedPosition != -1) {
                    closeItem(openedPosition);
                } else if (listener != null && item.state == DownloadDatabase.STATE_DONE) {
                    listener.onItemPlay(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteMode) {
                    return false;
                }
                enterDeleteMode();
                if (listener != null) {
                    listener.onReadyToDelete();
                }
                return true;
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && !deleteMode) {
                    float dx = event.getX() - downX;
                    int position = holder.getAdapterPosition();
                    if (dx < -v.getWidth() / 6f && openedPosition != position) {
                        int old = openedPosition;
                        openedPosition = position;
                        if (old != -1) {
                            notifyItemChanged(old);
                        }
                        notifyItemChanged(position);
                        recyclerView.requestDisallowInterceptTouchEvent(true);
                    } else if (dx > v.getWidth() / 6f && openedPosition == position) {
                        closeItem(position);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView descText;
        final AudioDownloadView downloadView;
        final CheckBox checkBox;
        final TextView deleteText;

        Holder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_audio_title);
            descText = (TextView) itemView.findViewById(R.id.tv_audio_desc);
            downloadView = (AudioDownloadView) itemView.findViewById(R.id.adv_audio_download);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item_check);
            deleteText = (TextView) itemView.findViewById(R.id.tv_item_delete);
            checkBox.setClickable(false);
        }
    }

    public interface OnAdapterOperationListener {
        void onItemPlay(AudioModel audio);

        void onItemDeleteClick(List<String> audioIds);

        void onItemCheck(boolean isAll, String countDesc);

        void onReadyToDelete();
    }
}
