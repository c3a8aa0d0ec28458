/*
 * Plain holder for one group in a customisation dialog: its identifiers, display name, selection
 * limits as strings, the running count of selected children, and the Child list. It has no logic
 * of its own. MyAdapter reads the limits and the count to draw headers and to block extra checks.
 * Nothing in this class keeps the count in step with the children's checked states.
 */
package com.dalnebex.expandablelist;

import java.util.ArrayList;

/**
 * A group of choices in a customisation dialog (the sizes, or one add-on group) with its selection limits.
 */
public class TitleGroup {
    /**
     * MyAdapter compares this with the parentIdForSizes string resource to tell the size group
     * from add-on groups.
     */
    private String parentID;
    private String parentName;
    private String customTitleId;
    private String name;
    /**
     * Kept as text; MyAdapter treats an empty or "0" value as no limit, and parses the maximum
     * with Integer.parseInt.
     */
    private String customGrpMinSelection;
    private String customGrpMaxSelection;
    /**
     * Compared against the parsed maximum before a new add-on may be checked.
     */
    private int customGrpSelectedItemCount;
    private ArrayList<Child> customGrpChildItems;
    private String childSelectionCount;
    private String customItemBasePrice;
    private boolean customGrpSelectedStatus;

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getCustomTitleId() {
        return customTitleId;
    }

    public void setCustomTitleId(String customTitleId) {
        this.customTitleId = customTitleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomGrpMinSelection() {
        return customGrpMinSelection;
    }

    public void setCustomGrpMinSelection(String customGrpMinSelection) {
        this.customGrpMinSelection = customGrpMinSelection;
    }

    public String getCustomGrpMaxSelection() {
        return customGrpMaxSelection;
    }

    public void setCustomGrpMaxSelection(String customGrpMaxSelection) {
        this.customGrpMaxSelection = customGrpMaxSelection;
    }

    public int getCustomGrpSelectedItemCount() {
        return customGrpSelectedItemCount;
    }

    public void setCustomGrpSelectedItemCount(int customGrpSelectedItemCount) {
        this.customGrpSelectedItemCount = customGrpSelectedItemCount;
    }

    /**
     * Returns the list itself, so changes made through it alter this group.
     */
    public ArrayList<Child> getCustomGrpChildItems() {
        return customGrpChildItems;
    }

    public void setCustomGrpChildItems(ArrayList<Child> customGrpChildItems) {
        this.customGrpChildItems = customGrpChildItems;
    }

    public String getChildSelectionCount() {
        return childSelectionCount;
    }

    public void setChildSelectionCount(String childSelectionCount) {
        this.childSelectionCount = childSelectionCount;
    }

    public void setCustomItemBasePrice(String customItemBasePrice) {
        this.customItemBasePrice = customItemBasePrice;
    }

    public void setCustomGrpSelectedStatus(boolean customGrpSelectedStatus) {
        this.customGrpSelectedStatus = customGrpSelectedStatus;
    }
}
