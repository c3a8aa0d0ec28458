/*
 * RecyclerView adapter that draws one row per Offer and turns a button tap into one of two
 * callbacks. The callback is chosen by the offer's applied flag at the moment of the tap. The
 * adapter holds the caller's list itself, so after the caller changes an offer's applied flag and
 * notifies the adapter, the rebound row flips its label and button text.
 */
package com.dalnebex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.R;
import com.dalnebex.pojo.RestaurantMenuList.Offer;

import java.util.List;

/**
 * Rows of the offers page. An offer not yet applied shows "Apply"; an applied one shows "Applied"
 * and "Remove". The taps only report the position; the menu screen marks the offer.
 */
public class OfferPageAdapter extends RecyclerView.Adapter<OfferPageAdapter.MyViewHolder> {

    private FragmentActivity activity;
    private List<Offer> offers;
    /**
     * Receives every tap; the adapter never changes an Offer itself.
     */
    private OfferClicked offerClicked;

    public OfferPageAdapter(FragmentActivity activity, List<Offer> offers, OfferClicked offerClicked) {
        this.activity = activity;
        this.offers = offers;
        this.offerClicked = offerClicked;
    }

    public interface OfferClicked {
        void offerClickedPosition(int position);

        void removeOfferClickedPosition(int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_offer_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The offer is captured at bind time, but the click handler reads isApplied only when
        // tapped, so the call always matches the flag's current value.
        final Offer offer = offers.get(position);
        holder.txtOfferTitle.setText(offer.getTitle());
        holder.txtOfferDescription.setText(offer.getDescription());
        holder.txtOfferApplied.setVisibility(offer.isApplied() ? View.VISIBLE : View.GONE);
        holder.btnOfferApplyRemove.setText(offer.isApplied() ? R.string.removeText : R.string.applyText);
        holder.btnOfferApplyRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offer.isApplied()) {
                    // The position is the adapter position at bind time, which the caller uses to
                    // find the offer in its own list.
                    offerClicked.removeOfferClickedPosition(position);
                } else {
                    offerClicked.offerClickedPosition(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return offers == null ? 0 : offers.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtOfferTitle, txtOfferDescription, txtOfferApplied;
        private Button btnOfferApplyRemove;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtOfferTitle = itemView.findViewById(R.id.txtOfferTitle);
            txtOfferDescription = itemView.findViewById(R.id.txtOfferDescription);
            txtOfferApplied = itemView.findViewById(R.id.txtOfferApplied);
            btnOfferApplyRemove = itemView.findViewById(R.id.btnOfferApplyRemove);
        }
    }
}
