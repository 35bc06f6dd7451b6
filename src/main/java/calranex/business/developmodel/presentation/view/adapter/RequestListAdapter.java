/*
 * Lists logged requests in a RecyclerView. Each row shows an entry's method, state and url.
 * Tapping a row routes to /develop2/request_detail with those three values as string extras; the
 * result field is not passed. setData replaces the whole list and redraws every row, and a null
 * list counts as empty.
 */
package calranex.business.developmodel.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import calranex.business.developmodel.R;
import calranex.business.developmodel.data.model.RequestListEntity;

/**
 * Rows of the request list: method, state and url; a row opens its detail.
 */
public class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.Holder> {

    private final Context context;
    private List<RequestListEntity> data;

    public RequestListAdapter(Context context, List<RequestListEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<RequestListEntity> data) {
        this.data = data;
        // The new list bears no relation to the old one, so every row is rebound rather than
        // updated item by item.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.develop_request_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // entity is final so the click listener captures this row's entry; a recycled holder gets
        // a new listener on rebinding, so a tap opens the entry now shown.
        final RequestListEntity entity = data.get(position);
        holder.method.setText(entity.method);
        holder.state.setText(entity.state);
        holder.url.setText(entity.url);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/develop2/request_detail")
                        .withString("request_method", entity.method)
                        .withString("request_url", entity.url)
                        .withString("request_state", entity.state)
                        .navigation(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read it.
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the three text views, found once per inflated row, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView method;
        final TextView state;
        final TextView url;

        Holder(View itemView) {
            super(itemView);
            method = (TextView) itemView.findViewById(R.id.develop_request_method);
            state = (TextView) itemView.findViewById(R.id.develop_request_state);
            url = (TextView) itemView.findViewById(R.id.develop_request_url);
        }
    }
}
