package com.dalnebex.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.R;
import com.dalnebex.ShowCartItemsAdapterNew;
import com.dalnebex.ShowCustomisationNew;
import com.dalnebex.utils.Constants;

import java.text.DecimalFormat;

/**
 * The cart: the rows of Constants.cartItems and their total. The adapter edits the list itself and
 * asks this screen to refresh the total, or to close once the last item is gone.
 */
public class ShowCartItems extends AppCompatActivity implements ShowCartItemsAdapterNew.CartItemListner {

    private TextView txtCartTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cart_items);
        setTitle(R.string.cartTitle);

        txtCartTotal = findViewById(R.id.txtCartTotal);
        RecyclerView recyclerViewCartItems = findViewById(R.id.recyclerViewCartItems);
        recyclerViewCartItems.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCartItems.setAdapter(new ShowCartItemsAdapterNew(this, this));
        updateCart();
    }

    @Override
    public void updateCart() {
        String total = new DecimalFormat("0.00").format(ShowCustomisationNew.getCartTotlPriceNew());
        txtCartTotal.setText(getString(R.string.cartTotal, Constants.rupeeSymbol + total));
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
