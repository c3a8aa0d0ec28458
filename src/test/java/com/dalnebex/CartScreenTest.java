/*
 * Drives the cart screen from a cart filled on the new-UI menu of merchant 665, and from a cart
 * list built by hand. The first test fills the cart through the menu and its customisation dialog,
 * then opens the cart screen from the intent the menu started. It then checks row totals and the
 * screen total as quantities go up and down, until the last unit empties the cart and closes the
 * screen. The second test fills the static cart list directly, then scrolls the list to check that
 * each dish keeps its own note.
 */
package com.dalnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.activity.RestaurentCategoryMenu;
import com.dalnebex.activity.ShowCartItems;
import com.dalnebex.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.dalnebex.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cart screen over what the new-UI menu of merchant 665 put in the cart: row totals with
 * add-ons, the screen total, and quantity changes down to an empty cart.
 */
public class CartScreenTest extends AppTestBase {

    @Test
    public void rowsAndTotalFollowQuantityChangesUntilTheCartIsEmpty() {
        RestaurentCategoryMenu menu = openMenu("665");
        View menuDecor = menu.getWindow().getDecorView();
        // A plain Paneer Tikka and a Hara Bhara Kabab customised with Cheese Dip go in, so the
        // cart holds one row of each.
        tap(findRow(menuDecor, "Paneer Tikka").findViewById(R.id.imgIncrease_2));
        tap(findRow(menuDecor, "Hara Bhara Kabab").findViewById(R.id.layoutCustom_2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(findText(dialog.getWindow().getDecorView(), "Cheese Dip"));
        tap(dialog.findViewById(R.id.btnAddCustonItem));

        tap(menu.findViewById(R.id.btnShowCartItems));
        // The cart activity is built from the intent the menu's cart button started, so it gets
        // the same extras the app would pass.
        ShowCartItems cart = Robolectric.buildActivity(ShowCartItems.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        View decor = cart.getWindow().getDecorView();
        assertEquals("Total = ₹180.00", text(findRow(decor, "Paneer Tikka").findViewById(R.id.txtItemPrice_1)));
        View kabab = findRow(decor, "Hara Bhara Kabab");
        assertEquals("Cheese Dip [30]", text(kabab.findViewById(R.id.txtCustomAddOnItemsSelected)));
        // discounted 144 plus the 30 add-on
        assertEquals("Total = ₹174.00", text(kabab.findViewById(R.id.txtItemPrice_1)));
        // 180 for Paneer Tikka plus 174 for the kabab gives 354.
        assertEquals("Total: ₹354.00", text(cart.findViewById(R.id.txtCartTotal)));

        // A second kabab doubles the whole row, add-on included: 2 × 174 = 348, and the screen
        // total becomes 180 + 348 = 528.
        tap(kabab.findViewById(R.id.imgIncrease_1));
        assertEquals("Total = ₹348.00", text(findRow(decor, "Hara Bhara Kabab").findViewById(R.id.txtItemPrice_1)));
        assertEquals("Total: ₹528.00", text(cart.findViewById(R.id.txtCartTotal)));

        // Paneer Tikka was at one unit, so this decrease takes it to zero and its row leaves the
        // list; the total is now only the kabab's 348.
        tap(findRow(decor, "Paneer Tikka").findViewById(R.id.imgDecrease_1));
        assertNull(findRow(decor, "Paneer Tikka"));
        assertEquals("Total: ₹348.00", text(cart.findViewById(R.id.txtCartTotal)));

        // Going from two kababs to one keeps the screen open; the next decrease empties the cart,
        // and the screen finishes itself.
        tap(findRow(decor, "Hara Bhara Kabab").findViewById(R.id.imgDecrease_1));
        assertFalse(cart.isFinishing());
        tap(findRow(decor, "Hara Bhara Kabab").findViewById(R.id.imgDecrease_1));
        assertTrue(cart.isFinishing());
    }

    @Test
    @Config(qualifiers = "h480dp")
    public void notesStayWithTheirItemsWhileRowsAreRecycledAndCanBeCleared() {
        // Eight one-unit dishes, each with its own note, are more rows than the short h480dp
        // screen can show at once.
        for (int i = 0; i < 8; i++) {
            LoadCartItemsInJsonObject.CartItemsArray item = new LoadCartItemsInJsonObject.CartItemsArray();
            item.setName("Dish " + i);
            item.setQty(1);
            item.setPrice_1("100");
            item.setDishIcon("1");
            item.setOrder_notes("Note " + i);
            Constants.cartItems.add(item);
        }
        ShowCartItems cart = Robolectric.buildActivity(ShowCartItems.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.recyclerViewCartItems);
        // Scrolling to 3, then 7, then back to 0 makes the list rebind recycled holders to other
        // dishes; idling lets each scroll lay out before the next one.
        for (int position : new int[]{3, 7, 0}) {
            rows.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A holder that kept writing into its previous dish's note after being rebound would
        // change at least one of these notes.
        for (int i = 0; i < 8; i++) {
            assertEquals("Note " + i, Constants.cartItems.get(i).getOrder_notes());
        }

        ((EditText) findRow(cart.getWindow().getDecorView(), "Dish 0").findViewById(R.id.etShefsInstruction)).setText("");
        // Clearing the instruction field of Dish 0's row writes straight through to that cart
        // item, and an empty text is stored as an empty note.
        assertEquals("", Constants.cartItems.get(0).getOrder_notes());
    }
}
