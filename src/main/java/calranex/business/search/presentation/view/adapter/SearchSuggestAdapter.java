/*
 * Shows search suggestions in a RecyclerView, grouped under up to three header rows, and colours
 * the first case-insensitive match of the keyword in each row. addSuggests stores the rows, the
 * three header positions and the keyword. getItemViewType marks header positions as type 1,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. onBindViewHolder
 * also wires a click that passes the row text and its group name to the ItemClickListener. clear
 * resets everything to the empty state, in which no row is bound, so the null keyword is never
 * read.
 */
package calranex.business.search.presentation.view.adapter;

import calranex.business.search.R;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each position is the list index of that group's header row, or -1 when the group has no
     * header.
     */
    private int themePosition = -1;
    private int albumPosition = -1;
    private int programPosition = -1;

    /**
     * onBindViewHolder calls toUpperCase on this, so it must be non-null whenever suggests has
     * rows.
     */
    private String keyword;
    private List<String> suggests = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{itemClickListener}, "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "setItemClickListener", "V", "Laiting/business/search/presentation/view/adapter/SearchSuggestAdapter$ItemClickListener;")) {
            MagiRain.doElseIfBody();
        } else {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * The list is replaced, not appended to. The three positions should be indices into the new
     * list or -1, since getItemViewType and onBindViewHolder compare positions against them.
     */
    public void addSuggests(List<String> suggests, int themePosition, int albumPosition, int programPosition, String keyword) {
        if (MagiRain.interceptMethod(this, new Object[]{suggests, Integer.valueOf(themePosition), Integer.valueOf(albumPosition), Integer.valueOf(programPosition), keyword}, "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "addSuggests", "V", "Ljava/util/List;IIILjava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.themePosition = themePosition;
        this.albumPosition = albumPosition;
        this.programPosition = programPosition;
        this.keyword = keyword;
        this.suggests.clear();
        this.suggests.addAll(suggests);
        notifyDataSetChanged();
    }

    public void clear() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "clear", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        themePosition = -1;
        albumPosition = -1;
        programPosition = -1;
        keyword = null;
        suggests.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(viewType)}, "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "onCreateViewHolder", "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // Type 1 comes from getItemViewType for the three header positions, and every other type
        // gets a body row.
        if (viewType == 1) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggest_item_header_layout, parent, false);
            return new HeaderViewHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggest_item_body_layout, parent, false);
        return new BodyViewHolder(inflate2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String category;
        if (MagiRain.interceptMethod(this, new Object[]{holder, Integer.valueOf(position)}, "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "onBindViewHolder", "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        CharSequence spannable = suggests.get(position);
        // The match ignores case. For "Hello World" and keyword "wor", matchStart is 6 and the span
        // covers 6 to 9. Only the first match is coloured.
        int matchStart = spannable.toString().toUpperCase().indexOf(keyword.toUpperCase());
        if (matchStart >= 0) {
            // highlight the matched keyword
            SpannableString spannableString = new SpannableString(spannable);
            spannable = spannableString;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2cbb72")), matchStart, keyword.length() + matchStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Casting to HeaderViewHolder is valid only because getItemViewType returned 1 for this
        // same position. The title shows the group name and the content shows the highlighted
        // suggestion.
        if (position == themePosition) {
            category = "主题";
            final HeaderViewHolder headerVH = (HeaderViewHolder) holder;
            headerVH.title.setText("主题");
            headerVH.content.setText(spannable);
        } else if (position == albumPosition) {
            category = "专辑";
            final HeaderViewHolder headerVH = (HeaderViewHolder) holder;
            headerVH.title.setText("专辑");
            headerVH.content.setText(spannable);
        } else if (position == programPosition) {
            category = "节目";
            final HeaderViewHolder headerVH = (HeaderViewHolder) holder;
            headerVH.title.setText("节目");
            headerVH.content.setText(spannable);
        } else {
            // A body row takes the group of the nearest header above it, testing the later groups
            // first. With theme 0, album 3 and program 6, position 4 fails the test against 6 and
            // passes the test against 3, so it gets 专辑. Position 1 gets 主题. Rows before any header
            // get "". This gives the right group only while the program position is above the
            // album position, which is above the theme position.
            if (programPosition > -1 && position > programPosition) {
                category = "节目";
            } else if (albumPosition > -1 && position > albumPosition) {
                category = "专辑";
            } else if (themePosition > -1 && position > themePosition) {
                category = "主题";
            } else {
                category = "";
            }
            ((BodyViewHolder) holder).content.setText(spannable);
        }
        // The listener receives plain text, without the colour span. It is set again on every bind
        // because holders are recycled and would otherwise keep an older row's text and category.
        final String finalText = spannable.toString();
        final String finalCategory = category;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter$1", "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // With no listener set, a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(finalText, finalCategory);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "getItemCount", "I", "") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : suggests.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are never negative, so when all three are -1 every row is body type 0.
        return MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)}, "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "getItemViewType", "I", "I") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : (position == themePosition || position == albumPosition || position == programPosition) ? 1 : 0;
    }

    /**
     * Wraps the header layout. title shows the group name and content shows the suggestion.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        View line;
        TextView title;
        TextView content;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.header_title);
            content = itemView.findViewById(R.id.header_content);
            line = itemView.findViewById(R.id.header_line);
        }

    }

    class BodyViewHolder extends RecyclerView.ViewHolder {

        View line;
        TextView content;

        public BodyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.body_content);
            line = itemView.findViewById(R.id.body_line);
        }

    }

    /**
     * category is one of the three group names, or "" for rows above the first header.
     */
    public interface ItemClickListener {

        void onItemClick(String keyword, String category);

    }

}
