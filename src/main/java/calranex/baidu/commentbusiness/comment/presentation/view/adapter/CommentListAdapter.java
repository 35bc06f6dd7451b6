/*
 * Backs a RecyclerView list of comments. It keeps its own list, filled by the constructor and
 * added to by addComments, and binds each comment's user name, creation time, content and portrait
 * to an inflated row. A portrait with an empty image url falls back to a built-in drawable.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.adapter;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import service.imageload.ImageLoader;

/**
 * 评论列表adapter
 */
public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The adapter's own list; the constructor copies the caller's entries into it, so later
     * changes to that list are not shown.
     */
    private List<CommentListEntity.DataEntity.CommentEntity> comments = new ArrayList<CommentListEntity.DataEntity.CommentEntity>();
    private Context context;
    private LayoutInflater inflater;

    public CommentListAdapter(Context context, ArrayList<CommentListEntity.DataEntity.CommentEntity> comments) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.comments.clear();
        this.comments.addAll(comments);
    }

    public void clear() {
        // Unlike addComments, clear does not notify, so the list on screen updates at the next
        // addComments or notify call.
        comments.clear();
    }

    public void addComments(List<CommentListEntity.DataEntity.CommentEntity> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        final View itemView = inflater.inflate(R.layout.comment_list_item, null, false);
        holder = new CommentViewHolder(itemView);
        return holder;
    }

    public CommentListEntity.DataEntity.CommentEntity getComment(int position) {
        // Returns null for a position outside the list, and onBindViewHolder then leaves the row
        // unbound.
        return position >= 0 && position < comments.size() ? comments.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentListEntity.DataEntity.CommentEntity comment = getComment(position);
        if(comment != null && holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

            commentViewHolder.userNameView.setText(comment.pmUserName);
            commentViewHolder.dateView.setText(comment.pmCreateTime);
            commentViewHolder.contentView.setText(comment.pmContent);
            if(!TextUtils.isEmpty(comment.pmImgUrl))
                ImageLoader.getInstance().loadImage(comment.pmImgUrl, R.drawable.comment_user_img, commentViewHolder.portraitView, true);
            else
                commentViewHolder.portraitView.setImageResource(R.drawable.comment_user_img);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids move when items are added in front of others.
        return position;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder{
        public TextView userNameView, dateView, contentView;
        public ImageView portraitView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            portraitView = (ImageView) itemView.findViewById(R.id.tv_user_portrait);
            // On API level 20 and below, the content gets a top margin of 10 dip converted to
            // pixels; at density 2.0 that is 20 px. The holder is an inner class, so it reads the
            // adapter's context.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH && context != null) {
                //低版本系统上评论内容顶部留出10dip间距
                float density = context.getResources().getDisplayMetrics().density;
                ((RelativeLayout.LayoutParams)contentView.getLayoutParams()).setMargins(0, (int) (10 * density), 0, 0);
            }
        }
    }

}
