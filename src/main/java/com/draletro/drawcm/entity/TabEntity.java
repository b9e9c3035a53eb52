/*
 * A tab descriptor for a tab layout library: it carries a title plus selected and unselected icon
 * resource ids, and it exposes them through the library's tab-entity interface.
 */
package com.draletro.drawcm.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
   public String name;
   public int selectedIcon;
   public int unSelectedIcon;
   /**
    * This is never set by either constructor, so it stays 0 until setId is called.
    */
   public int id;

    public TabEntity(String name, int selectedIcon, int unSelectedIcon) {
        this.name = name;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * This leaves both icon ids at 0, for tabs that show only text.
     */
    public TabEntity(String name) {
        this.name = name;
    }

    @Override
    public String getTabTitle() {
        return name;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
