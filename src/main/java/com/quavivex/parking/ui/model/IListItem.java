/*
 * Contract for list entries whose clickable state can be read and switched.
 */
package com.quavivex.parking.ui.model;

public interface IListItem {

    boolean isClickable();

    void setClickable(boolean clickable);
}
