/*
 * Covers the new category UI beyond plain items. One test applies and removes offers on the offers
 * page and opens the loyalty link. Two tests check the customisation dialog's rules and prices:
 * for 665 the cart goes to the in-memory list, and for 666 it goes to the SQLite cart tables. The
 * last test checks search results, their highlighting, truncated descriptions, and adding an item
 * from the search screen. The private helpers idle the main looper around dialog clicks and find
 * views by text.
 */
package com.dalnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnebex.activity.RestaurentCategoryMenu;
import com.dalnebex.activity.SearchMenu;
import com.dalnebex.sqlite_database.Sqlite_Pojo;
import com.dalnebex.sqlite_database.Sqlite_Pojo_Custom;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The new category UI's offers page and loyalty card, the new customisation dialog (cart in memory
 * for 665, in the cart table for 666) and search.
 */
public class NewUiJourneysTest extends AppTestBase {

    @Test
    public void offersAreAppliedAndRemovedAndLoyaltyDetailsOpenTheLink() {
        RestaurentCategoryMenu menu = openMenu("665");
        View decor = menu.getWindow().getDecorView();
        ((Spinner) menu.findViewById(R.id.spinnerCategories)).setSelection(3);
        // Choosing the fourth entry of the category spinner brings up the offers page; its rows
        // appear asynchronously, hence the wait.
        waitFor(() -> findText(decor, "FIRST50") != null);
        assertEquals("Apply", offerButton(decor, "FIRST50").getText().toString());

        // Applying flips the button to Remove and flags only the first offer in the static offer
        // list, leaving the second one unapplied.
        offerButton(decor, "FIRST50").performClick();
        waitFor(() -> "Remove".contentEquals(offerButton(decor, "FIRST50").getText()));
        assertTrue(Constants.offersPageArrayData.get(0).isApplied());
        assertFalse(Constants.offersPageArrayData.get(1).isApplied());
        // The "Applied" label is shown inside the same container as the offer's title.
        assertTrue(findText(decor, "FIRST50").getParent() == findText(decor, "Applied").getParent());

        // A second click on the same button removes the offer again.
        offerButton(decor, "FIRST50").performClick();
        waitFor(() -> "Apply".contentEquals(offerButton(decor, "FIRST50").getText()));
        assertFalse(Constants.offersPageArrayData.get(0).isApplied());

        assertTrue(findText(decor, "Earn points on every order") != null);
        // The loyalty card's details link opens through an ACTION_VIEW intent that carries the
        // card's URL.
        findText(decor, "View Details").performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/loyalty", opened.getDataString());
    }

    @Test
    @Config(qualifiers = "h900dp") // room for every add-on row of the dialog
    public void customisedItemNeedsItsRequiredGroupKeepsTheMaxAndGoesToTheCartInMemory() {
        RestaurentCategoryMenu menu = openMenu("665");
        View decor = menu.getWindow().getDecorView();
        ((ViewPager) menu.findViewById(R.id.viewPagerMenu)).setCurrentItem(1);
        // The Tandoori Chicken row is on the second page of the pager, which is filled
        // asynchronously.
        waitFor(() -> findRow(decor, "Tandoori Chicken") != null);
        findRow(decor, "Tandoori Chicken").findViewById(R.id.layoutCustom_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View d = dialog.getWindow().getDecorView();

        // Choosing the Full size sets the base price to 400.
        click(d, "Full");
        assertEquals("400", text(d, R.id.txtCustomItemBasePrice));
        // The required Choice of Spice group has no selection yet, so the add is refused with a
        // toast and nothing reaches the cart.
        d.findViewById(R.id.btnAddCustonItem).performClick();
        assertEquals("Please select Choice of Spice", ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.cartItems.isEmpty());

        click(d, "Mild");
        click(d, "Cheese");
        click(d, "Butter");
        // Onion Rings would be a third pick in a group that allows two, so it is refused with a
        // toast and not counted.
        click(d, "Onion Rings");
        assertEquals("You can only select 2", ShadowToast.getTextOfLatestToast());
        // 435 is the Full base of 400 plus 20 and 15 from the picks that were kept.
        assertEquals("435", text(d, R.id.txtCustomItemTotlaPrice));
        // Raising the dialog's quantity to 2 doubles the total: 2 × 435 = 870.
        d.findViewById(R.id.imgIncrease_1).performClick();
        assertEquals("870", text(d, R.id.txtCustomItemTotlaPrice));

        // A valid add closes the dialog and stores one cart entry with quantity 2, not two
        // entries.
        d.findViewById(R.id.btnAddCustonItem).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, Constants.cartItems.size());
        assertEquals(2, Constants.cartItems.get(0).getQty());
        assertEquals((400 + 20 + 15) * 2, ShowCustomisationNew.getCartTotlPriceNew(), 0.001);
        // The static running total and the menu's cart bar agree on 870, and the bar shows it with
        // two decimals.
        assertEquals("₹870.00", text(decor, R.id.btnTotleItemsPrice));
    }

    @Test
    public void oldTypeStorageWritesCustomisedAndPlainItemsToTheTable() {
        Context app = RuntimeEnvironment.getApplication();
        // For merchant 666, the cart goes to the SQLite tables instead of the in-memory list.
        RestaurentCategoryMenu menu = openMenu("666");
        View decor = menu.getWindow().getDecorView();
        findRow(decor, "Hara Bhara Kabab").findViewById(R.id.layoutCustom_2).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Idling lets the dialog build its add-on rows before they are looked up.
        idle();
        // A discounted item's add-ons keep their own prices (not the discounted 144).
        assertEquals("₹30", ((TextView) ((View) findText(d, "Cheese Dip").getParent())
                .findViewById(R.id.txtCustomItemPrice)).getText().toString());
        // Dips needs one and allows two: the second is taken
        click(d, "Mint Chutney");
        // Mint Chutney is picked before Cheese Dip, and the sub-rows read back later keep that
        // order.
        click(d, "Cheese Dip");
        // The dialog shows what the cart charges: the discounted price with the add-ons
        assertEquals("184", text(d, R.id.txtCustomItemTotlaPrice));
        // The quantity is raised before adding, so the table gets one kabab row with quantity 2.
        d.findViewById(R.id.imgIncrease_1).performClick();
        d.findViewById(R.id.btnAddCustonItem).performClick();
        // (144 + 10 + 30) x 2
        assertEquals("₹368.00", text(decor, R.id.btnTotleItemsPrice));

        // A plain Paneer Tikka adds its 180: 368 + 180 = 548. The count of 3 counts units (2
        // kababs and 1 tikka), not rows.
        findRow(decor, "Paneer Tikka").findViewById(R.id.imgIncrease_2).performClick();
        assertEquals("₹548.00", text(decor, R.id.btnTotleItemsPrice));
        assertEquals("3", text(decor, R.id.txtCartItemCount));

        // The table keeps the unit price, 184, as the row's price, together with the quantity 2,
        // rather than the line total.
        List<Sqlite_Pojo> rows = ConstantMethods.GetItemsFromTable(app, "");
        assertEquals(2, rows.size());
        assertEquals("Hara Bhara Kabab", rows.get(0).getItem_name());
        assertEquals(184.0, Double.parseDouble(rows.get(0).getPrice()), 0.001);
        assertEquals(2, rows.get(0).getQty());
        assertEquals("Paneer Tikka", rows.get(1).getItem_name());
        // Each picked add-on becomes one sub-row; Cheese Dip's custom_id equals the kabab row's
        // custom_id, which ties them together.
        List<Sqlite_Pojo_Custom> subRows = ConstantMethods.GetCustomItemsFromTable(app);
        assertEquals(2, subRows.size());
        assertEquals("Mint Chutney", subRows.get(0).getSub_item_name());
        assertEquals("Cheese Dip", subRows.get(1).getSub_item_name());
        assertEquals(rows.get(0).getCustom_id(), subRows.get(1).getCustom_id());
    }

    @Test
    public void searchListsMatchesHighlightedCollapsesLongTextsAndAddsToTheCartBar() {
        // The 665 menu is opened first; the search screen is then built on its own.
        openMenu("665");
        SearchMenu search = Robolectric.buildActivity(SearchMenu.class).setup().get();
        View decor = search.getWindow().getDecorView();
        EditText etSearchedMenu = search.findViewById(R.id.etSearchedMenu);

        // A lower-case fragment matches two names, so matching ignores case.
        etSearchedMenu.setText("chick");
        waitFor(() -> findRow(decor, "Chicken Lollipop") != null);
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.recyclerViewSearchMenu)).getAdapter().getItemCount());
        Spanned name = (Spanned) ((TextView) findRow(decor, "Tandoori Chicken").findViewById(R.id.txtItemName_2)).getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Exactly one colour span covers the matched part of the name, in the name's own casing
        // ("Chick").
        assertEquals("Chick", name.subSequence(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])).toString());

        // Adding from a search row updates the search screen's cart bar, and the bar becomes
        // visible. This bar's total shows one decimal, unlike the menu's.
        findRow(decor, "Chicken Lollipop").findViewById(R.id.imgIncrease_2).performClick();
        assertEquals("₹240.0", text(decor, R.id.btnTotleItemsPrice));
        assertEquals("1", text(decor, R.id.txtCartItemCount));
        assertEquals(View.VISIBLE, search.findViewById(R.id.showCartItemLayout).getVisibility());

        etSearchedMenu.setText("kabab");
        waitFor(() -> findRow(decor, "Hara Bhara Kabab") != null);
        String desc = text(findRow(decor, "Hara Bhara Kabab"), R.id.txtItemDesc_2);
        // A long description is cut, followed by an ellipsis and a "Show More" line.
        assertEquals("Crisp patties of spinach, green peas and potato, shallow fri...\nShow More", desc);
    }

    /**
     * Clicks the dialog's list row that shows this text, after a layout pass so its rows exist.
     */
    private static void click(View dialogDecor, String text) {
        // The idle before the click lets list rows exist; the idle after it lets the click's
        // updates run.
        idle();
        findText(dialogDecor, text).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted layout and adapter work is done
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextView offerButton(View decor, String title) {
        // The apply/remove button is found two parents up from the offer's title text, in the same
        // card.
        return ((View) findText(decor, title).getParent().getParent()).findViewById(R.id.btnOfferApplyRemove);
    }
}
