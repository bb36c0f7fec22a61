/*
 * Holds the column views of one table row in insertion order. getColCount always recomputes the
 * count from the list, so a value given to setColCount is replaced by the next getColCount call.
 */
package com.quavivex.parking.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TableRow {

    private int colCount;
    private List<View> listViews = new ArrayList<View>();

    public int getColCount() {
        colCount = getListViews().size();
        return colCount;
    }

    /**
     * 表格中的列 从第一个开始
     */
    public View getColView(int index) {
        // The index is zero-based. An index at or beyond the count returns null, while a negative
        // index reaches List.get and throws IndexOutOfBoundsException.
        return getColCount() > index ? getListViews().get(index) : null;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }



    public void addColumn(View view) {
        getListViews().add(view);
    }

    private List<View> getListViews() {
        return listViews;
    }
}
