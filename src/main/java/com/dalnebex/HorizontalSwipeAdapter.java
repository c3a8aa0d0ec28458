/*
 * Pages through the child categories of one top-level menu entry read from the shared
 * Constants.allMenuOriginalData. The page count and the tab titles both come from that entry's
 * child category list. Each page is a ShowMenu_NewFragment built from the fixed category index,
 * the page position and the menu-type flag.
 */
package com.dalnebex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalnebex.utils.Constants;

public class HorizontalSwipeAdapter extends FragmentStatePagerAdapter {

    /**
     * Index into the getMenu() array. It is set once from the constructor's currentVisibleOrderId
     * and shared by getItem, getCount and getPageTitle.
     */
    private int menuCatPos;
    private boolean isFromOldMenuType;

    public HorizontalSwipeAdapter(FragmentManager fm, int behavior, int currentVisibleOrderId, boolean isFromOldMenuType) {
        super(fm, behavior);
        this.menuCatPos = currentVisibleOrderId;
        this.isFromOldMenuType = isFromOldMenuType;
    }

    @Override
    public Fragment getItem(int position) {
        return ShowMenu_NewFragment.newInstance(menuCatPos, position, isFromOldMenuType);
    }

    @Override
    public int getCount() {
        // Any exception in the lookup chain, such as a null step or an out-of-range index, leaves
        // the size at 0, so the pager shows no pages.
        int size = 0;
        try {
            size = Constants.allMenuOriginalData.getDetails().getMenu()[menuCatPos].getChild_cat().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Walks the same chain as getCount but without a catch, so position must lie within the
        // count that method returned.
        return Constants.allMenuOriginalData.getDetails().getMenu()[menuCatPos]
                .getChild_cat().get(position).getCategory_name();
    }
}
