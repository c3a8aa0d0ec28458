/*
 * Holds a list of TitleGroup entries, returned and replaced as the same list reference with no
 * copying.
 */
package com.dalnebex;

import com.dalnebex.expandablelist.TitleGroup;

import java.util.List;

public class Customization {
    List<TitleGroup> titleGroup;

    public List<TitleGroup> getTitleGroup() {
        return titleGroup;
    }

    public void setTitleGroup(List<TitleGroup> titleGroup) {
        this.titleGroup = titleGroup;
    }
}
