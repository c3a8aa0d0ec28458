/*
 * Nests the MenuSelectionListner callback interface inside a class that holds no state.
 */
package com.dalnebex;

public class MyInterface {

    public interface MenuSelectionListner {
        void loyaltyFullDetailWebView(String url);
        void updatecartAmount();
        void offerChecked(int pos);
        void offerRemoved(int pos);
    }

}
