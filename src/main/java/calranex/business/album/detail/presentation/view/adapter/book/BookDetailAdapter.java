/*
 * Shows the detail tab as a list of DetailItem rows whose type field picks both the layout and the
 * holder. Types 1, 2 and 5 and unknown types bind through TextHolder, type 4 through ChapterHolder
 * with the click listener, and type 6 through MessageHolder. setData swaps the whole item list,
 * while raisePlayCount and onChapterPaySuccess edit the BookAudio objects inside the items in
 * place and then refresh every row.
 */
package calranex.business.album.detail.presentation.view.adapter.book;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.presentation.view.adapter.book.holder.ChapterHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.MessageHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.TextHolder;
import calranex.business.album.detail.presentation.view.adapter.book.item.DetailItem;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookDetailItemClickListener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import business.interfaces.BusinessHub;

/**
 * 详情页签的列表
 */
public class BookDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 before setData.
     */
    private List<DetailItem> items = new ArrayList<>();
    private BookDetailItemClickListener listener;

    public BookDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<DetailItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(BookDetailItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 6 reuses the text layout but binds through MessageHolder; any type not listed gets
        // the blank layout.
        switch (viewType) {
            case 1:
                return new TextHolder(inflater.inflate(R.layout.album_item_book_title, parent, false));
            case 2:
                return new TextHolder(inflater.inflate(R.layout.album_item_book_text, parent, false));
            case 4:
                return new ChapterHolder(inflater.inflate(R.layout.album_item_book_chapter, parent, false));
            case 5:
                return new TextHolder(inflater.inflate(R.layout.album_item_book_more, parent, false));
            case 6:
                return new MessageHolder(inflater.inflate(R.layout.album_item_book_text, parent, false));
            default:
                return new TextHolder(inflater.inflate(R.layout.album_item_book_blank, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailItem item = items.get(position);
        // The holder's class, not the item type, picks the bind call, so binding follows whatever
        // onCreateViewHolder built.
        if (holder instanceof ChapterHolder) {
            ((ChapterHolder) holder).bind(item, listener);
        } else if (holder instanceof MessageHolder) {
            ((MessageHolder) holder).bind(item);
        } else {
            ((TextHolder) holder).bind(item);
            // Only type 5 rows get a click handler here, and it asks the listener to load more.
            if (item.type == 5) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLoadMoreClick();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** 正在播放的章节播放量加一 */
    public void raisePlayCount() {
        // The playing id is read from the player once for the whole pass.
        String playing = BusinessHub.getInstance().getPlayer().getPlayingAudioId();
        for (DetailItem item : items) {
            // Example: when the player reports "a1", every item whose audio id is "a1" gains one
            // play; an empty playing id changes nothing.
            if (item.audio != null && !TextUtils.isEmpty(playing) && playing.equals(item.audio.getAudioId())) {
                item.audio.playCounter++;
            }
        }
        notifyDataSetChanged();
    }

    /** 购买成功的章节改为已购 */
    public void onChapterPaySuccess(String[] itemIds) {
        // Ids are matched with contains, so the order of itemIds and any duplicates in it make no
        // difference.
        List<String> ids = Arrays.asList(itemIds);
        for (DetailItem item : items) {
            BookAudio audio = item.audio;
            if (audio != null && ids.contains(audio.getAudioId())) {
                // Writes 1 as the paid flag on each matching chapter.
                audio.hasPaid = 1;
            }
        }
        notifyDataSetChanged();
    }
}
