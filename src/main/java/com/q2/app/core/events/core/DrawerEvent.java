package com.q2.app.core.events.core;

import com.q2.app.core.models.DrawerItem;

import java.util.ArrayList;

/**
 * Callers read drawerItems according to action; either may be null depending on the constructor
 * used.
 */
public class DrawerEvent {

    public enum Action {
        CLEAR,      //Clears the Drawer
        ADD,        //Adds Items and fires drawer update
        OPEN,       //Opens the Drawer
        CLOSE,      //Closes the drawer
        SELECTED,   //Notifies an item / array was selected
        SELECT      //Defines that an item was selected
    }

    private Action action;
    private ArrayList<DrawerItem> drawerItems;

    public Action getAction() {
        return action;
    }

    public ArrayList<DrawerItem> getDrawerItems() {
        return drawerItems;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setDrawerItems(ArrayList<DrawerItem> drawerItems) {
        this.drawerItems = drawerItems;
    }

    public DrawerEvent() {}

    public DrawerEvent(Action action) {
        this.action = action;
    }

    /***
     * Returns a new DrawerEvent with a given DrawerItem and automatically sets action to Selected.
     * Use this DrawerEvent constructor when an item is selected.
     * @param drawerItem Changes in the drawerItem will also affect resulting DrawerEvent.
     * action will be set to Selected.
     * drawerItems will contain a list holding the given DrawerItem.
     */
    public DrawerEvent (DrawerItem drawerItem) {
        // Always wraps the single item in a new list of size one, so the caller's item is shared
        // but the list is not.
        this.action = Action.SELECTED;
        this.drawerItems = new ArrayList<>();
        drawerItems.add(drawerItem);
    }

    /**
     * Leaves action null, so subscribers switching on action must handle null.
     */
    public DrawerEvent(ArrayList<DrawerItem> drawerItems) {
        this.drawerItems = drawerItems;
    }
}
