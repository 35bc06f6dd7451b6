package calranex.business.download.album.presentation.view.adapter;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AlbumItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import service.imageload.ImageLoader;
import uniform.custom.utils.StorageUtil;

/**
 * Rows of My downloads. A row swiped left shows its delete button; a long press starts the batch
 * delete mode, where taps check rows; otherwise a tap opens the album's downloads.
 */
public class DownloadAlbumAdapter extends RecyclerView.Adapter<DownloadAlbumAdapter.Holder> {

    private final Context context;
    private final RecyclerView recyclerView;
    private final List<AlbumItem> items = new ArrayList<>();
    private OnAdapterOperationListener listener;
    private boolean deleteMode;
    private int openedPosition = -1;

    public DownloadAlbumAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnAdapterOperationListener(OnAdapterOperationListener listener) {
        this.listener = listener;
    }

    public void setData(List<AlbumItem> list) {
        List<String> checked = getCheckedAlbums();
        items.clear();
        if (list != null) {
            for (AlbumItem item : list) {
                item.checked = checked.contains(item.albumId);
                items.add(item);
            }
        }
        openedPosition = -1;
        notifyDataSetChanged();
    }

    public int getOpenedItemPosition() {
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
        setChecked(false);
    }

    public void checkAll() {
        setChecked(true);
        notifyCheck();
    }

    public void uncheckAll() {
        setChecked(false);
        notifyCheck();
    }

    private void setChecked(boolean checked) {
        for (AlbumItem item : items) {
            item.checked = checked;
        }
        notifyDataSetChanged();
    }

    public List<String> getCheckedAlbums() {
        List<String> ids = new ArrayList<>();
        for (AlbumItem item : items) {
            if (item.checked) {
                ids.add(item.albumId);
            }
        }
        return ids;
    }

    public String getUsedSpace() {
        long size = 0;
        for (AlbumItem item : items) {
            size += item.size;
        }
        return StorageUtil.formatSize(size);
    }

    private void notifyCheck() {
        if (listener == null) {
            return;
        }
        int count = 0;
        long size = 0;
        for (AlbumItem item : items) {
            if (item.checked) {
                count++;
                size += item.size;
            }
        }
        listener.onItemCheck(count > 0 && count == items.size(), "已选" + count + "个专辑，共" + StorageUtil.formatSize(size));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.download_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AlbumItem item = items.get(position);
        holder.nameText.setText(item.albumName);
        holder.descText.setText("已下载" + item.downloadedCount + "/" + item.audioCount + "集 " + StorageUtil.formatSize(item.size));
        holder.stateText.setText(item.downloading ? "下载中" : "");
        ImageLoader.getInstance().loadImage(item.coverUrl, R.drawable.download_cover_default, holder.coverImage);
        holder.checkBox.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.checked);
        holder.deleteText.setVisibility(position == openedPosition ? View.VISIBLE : View.GONE);
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeItem(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onItemDeleteClick(Collections.singletonList(item.albumId));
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
                } else {
                    ARouter.getInstance().build("/download/audio_list")
                            .withString("albumId", item.albumId)
                            .withString("albumName", item.albumName)
                            .navigation(context);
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
        holder.itemView.setOnTouchListener(new SwipeListener(holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Left swipe opens the row's delete button, right swipe closes it. */
    private class SwipeListener implements View.OnTouchListener {
        private final Holder holder;
        private float downX;

        SwipeListener(Holder holder) {
            this.holder = holder;
        }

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
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView coverImage;
        final TextView nameText;
        final TextView descText;
        final TextView stateText;
        final CheckBox checkBox;
        final TextView deleteText;

        Holder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_album_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_album_name);
            descText = (TextView) itemView.findViewById(R.id.tv_album_desc);
            stateText = (TextView) itemView.findViewById(R.id.tv_album_state);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item_check);
            deleteText = (TextView) itemView.findViewById(R.id.tv_item_delete);
            checkBox.setClickable(false);
        }
    }

    public interface OnAdapterOperationListener {
        void onItemCheck(boolean checkAll, String totalSizeDesc);

        void onReadyToDelete();

        void onItemDeleteClick(List<String> albumIds);
    }
}
