/*
 * Generic adapter for checkable download rows, where subclasses supply the id, the count label,
 * the row binding and the plain tap. It holds the items, a delete-mode flag and the one
 * swiped-open position. Every click, long press and swipe goes through the listeners set in
 * onBindViewHolder, which change those fields and then redraw rows with notify calls. Selection
 * lives on each item's checked flag and is read back as ids, so setData can carry checks across a
 * reload by matching ids.
 */
package calranex.business.download.album.presentation.view.adapter;

import calranex.business.download.R;
import calranex.business.download.album.data.model.CheckItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of downloads. A row swiped left shows its delete button; a long press starts the batch
 * delete mode, where taps check rows; otherwise a tap opens the row.
 */
public abstract class DownloadListAdapter<T extends CheckItem, H extends DownloadListAdapter.Holder,
        L extends DownloadListAdapter.OnDeleteListener> extends RecyclerView.Adapter<H> {

    protected final Context context;
    private final RecyclerView recyclerView;
    protected final List<T> items = new ArrayList<>();
    protected L listener;
    /**
     * When true, rows show check boxes, taps toggle checks and swipes are ignored.
     */
    protected boolean deleteMode;
    /**
     * Adapter position of the row whose delete button shows, or -1 for none, so at most one row is
     * open at a time.
     */
    private int openedPosition = -1;

    public DownloadListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnAdapterOperationListener(L listener) {
        this.listener = listener;
    }

    public void setData(List<T> list) {
        // The checked ids are read before items is cleared, since clearing would lose them;
        // incoming items with a matching id come back checked and all others unchecked.
        List<String> selected = getSelectedIds();
        items.clear();
        if (list != null) {
            for (T item : list) {
                item.checked = selected.contains(idOf(item));
                items.add(item);
            }
        }
        // Positions can shift after a reload, so an open row is closed rather than left pointing
        // at another item.
        openedPosition = -1;
        notifyDataSetChanged();
    }

    public int getOpenedPosition() {
        return openedPosition;
    }

    public void closeItem(int position) {
        openedPosition = -1;
        // Only the given row is redrawn, so callers pass the row that was open.
        notifyItemChanged(position);
    }

    public void enterDeleteMode() {
        deleteMode = true;
        openedPosition = -1;
        // Any open row is closed and every row redrawn to show its check box; the count reported
        // next is the checks carried over by setData, or zero.
        notifyDataSetChanged();
        notifyCheck();
    }

    public void exitDeleteMode() {
        deleteMode = false;
        // Clears every check like unselectAll but sends no onItemCheck.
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
        for (T item : items) {
            item.checked = checked;
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (T item : items) {
            if (item.checked) {
                ids.add(idOf(item));
            }
        }
        return ids;
    }

    private void notifyCheck() {
        if (listener != null) {
            int count = getSelectedIds().size();
            // checkAll needs at least one check and every row checked: 3 of 3 gives true, 2 of 3
            // gives false, and an empty list gives false.
            listener.onItemCheck(count > 0 && count == items.size(), checkDesc(count));
        }
    }

    /** The id the row's delete and check stand for. */
    protected abstract String idOf(T item);

    /** The line telling how many rows are checked. */
    protected abstract String checkDesc(int count);

    /** Fills the row's own views. */
    protected abstract void bind(H holder, T item);

    /** A tap on the row out of the delete mode. */
    protected abstract void onItemClick(T item);

    @Override
    public void onBindViewHolder(final H holder, int position) {
        final T item = items.get(position);
        bind(holder, item);
        holder.checkBox.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.checked);
        // Only the open position shows its delete button; the row is rebound after openedPosition
        // moves, which hides the button again.
        holder.deleteText.setVisibility(position == openedPosition ? View.VISIBLE : View.GONE);
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at click time, because the position this row was
                // bound at can be stale after rows are added or removed.
                closeItem(holder.getAdapterPosition());
                if (listener != null) {
                    // A single-row delete sends just this row's id, whatever else is checked.
                    listener.onItemDeleteClick(Collections.singletonList(idOf(item)));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode a tap toggles the check; otherwise a tap first closes an open
                // row, even another one, and only a tap with nothing open reaches onItemClick.
                if (deleteMode) {
                    item.checked = !item.checked;
                    notifyItemChanged(holder.getAdapterPosition());
                    notifyCheck();
                } else if (openedPosition != -1) {
                    closeItem(openedPosition);
                } else {
                    onItemClick(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteMode) {
                    // Returning false lets the press go on as a normal click, which in delete mode
                    // toggles the check.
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
            // A move counts as a swipe past a sixth of the row width: on a 600 px row, dragging
            // more than 100 px left opens it and more than 100 px right closes it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && !deleteMode) {
                float dx = event.getX() - downX;
                int position = holder.getAdapterPosition();
                if (dx < -v.getWidth() / 6f && openedPosition != position) {
                    int old = openedPosition;
                    openedPosition = position;
                    // The row that was open before is redrawn so its button hides, keeping only
                    // one row open.
                    if (old != -1) {
                        notifyItemChanged(old);
                    }
                    notifyItemChanged(position);
                    // Stops the RecyclerView from taking the rest of the gesture as a scroll once
                    // the row has opened.
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                } else if (dx > v.getWidth() / 6f && openedPosition == position) {
                    closeItem(position);
                }
            }
            // Returning false leaves the events to the row's click and long-press handling, so a
            // swipe listener never swallows taps.
            return false;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView descText;
        final CheckBox checkBox;
        final TextView deleteText;

        Holder(View itemView, int descId) {
            super(itemView);
            descText = (TextView) itemView.findViewById(descId);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item_check);
            deleteText = (TextView) itemView.findViewById(R.id.tv_item_delete);
            // The check box takes no clicks itself; toggles go through the row's click listener,
            // which keeps the item's checked flag as the state the box is drawn from.
            checkBox.setClickable(false);
        }
    }

    public interface OnDeleteListener {
        /**
         * checkAll and the label come from notifyCheck, with the label built by checkDesc.
         */
        void onItemCheck(boolean checkAll, String totalSizeDesc);

        void onReadyToDelete();

        void onItemDeleteClick(List<String> ids);
    }
}
