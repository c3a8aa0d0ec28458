package com.dalnebex.pojo.RestaurantMenuList;

/**
 * One row of the offers page; applied is set when the user applies it.
 */
public class Offer {
    private String title;
    private String description;
    private boolean applied;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
