/*
 * Shows one menu page as a RecyclerView list filled by ShowMenuAdapterNewNew. newInstance stores
 * the three values in the fragment's arguments, and onCreateView reads them back and passes them
 * to the adapter, together with the host activity as its selection listener. The adapter is kept
 * in a field so that onResume and refresh can rebind the rows after the shared menu data has
 * changed.
 */
package com.dalnebex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * New-UI page: the items of child category "position" of top category "menuCatPos". The hosting
 * activity must implement MyInterface.MenuSelectionListner.
 */
public class ShowMenu_NewFragment extends Fragment {

    private static final String ARG_MENU_CAT_POS = "menuCatPos";
    private static final String ARG_POSITION = "position";
    private static final String ARG_IS_FROM_OLD_MENU_TYPE = "isFromOldMenuType";

    private ShowMenuAdapterNewNew adapter;

    /**
     * The values go into the argument Bundle rather than into fields, so they survive when the
     * framework recreates the fragment; build pages through this factory.
     */
    public static ShowMenu_NewFragment newInstance(int menuCatPos, int position, boolean isFromOldMenuType) {
        ShowMenu_NewFragment fragment = new ShowMenu_NewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_CAT_POS, menuCatPos);
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_IS_FROM_OLD_MENU_TYPE, isFromOldMenuType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast straight to RecyclerView, so fragment_menu_page must have a
        // RecyclerView as its root view.
        RecyclerView recyclerViewMenu = (RecyclerView) inflater.inflate(R.layout.fragment_menu_page, container, false);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle args = getArguments();
        // The cast of getActivity() throws ClassCastException when the host does not implement
        // MyInterface.MenuSelectionListner.
        adapter = new ShowMenuAdapterNewNew(getActivity(), args.getInt(ARG_MENU_CAT_POS), args.getInt(ARG_POSITION),
                args.getBoolean(ARG_IS_FROM_OLD_MENU_TYPE), (MyInterface.MenuSelectionListner) getActivity());
        recyclerViewMenu.setAdapter(adapter);
        return recyclerViewMenu;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts may have changed on another screen (search, cart).
        refresh();
    }

    /**
     * Rebinds the rows from Constants.allMenuOriginalData.
     */
    public void refresh() {
        // The adapter is only set in onCreateView, so a refresh that comes before the view exists
        // does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
