package com.dalnebex.expandablelist;

/**
 * One choice (a size or an add-on) and whether it is checked.
 */
public class Child {
    private String childItemId;
    private String childItemName;
    private String childItemPrice;
    private String childItemDescrp;
    private boolean checked;

    public String getChildItemId() {
        return childItemId;
    }

    public void setChildItemId(String childItemId) {
        this.childItemId = childItemId;
    }

    public String getChildItemName() {
        return childItemName;
    }

    public void setChildItemName(String childItemName) {
        this.childItemName = childItemName;
    }

    public String getChildItemPrice() {
        return childItemPrice;
    }

    public void setChildItemPrice(String childItemPrice) {
        this.childItemPrice = childItemPrice;
    }

    public String getChildItemDescrp() {
        return childItemDescrp;
    }

    /**
     * The two setters are the old and the new dialog's names for the one checked state.
     */
    public void setItemCheckedStatus(boolean checked) {
        this.checked = checked;
    }

    public void setChildItemCheckedStatus(boolean checked) {
        this.checked = checked;
    }

    public boolean isChildItemCheckedStatus() {
        return checked;
    }
}
