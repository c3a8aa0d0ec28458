/*
 * Shows the cart stored in the static Constants.cartItems list, one row per entry. Each row lists
 * its add-ons with their prices, the dish icon, the base price, a line total of (base price +
 * add-on prices) × quantity and an editable chef's note written straight back to the entry. Plus
 * and minus change the quantity in that shared list, rebind all rows and call
 * CartItemListner.updateCart. Lowering a quantity of 1 removes the entry, and emptying the cart
 * calls finishActivity.
 */
package com.dalnebex;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.utils.Constants;

import java.text.DecimalFormat;

public class ShowCartItemsAdapterNew extends RecyclerView.Adapter<ShowCartItemsAdapterNew.MyViewHolder> implements View.OnClickListener{


    /**
     * Context kept from the constructor; the binding code shown here does not read it.
     */
    Context mCtx;


    /**
     * Holds the views of one menu_layout_2 row; the base price is always visible and the customise
     * card is always hidden, so only the plus/minus card shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cardviewMenu_1;
        ImageView imgVegNonvegIcon;
        ImageView imgIncrease;
        ImageView imgDecrease;
        TextView txtItemName, txtItemPrice,txtItemBasePrice, txtItemDescpription, txtItemCount_cart;

        LinearLayout layoutShowCutomItemSelection;
        TextView txtCustomAddOnItemsSelected;

        CardView layoutCustom;
        CardView layoutNotCustom;
        EditText etShefsInstruction;
        /**
         * The watcher currently attached to the note field, kept so the next bind can detach it.
         */
        TextWatcher notesWatcher;

        public MyViewHolder(View view) {
            super(view);


            cardviewMenu_1 = view.findViewById(R.id.cardviewMenu_1);
            imgVegNonvegIcon = view.findViewById(R.id.imgVegNonvegIcon_1);
            imgIncrease = view.findViewById(R.id.imgIncrease_1);
            imgDecrease = view.findViewById(R.id.imgDecrease_1);
            txtItemName = view.findViewById(R.id.txtItemName_1);
            txtItemPrice = view.findViewById(R.id.txtItemPrice_1);
            txtItemBasePrice = view.findViewById(R.id.txtItemBasePrice);
            txtItemDescpription = view.findViewById(R.id.txtItemDesc_1);
            txtItemCount_cart = view.findViewById(R.id.txtItemCount_cart);

            layoutShowCutomItemSelection = view.findViewById(R.id.layoutShowCutomItemSelection);
            txtCustomAddOnItemsSelected = view.findViewById(R.id.txtCustomAddOnItemsSelected);

            txtItemBasePrice.setVisibility(View.VISIBLE);

            layoutCustom = view.findViewById(R.id.layoutCustom_1);
            layoutNotCustom = view.findViewById(R.id.layoutNotCustom_1);
            layoutCustom.setVisibility(View.GONE);


            etShefsInstruction = view.findViewById(R.id.etShefsInstruction);

        }
    }

    // constructor
    public ShowCartItemsAdapterNew(Context mCtx, ShowCartItemsAdapterNew.CartItemListner cartItemListner) {
        this.mCtx = mCtx;
        this.cartItemListner = cartItemListner;
    }


    // create an interface
    public interface CartItemListner{
        void updateCart();

        void finishActivity();
    }

    CartItemListner cartItemListner;

    @Override
    public ShowCartItemsAdapterNew.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_layout_2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ShowCartItemsAdapterNew.MyViewHolder holder, final int position) {


        try {

            // Sum of the add-on prices, added once per unit to the base price.
            double customItemsPrice = 0.0;   // tp store custom item prices

            if (Constants.cartItems.get(position).getSub_item() != null && Constants.cartItems.get(position).getSub_item().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < Constants.cartItems.get(position).getSub_item().size(); i++) {
                    // Add-on prices are strings; a value that is not numeric throws and ends
                    // binding at the catch below. Add-ons "Cheese" at "20" and "Olives" at "15"
                    // list as "Cheese [20], Olives [15]" and add 35.
                    customItemsPrice = customItemsPrice + Double.parseDouble(Constants.cartItems.get(position).getSub_item().get(i).getPrice());
                    stringBuilder.append(Constants.cartItems.get(position).getSub_item().get(i).getSubcat_name());
                    stringBuilder.append(" ["+Constants.cartItems.get(position).getSub_item().get(i).getPrice()+"]");
                    if (i != Constants.cartItems.get(position).getSub_item().size() - 1) {

                        stringBuilder.append(", ");
                    }

                }

                if (stringBuilder.toString().length() > 0) {
                    holder.layoutShowCutomItemSelection.setVisibility(View.VISIBLE);
                    holder.txtCustomAddOnItemsSelected.setText(stringBuilder);
                } else {
                    holder.layoutShowCutomItemSelection.setVisibility(View.GONE);
                }
            } else {
                holder.layoutShowCutomItemSelection.setVisibility(View.GONE);
            }


            // set dish image

            String dishIcon = Constants.cartItems.get(position).getDishIcon();

            // Any code other than "1" or "2", including null, shows the egg icon; "1".equals keeps
            // a null code from throwing.
            if ("1".equals(dishIcon)) {
                holder.imgVegNonvegIcon.setImageResource(R.drawable.icon_veg);
            } else if ("2".equals(dishIcon)) {
                holder.imgVegNonvegIcon.setImageResource(R.drawable.icon_nonveg);
            } else {
                holder.imgVegNonvegIcon.setImageResource(R.drawable.icon_egg);
            }


            // set prices

            Double basePrice = Double.valueOf(Constants.cartItems.get(position).getPrice_1());
            final Double quantity = (double) Constants.cartItems.get(position).getQty();

            // Always two decimals, and a value below 1 has no leading zero: 0.5 prints as ".50".
            DecimalFormat decimalFormat = new DecimalFormat("####.00");

            // A base price of 150 with 35 of add-ons at quantity 2 gives 370, shown as "Total = "
            // + rupeeSymbol + "370.00".
            double totalPrice = (basePrice+customItemsPrice) * quantity;

            holder.txtItemName.setText(Constants.cartItems.get(position).getName());
            holder.txtItemPrice.setText("Total = "+Constants.rupeeSymbol + decimalFormat.format(totalPrice));
            holder.txtItemCount_cart.setText(String.valueOf(Constants.cartItems.get(position).getQty()));
            holder.txtItemDescpription.setText(Constants.cartItems.get(position).getOrder_notes());
            holder.txtItemBasePrice.setText(Constants.rupeeSymbol + decimalFormat.format(basePrice));


            // add listeners

            holder.imgIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the quantity read at bind time; notifyDataSetChanged rebinds the rows
                    // so the listeners capture the new value.
                    Constants.cartItems.get(position).setQty(quantity.intValue() + 1);
                    notifyDataSetChanged();

                    cartItemListner.updateCart();
                }
            });


            holder.imgDecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quantity of 1 removes the entry instead of setting it to 0, and
                    // finishActivity runs once the list is empty.
                    if(quantity.intValue() == 1){
                        Constants.cartItems.remove(position);
                    }else{
                        Constants.cartItems.get(position).setQty(quantity.intValue() - 1);
                    }
                    notifyDataSetChanged();
                    cartItemListner.updateCart();

                    if(Constants.cartItems.size() <= 0){
                        cartItemListner.finishActivity();
                    }
                }
            });


            // setup instructions

            String instructions = Constants.cartItems.get(position).getOrder_notes();
            // A null note becomes "" both in the field and on the cart entry itself.
            if(instructions == null){
                instructions = "";
                Constants.cartItems.get(position).setOrder_notes("");
            }

            // A recycled holder drops the watcher of the row it showed before, so setting this
            // row's text writes into no other item.
            holder.etShefsInstruction.removeTextChangedListener(holder.notesWatcher);
            // The text is set before the new watcher is attached, so filling the field does not
            // write back to the entry.
            holder.etShefsInstruction.setText(instructions);

            holder.notesWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An emptied field clears the note.
                    if(s != null){
                        // Every edit overwrites the entry at this bound position with the field's
                        // full text.
                        Constants.cartItems.get(position).setOrder_notes(s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.etShefsInstruction.addTextChangedListener(holder.notesWatcher);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count always follows the shared cart list, so removals elsewhere show up on the
        // next rebind.
        return Constants.cartItems.size();
    }

    @Override
    public void onClick(View view) {

    }


}
