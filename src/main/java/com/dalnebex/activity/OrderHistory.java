/*
 * Lists past orders. onCreate starts OrderHistoryPresenterImpl with the stored login token and the
 * merchant id, and the presenter answers through onSuccessFetchHistory or onError. Both callbacks
 * end in showOrders, which installs a new OrderAdapter and shows the empty-state text when the
 * list has no entries. A failed request therefore looks the same on screen as a user with no
 * orders, apart from the presenter's alert.
 */
package com.dalnebex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.R;
import com.dalnebex.model.OrderHistoryPresenterImpl;
import com.dalnebex.pojo.OrderHistory.V1.OrderHistoryRespons;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.PreferenceStorage;
import com.dalnebex.view.OrderHistoryView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The signed-in user's past orders at this restaurant, in the order the server sends them.
 */
public class OrderHistory extends AppCompatActivity implements OrderHistoryView {

    private RecyclerView recyclerViewOrderHistory;
    private TextView txtNoOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        setTitle(R.string.orderHistoryTitle);

        // The views are looked up before the request starts, because both callbacks use them in
        // showOrders.
        recyclerViewOrderHistory = findViewById(R.id.recyclerViewOrderHistory);
        recyclerViewOrderHistory.setLayoutManager(new LinearLayoutManager(this));
        txtNoOrders = findViewById(R.id.txtNoOrders);

        new OrderHistoryPresenterImpl(this, this).getAllOrderHistory(
                new PreferenceStorage(this).getStringData(PreferenceStorage.KEY_LOGIN_TOKEN), Constants.MERCHANT_ID);
    }

    @Override
    public void onSuccessFetchHistory(Response<OrderHistoryRespons> response) {
        // A missing body and a null detail list both become an empty list, so showOrders and
        // getItemCount never see null.
        List<OrderHistoryRespons.Order> orders = response.body() == null ? null : response.body().getDetails();
        showOrders(orders == null ? new ArrayList<OrderHistoryRespons.Order>() : orders);
    }

    @Override
    public void onError() {
        // The presenter shows the alert.
        showOrders(new ArrayList<OrderHistoryRespons.Order>());
    }

    /**
     * A new adapter is set on each call instead of updating the old one. It keeps the given list
     * object, so its rows follow that list.
     */
    private void showOrders(List<OrderHistoryRespons.Order> orders) {
        recyclerViewOrderHistory.setAdapter(new OrderAdapter(orders));
        // An empty list shows the "no orders" text and a non-empty one hides it, so the text
        // always matches the adapter set just above.
        txtNoOrders.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One card per order: id, status, date, items and total.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {

        private List<OrderHistoryRespons.Order> orders;

        OrderAdapter(List<OrderHistoryRespons.Order> orders) {
            this.orders = orders;
        }

        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_order_history_row, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            OrderHistoryRespons.Order order = orders.get(position);
            // orderIdText is a format string that takes one argument, which getString fills with
            // the order id.
            holder.txtOrderId.setText(getString(R.string.orderIdText, order.getOrder_id()));
            holder.txtOrderStatus.setText(order.getStatus());
            holder.txtOrderDate.setText(order.getOrder_date());
            holder.txtOrderItems.setText(order.getItems());
            // The total is shown as the server sends it, with only the rupee symbol in front and
            // no number formatting.
            holder.txtOrderTotal.setText(Constants.rupeeSymbol + order.getTotal());
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        /**
         * Each inflated row looks up its five text views once, so onBindViewHolder only has to set
         * text.
         */
        class OrderHolder extends RecyclerView.ViewHolder {

            private TextView txtOrderId, txtOrderStatus, txtOrderDate, txtOrderItems, txtOrderTotal;

            OrderHolder(View itemView) {
                super(itemView);
                txtOrderId = itemView.findViewById(R.id.txtOrderId);
                txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
                txtOrderDate = itemView.findViewById(R.id.txtOrderDate);
                txtOrderItems = itemView.findViewById(R.id.txtOrderItems);
                txtOrderTotal = itemView.findViewById(R.id.txtOrderTotal);
            }
        }
    }
}
