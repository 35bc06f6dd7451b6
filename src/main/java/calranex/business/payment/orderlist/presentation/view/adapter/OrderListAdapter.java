/*
 * Shows orders in a RecyclerView. setData copies the list and redraws every row. Each bound row
 * shows the goods name, the description, the formatted price, and a line that combines the
 * creation time with the trade number. The holder looks up its four text views once, so binding
 * only sets text.
 */
package calranex.business.payment.orderlist.presentation.view.adapter;

import calranex.business.payment.R;
import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uniform.custom.utils.PriceFormatter;

/**
 * 订单行：商品名、内容、金额、时间、订单号
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderHolder> {

    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    private List<OrderDetailEntity.OrderDetailItem> items = new ArrayList<>();

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderDetailEntity.OrderDetailItem> items) {
        // A copy is kept, so later changes to the caller's list only show after another setData
        // call. A null argument throws.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.payment_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        OrderDetailEntity.OrderDetailItem item = items.get(position);
        holder.nameView.setText(item.goodsName);
        holder.descView.setText(item.description);
        // The raw fen string goes to PriceFormatter, and a yuan sign is put in front of the
        // result.
        holder.amountView.setText("¥" + PriceFormatter.format(item.amount));
        // createTime is in seconds, so multiplying by 1000 gives the milliseconds Date expects:
        // 1700000000 becomes 1700000000000. The field is a long, so the product does not overflow.
        // A new formatter is built for each bind and uses the device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.createTime * 1000));
        // The time and the trade number fill the two placeholders of one string resource.
        holder.timeView.setText(context.getString(R.string.payment_order_time_and_sn, time, item.tradeSN));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView descView;
        final TextView amountView;
        final TextView timeView;

        OrderHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.payment_tv_order_name);
            descView = (TextView) itemView.findViewById(R.id.payment_tv_order_desc);
            amountView = (TextView) itemView.findViewById(R.id.payment_tv_order_amount);
            timeView = (TextView) itemView.findViewById(R.id.payment_tv_order_time);
        }
    }
}
