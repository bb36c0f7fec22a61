/*
 * Lays child views out in a fixed grid of mRow by mCol equal cells and draws the grid lines.
 * Callers add TableRow objects, then call commit(), which clears the children and adds each row's
 * column views in row order and then column order. onLayout then maps each child's index to a
 * cell, filling left to right and wrapping to the next row after every mCol children. dispatchDraw
 * strokes the outer box and the inner lines before the children draw over them.
 */
package com.quavivex.parking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ZtTableView extends ViewGroup{
	
	/**
	 * Rows in display order; stays null until getTableRows creates it.
	 */
	private List<TableRow> tableRows;

	/**
	 * Creates an empty list on first use, so callers never get null.
	 */
	public List<TableRow> getTableRows() {
		if(tableRows==null){
			tableRows = new ArrayList<TableRow>();
		}
		return tableRows;
	}

	/**
	 * The new list is only shown after the next commit().
	 */
	public void setTableRows(List<TableRow> tableRows) {
		this.tableRows = tableRows;
	}
	public void addTableRow(TableRow tr){
		getTableRows().add(tr);
	}
	public ZtTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOtherView(context);
	}

	private static final int STARTX = 0;
	private static final int STARTY = 0;
	//边框的宽度
	private static final int BORDER = 0;
	
	private int mRow = 2;    //外观显示行数
	private int mCol = 3;  //外观显示列数
	
	/**
	 * Each size is capped at 20 and 0 means the default, so (ctx, 25, 0) gives 20 rows and 3
	 * columns.
	 */
	public ZtTableView(Context context,int row,int col) {
		super(context);    
		
		// 每一维各自限制：超过20取20，为0取默认(2行3列)
		mRow = row > 20 ? 20 : (row == 0 ? 2 : row);    //外观显示行数
		mCol = col > 20 ? 20 : (col == 0 ? 3 : col);  //外观显示列数
		addOtherView(context);
		
	}
	
	/**
	 * Removing all views first keeps child indexes equal to grid positions: row r, column c
	 * becomes child r*mCol+c when every row has mCol views.
	 */
	public void commit(){
		this.removeAllViews();
		for(int i=1;i<=this.getTableRows().size();i++){
			TableRow tr = this.getTableRows().get(i-1);
			for(int j=1;j<=tr.getColCount();j++){
				View v = tr.getColView(j-1);
				this.addView(v);
			}
		}
		
	}
	public void addOtherView(Context context,View view){
		this.addView(view);
	}

	/**
	 * Called from the constructors while the row list is still empty, so there it adds nothing.
	 */
	public void addOtherView(Context context){
		for(int i=1;i<=this.getTableRows().size();i++){
			TableRow tr = this.getTableRows().get(i-1);
			for(int j=1;j<=tr.getColCount();j++){
				View v = tr.getColView(j-1);
				this.addView(v);
			}
		}
		
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		Paint p = new Paint();
		// A stroke width of 0 draws one-pixel hairlines whatever the canvas scale.
		p.setStrokeWidth(0);
		p.setColor(Color.rgb(79, 129, 189));
		p.setStyle(Paint.Style.STROKE);
		
		canvas.drawRect(STARTX, STARTY, STARTX+getWidth(), STARTY+getHeight(), p);
		
		// Integer division: width 100 with mCol 3 puts lines at 33 and 66, and the leftover pixel
		// falls to the last column.
		for(int i=1;i<mCol;i++){
			canvas.drawLine(getWidth()/mCol*i, STARTY, getWidth()/mCol*i, STARTY+getHeight(), p);
		}
		for(int i=1;i<mRow;i++){
			canvas.drawLine(STARTX, getHeight()/mRow*i, STARTX+getWidth(), getHeight()/mRow*i, p);
		}
		
		// Called after the lines so the children paint on top of the grid.
		super.dispatchDraw(canvas);
	}
	
	/**
	 * 内边框调整左右留部分空间，不要紧贴边框，然后移动视图
	 * 宽度和高度减去
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startX = 0;
		int startY = 0;
		int i = 0;
		int count = this.getChildCount();
		for(int j=0;j<count;j++){
			View v = getChildAt(j);
			// Each cell is getWidth()/mCol by getHeight()/mRow; BORDER is 0, so no inset is
			// applied.
			v.layout(startX, startY, STARTX + startX + (getWidth()/mCol) - (2*BORDER), STARTY+startY+(getHeight()/mRow) - (2*BORDER));
			// With mCol 3, children 0 to 2 fill the first row and child 3 starts at x 0, y
			// getHeight()/mRow.
			if(i>=mCol-1){
				startX = 0;
				startY += (getHeight()/mRow);
				i=0;
			}else{
				startX += (getWidth()/mCol);
				i++;
			}
		}
	}
	/**
	 * Used as given by the next layout and draw pass, without the constructor's limits.
	 */
	public void setRow(int row) {
		this.mRow = row;
	}
	public void setCol(int col) {
		this.mCol = col;
	}
}
