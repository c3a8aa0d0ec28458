package com.dalnebex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalnebex.activity.RestaurentCategoryMenu;

import org.junit.Test;

/**
 * The new category UI of merchant 665: pages of child categories, plain items added and removed,
 * and the cart bar's count and total.
 */
public class NewUiMenuTest extends AppTestBase {

    @Test
    public void plainItemsAreAddedAndRemovedWithTheCartBarTotal() {
        RestaurentCategoryMenu menu = openMenu("665");
        View decor = menu.getWindow().getDecorView();
        // Starters pages through its two child categories
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.viewPagerMenu)).getAdapter().getCount());
        View row = findRow(decor, "Paneer Tikka");
        row.findViewById(R.id.imgIncrease_2).performClick();
        row.findViewById(R.id.imgIncrease_2).performClick();
        waitFor(() -> "2".contentEquals(((TextView) findRow(decor, "Paneer Tikka").findViewById(R.id.txtItemCount_2)).getText()));
        assertEquals("₹360.00", ((TextView) menu.findViewById(R.id.btnTotleItemsPrice)).getText().toString());

        findRow(decor, "Paneer Tikka").findViewById(R.id.imgDecrease_2).performClick();
        assertEquals("1", ((TextView) menu.findViewById(R.id.txtCartItemCount)).getText().toString());
        assertEquals("₹180.00", ((TextView) menu.findViewById(R.id.btnTotleItemsPrice)).getText().toString());
    }
}
