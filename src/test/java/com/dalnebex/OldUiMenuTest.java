/*
 * Covers the old list UI for merchants 667 (dine-in), 668 (digital menu) and 669 (closed). It
 * checks how their rows look and when adding is allowed, using the SQLite cart tables read through
 * DatabaseHelper. It also covers the old customisation dialog's minimum rule and price totals, and
 * a dialog opened from a menu built from JSON. The last test covers the old search screen,
 * including a total kept correctly under a comma-decimal locale. The helpers read the cart table,
 * switch pager pages, and rebind a visible row's holder to another position to imitate recycling,
 * which checks that each bind resets what the previous item set.
 */
package com.dalnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnebex.activity.RestaurentCategoryMenu;
import com.dalnebex.activity.SearchMenu;
import com.dalnebex.pojo.RestaurantMenuList.Details;
import com.dalnebex.sqlite_database.DatabaseHelper;
import com.dalnebex.sqlite_database.Sqlite_Pojo;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.CustomItemViewOrAdd;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The old list UI (merchants 667 dine-in, 668 digital menu, 669 closed): its rows, the cart table,
 * the old customisation dialog and the old search screen.
 */
@Config(qualifiers = "w411dp-h1200dp")
public class OldUiMenuTest extends AppTestBase {

    private static List<Sqlite_Pojo> cartRows(RestaurentCategoryMenu menu) {
        // A new DatabaseHelper is built on each call, so every read sees the current table.
        return new DatabaseHelper(menu).getItems();
    }

    /**
     * Binds the holder of the row showing this text to another position of its list, as
     * scrolling does, and returns the row.
     */
    @SuppressWarnings("unchecked")
    private static View rebind(View decor, String text, int position) {
        // The adapter's onBindViewHolder is called directly on the row's holder, which gives the
        // effect of a scroll without scrolling. The raw cast is needed because the adapter's
        // holder type is not known here.
        View row = findRow(decor, text);
        RecyclerView list = (RecyclerView) row.getParent();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(row), position);
        return row;
    }

    private static void showPage(RestaurentCategoryMenu menu, int page) {
        ((ViewPager) menu.findViewById(R.id.viewPagerMenu)).setCurrentItem(page);
        // Idling lets the newly shown page build its rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dineInAsksForTableThenAddsPlainItemAndShowsEggIcon() {
        // Dine-in with no table chosen: the first tap opens the table prompt instead of adding, so
        // the cart table stays empty.
        RestaurentCategoryMenu menu = openMenu("667");
        View decor = menu.getWindow().getDecorView();
        tap(findRow(decor, "Paneer Tikka").findViewById(R.id.imgIncrease_1));
        assertTrue(cartRows(menu).isEmpty());
        AlertDialog table = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(table).getView()).setText("7");
        // Confirming stores the table number in the static field and shows it on the menu.
        tap(table.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(7, Constants.TABLE_NUM_SELECTED);
        assertEquals("Table: 7", text(menu.findViewById(R.id.txtTableNumber)));

        // With a table set, the same tap adds the item; its count, the bar's total and the table
        // row follow.
        tap(findRow(decor, "Paneer Tikka").findViewById(R.id.imgIncrease_1));
        assertEquals("1", text(findRow(decor, "Paneer Tikka").findViewById(R.id.txtItemCount_1)));
        assertEquals("₹180.00", text(menu.findViewById(R.id.btnTotleItemsPrice)));
        Sqlite_Pojo row = cartRows(menu).get(0);
        assertEquals("Paneer Tikka", row.getItem_name());
        assertEquals(1, row.getQty());

        ((ViewPager) menu.findViewById(R.id.viewPagerMenu)).setCurrentItem(1);
        // Idling lets page 1 lay out so the Egg Curry row exists.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = findRow(decor, "Egg Curry").findViewById(R.id.imgVegNonvegIcon_1);
        assertNotNull(icon.getDrawable());
        // Egg items get the egg icon, checked through the resource the drawable was made from.
        assertEquals(R.drawable.icon_egg, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The Lime Soda row's holder shows its Bogo badge, then Mango Lassi has none
        showPage(menu, 2);
        assertEquals(View.VISIBLE, findRow(decor, "Lime Soda").findViewById(R.id.txtIsBogoItem).getVisibility());
        // Rebinding the holder to an item without the offer has to hide the badge again.
        assertEquals(View.GONE, rebind(decor, "Lime Soda", 1).findViewById(R.id.txtIsBogoItem).getVisibility());
    }

    @Test
    public void digitalMenuRowsHaveNoQuantityControls() {
        // The digital menu shows rows in the second layout variant, without the quantity block.
        RestaurentCategoryMenu menu = openMenu("668");
        View decor = menu.getWindow().getDecorView();
        View row = findRow(decor, "Paneer Tikka");
        assertEquals(View.GONE, row.findViewById(R.id.layoutSample_1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutSample_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.layoutNotCustom_2).getVisibility());
        // The photo-less Hara Bhara Kabab row's holder shows Paneer Tikka's photo again
        assertEquals(View.GONE, findRow(decor, "Hara Bhara Kabab").findViewById(R.id.imgMenuItemImage_2).getVisibility());
        // Rebinding must make the photo visible again after a photo-less item hid it.
        assertEquals(View.VISIBLE, rebind(decor, "Hara Bhara Kabab", 0).findViewById(R.id.imgMenuItemImage_2).getVisibility());

        showPage(menu, 1);
        // The egg icon also applies to this layout variant's icon view.
        ImageView icon = findRow(decor, "Egg Curry").findViewById(R.id.imgVegNonvegIcon_2);
        assertNotNull(icon.getDrawable());
        assertEquals(R.drawable.icon_egg, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closedRestaurantAddsNothing() {
        // Tapping to add while the restaurant is closed only shows a toast; the table and the row
        // count stay empty.
        RestaurentCategoryMenu menu = openMenu("669");
        View row = findRow(menu.getWindow().getDecorView(), "Paneer Tikka");
        tap(row.findViewById(R.id.imgIncrease_1));
        assertEquals("Restaurant is closed. Please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(cartRows(menu).isEmpty());
        assertEquals("0", text(findRow(menu.getWindow().getDecorView(), "Paneer Tikka").findViewById(R.id.txtItemCount_1)));

        // Once Paneer Tikka's photo is shown, its holder bound to the photo-less Hara Bhara Kabab
        // shows the default food picture
        ImageView photo = findRow(menu.getWindow().getDecorView(), "Paneer Tikka").findViewById(R.id.imgMenuItemImage_1);
        // The wait ensures the row's real photo has replaced the placeholder, so that the later
        // reset can be seen.
        waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.img_default_food);
        rebind(menu.getWindow().getDecorView(), "Paneer Tikka", 1);
        // Binding to an item without a photo has to put back the default image rather than keep
        // Paneer Tikka's.
        assertEquals(R.drawable.img_default_food, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void customisationChecksMinimumThenAddsSizeAndAddOnsTimesCount() {
        RestaurentCategoryMenu menu = openMenu("667");
        // The table number is set directly, so adding skips the table prompt.
        Constants.TABLE_NUM_SELECTED = 2;
        tap(findRow(menu.getWindow().getDecorView(), "Tandoori Chicken").findViewById(R.id.layoutCustom_1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View d = dialog.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // Adding with nothing chosen fails the spice group's minimum of one, and a toast names the
        // group.
        tap(dialog.findViewById(R.id.btnAddCustonItem));
        assertEquals("Select minimum 1 for Choice of Spice", ShadowToast.getTextOfLatestToast());

        tap(findText(d, "Full"));
        tap(findText(d, "Mild"));
        ExpandableListView addOns = dialog.findViewById(R.id.addOnsExpandableListView);
        View toppings = (View) findText(d, "Extra Toppings").getParent();
        // Extra Toppings is a collapsed group; clicking it through the list expands it, so the
        // Cheese child row exists.
        addOns.performItemClick(toppings, addOns.getPositionForView(toppings), 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(findText(d, "Cheese"));
        tap(dialog.findViewById(R.id.imgIncrease_1));
        // The quantity of 2 gives 840.0, which is 420 per unit; the dialog shows one decimal.
        assertEquals("Total Price : ₹840.0", text(dialog.findViewById(R.id.txtCustomItemTotlaPrice)));

        // The add writes one table row with quantity 2 and the unit price 420. It also writes two
        // sub-rows, and the second is tied to the row by custom_id.
        tap(dialog.findViewById(R.id.btnAddCustonItem));
        Sqlite_Pojo row = cartRows(menu).get(0);
        assertEquals(1, cartRows(menu).size());
        assertEquals(2, row.getQty());
        assertEquals(420.0, Double.parseDouble(row.getPrice()), 0.001);
        assertEquals(2, new DatabaseHelper(menu).getSubItems().size());
        assertEquals(row.getCustom_id(), new DatabaseHelper(menu).getSubItems().get(1).getCustom_id());
        // The menu's cart bar shows the line total, 2 × 420, with two decimals.
        assertEquals("₹840.00", text(menu.findViewById(R.id.btnTotleItemsPrice)));
    }

    @Test
    public void customisationTakesDecimalAndEmptyDiscountPrices() {
        RestaurentCategoryMenu menu = openMenu("667");
        // Thali has two sizes: Small has decimal prices, and Large has an empty discounted price.
        String item = "{\"item_id\":201,\"item_name\":\"Thali\",\"discount\":10,\"prices\":["
                + "{\"price\":\"100.5\",\"price_discount\":\"90.5\",\"size\":\"Small\",\"add_on_item\":[]},"
                + "{\"price\":\"120\",\"price_discount\":\"\",\"size\":\"Large\",\"add_on_item\":[]}]}";
        // Gson parses the JSON into a one-category menu, which replaces the static normal menu.
        Constants.normalMenu = ConstantMethods.MergerDataTogetherly(menu, new Gson().fromJson(
                "{\"menu\":[{\"cat_id\":\"11\",\"child_cat\":[{\"items\":[" + item + "]}]}]}", Details.class));
        // The dialog is opened directly for category 0, item 0, without going through a row.
        CustomItemViewOrAdd.showDialogForCustomizedItem(menu, 0, 0, "1", "menu");
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the total shown when the dialog opens on the first size.
        assertEquals("Total Price : ₹90", text(dialog.findViewById(R.id.txtCustomItemTotlaPrice)));
        // no discounted price for this size: its full price
        tap(findText(dialog.getWindow().getDecorView(), "Large"));
        assertEquals("₹120", text(dialog.findViewById(R.id.txtCustomItemBasePrice)));
        // Switching back to Small shows its discounted base price with the decimal kept.
        tap(findText(dialog.getWindow().getDecorView(), "Small"));
        assertEquals("₹90.5", text(dialog.findViewById(R.id.txtCustomItemBasePrice)));
    }

    @Test
    public void searchListsMatchesAddsPlainItemAndOpensCustomisation() {
        RestaurentCategoryMenu menu = openMenu("667");
        // With the offer page first, the other categories' 10 items are still listed
        Collections.rotate(Arrays.asList(Constants.allMenuOriginalData.getDetails().getMenu()), 1);
        // The search button starts SearchMenu, and the activity is built from that intent.
        menu.findViewById(R.id.btnSearchMenu).performClick();
        SearchMenu search = Robolectric.buildActivity(SearchMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        View decor = search.getWindow().getDecorView();
        // Ten items are listed even though the offer page now comes first among the categories.
        assertEquals(10, ((RecyclerView) search.findViewById(R.id.recyclerViewSearchMenu)).getAdapter().getItemCount());
        // A word only found in lower case inside a name
        ((EditText) search.findViewById(R.id.etSearchedMenu)).setText("with");
        shadowOf(Looper.getMainLooper()).idle();
        // "with" only occurs in lower case inside "Tandoori Chicken with Smoked Butter Glaze", and
        // that one row is found.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recyclerViewSearchMenu)).getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.etSearchedMenu)).setText("Chick");
        shadowOf(Looper.getMainLooper()).idle();
        // "Chick" matches the two chicken dishes and drops Paneer Tikka.
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.recyclerViewSearchMenu)).getAdapter().getItemCount());
        assertNotNull(findRow(decor, "Tandoori Chicken"));
        assertNull(findRow(decor, "Paneer Tikka"));

        // A comma decimal locale: the bar's total is read back on the next update
        Locale locale = Locale.getDefault();
        // Germany's locale writes decimals with a comma; the finally block restores the old
        // default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(findRow(decor, "Chicken Lollipop").findViewById(R.id.imgIncrease_2));
            // Idling for a second lets the bar's delayed update run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, search.findViewById(R.id.showCartItemLayout).getVisibility());
            assertEquals("1", text(search.findViewById(R.id.txtCartItemCount)));
            assertEquals("₹240.00", text(search.findViewById(R.id.btnTotleItemsPrice)));
            tap(findRow(decor, "Chicken Lollipop").findViewById(R.id.imgIncrease_2));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // 480.00 appears only if the 240.00 written before is read back correctly in the comma
            // locale.
            assertEquals("₹480.00", text(search.findViewById(R.id.btnTotleItemsPrice)));
        } finally {
            Locale.setDefault(locale);
        }
        // The search screen writes to the same cart table, whose first row is Chicken Lollipop.
        assertEquals("Chicken Lollipop", new DatabaseHelper(search).getItems().get(0).getItem_name());

        tap(findRow(decor, "Tandoori Chicken").findViewById(R.id.layoutCustom_2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title is the item's name followed by " Base Price ".
        assertEquals("Tandoori Chicken with Smoked Butter Glaze Base Price ",
                text(dialog.findViewById(R.id.txtCustomItemName)));
    }
}
