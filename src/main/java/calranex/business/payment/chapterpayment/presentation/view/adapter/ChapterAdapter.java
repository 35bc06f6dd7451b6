/*
 * Shows chapter packages as grid cells, each with its description and formatted price, styled by
 * the package's isSelect flag. setChapterPackageList replaces the whole list and triggers a full
 * rebind, which is how a change of selection gets redrawn. Each bound item view carries its
 * current position as a tag. A click reads that tag and hands the position to the registered
 * ChapterAdapterItemClick, which decides what selection means.
 */
package calranex.business.payment.chapterpayment.presentation.view.adapter;

import calranex.business.payment.R;
import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import uniform.custom.utils.PriceFormatter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 章节包整个适配器
 */
public class ChapterAdapter extends RecyclerView.Adapter {
    /**
     * Set once in the constructor and used to inflate item layouts and to resolve strings, colors
     * and drawables.
     */
    private Context context;
    /**
     * Stays null until setChapterPackageList is called; while null, getItemCount reports 0 and
     * nothing gets bound.
     */
    private List<ChapterEntity.ChapterPackage> chapters;

    /**
     * Optional; while it is null, item clicks are ignored.
     */
    private ChapterAdapterItemClick itemClickListener;

    public ChapterAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置点击事件监听器
     */
    public void setChapterAdapterItemClick(ChapterAdapterItemClick listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置数据
     */
    public void setChapterPackageList(List<ChapterEntity.ChapterPackage> chapters) {
        // Keeps the given list itself. notifyDataSetChanged rebinds every visible item, so new
        // isSelect values show up on screen.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createChapterViewHolder builds a ChapterViewHolder for every
        // viewType.
        bindChapterViewHolder((ChapterViewHolder) holder, position);
    }

    /**
     * 创建 ViewHolder
     */
    public ChapterViewHolder createChapterViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the XML layout params but leaves
        // attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.chapter_item_chapter, parent, false);
        return new ChapterViewHolder(itemView);
    }

    /**
     * 绑定 itemView
     */
    public void bindChapterViewHolder(ChapterViewHolder holder, final int position) {
        if (chapters == null) {
            return;
        }
        ChapterEntity.ChapterPackage chapterPackage = chapters.get(position);
        holder.albumText.setText(chapterPackage.packageDesc);
        // The formatted price is inserted into the chapter_some_yuan format string.
        String priceWithUnit = PriceFormatter.format(chapterPackage.packagePrice);
        holder.valueText.setText(context.getString(R.string.chapter_some_yuan, priceWithUnit));
        // The tag is rewritten on each bind, so a recycled view reports the position it currently
        // shows when it is clicked.
        holder.itemView.setTag(position);//item的position，通过这种方式拿到
        // Both branches set the background and both text colors, so a recycled view never keeps
        // styling from another package.
        if (chapterPackage.isSelect) {
            holder.containerLayout.setBackground(context.getResources().getDrawable(R.drawable.chapter_item_select_shape));
            holder.albumText.setTextColor(context.getResources().getColor(R.color.chapter_color_FF8A00));
            holder.valueText.setTextColor(context.getResources().getColor(R.color.chapter_color_FF8A00));
        } else {
            holder.albumText.setTextColor(context.getResources().getColor(R.color.chapter_color_555555));
            holder.valueText.setTextColor(context.getResources().getColor(R.color.chapter_color_D8D8D8));
            holder.containerLayout.setBackground(context.getResources().getDrawable(R.drawable.chapter_item_unselect_shape));
        }
        // Each bind sets a new listener, which replaces the one left on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {//item执行的方法
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.chapterAdapterItemClick(v, (int) v.getTag());
                }
            }
        });
    }

    /**
     * 获取 item 总数
     */
    @Override
    public int getItemCount() {
        if (chapters == null || chapters.size() == 0) {
            return 0;
        } else {
            return chapters.size();
        }
    }

    /**
     * 章节包点击事件回调
     */
    public interface ChapterAdapterItemClick {
        /**
         * position is the index into the adapter's current package list, taken from the item
         * view's tag.
         */
        void chapterAdapterItemClick(View view, int position);
    }

    /**
     * Looks up the three views once per inflated item so that binding does not search the view
     * tree again.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView albumText;
        public TextView valueText;
        public LinearLayout containerLayout;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            this.albumText = (TextView) itemView.findViewById(R.id.chapter_tv_album);
            this.valueText = (TextView) itemView.findViewById(R.id.chapter_tv_value);
            this.containerLayout = (LinearLayout) itemView.findViewById(R.id.chapter_ll_contain);
        }
    }
}
