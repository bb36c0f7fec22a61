/*
 * Pull-to-refresh list view. Each pull starts a RefreshTask: onRefresh() builds the items on a
 * background thread, then on the main thread the task replaces the contents of data, notifies the
 * adapter and ends the refresh state. The adapter is expected to read from getData(), so
 * setAdapter must be called before the first pull.
 */
package com.quavivex.parking.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class DataView extends PullRefreshView{

	private BaseAdapter adapter;
	// 刷新得到的数据，adapter 从 getData() 读取
	private List<Object> data = new LinkedList<Object>();
	
	public DataView(Context context) {
		super(context);
		this.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				RefreshTask rTask = new RefreshTask();
				rTask.execute(1);
			}
		});
	}

	public DataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				RefreshTask rTask = new RefreshTask();
				rTask.execute(1);
			}
		});
	}
	
	/**
	 * Called from doInBackground, so an override may block but must not touch views; as written it
	 * returns a list with one fixed item.
	 */
	public List<Object> onRefresh(){
		
		List<Object> list = new LinkedList<Object>();
		list.add("社区1");
		return list;
	}
	
	class RefreshTask extends AsyncTask<Integer, Integer, List<Object>> {

		@Override
		protected List<Object> doInBackground(Integer...params) {
			return onRefresh();
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			super.onPostExecute(result);
			// The same list instance is cleared and refilled, so an adapter holding getData() sees
			// the new items without being set again.
			data.clear();
			data.addAll(result);
			// Throws NullPointerException if setAdapter was never called.
			adapter.notifyDataSetChanged();
			onRefreshComplete();
		}
	}
	
	
	public BaseAdapter getAdapter() {
		return adapter;
	}

	public List<Object> getData() {
		return data;
	}



	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}


	
	
}
