package com.quavivex.parking.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class DataView extends PullRefreshView{

	private BaseAdapter adapter;
	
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
	
	public List<Object> onRefresh(){
		
		List<Object> list = new LinkedList<Object>();
		list.add("社区1");
		return list;
	}
	
	class RefreshTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer...params) {
			onRefresh();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
			onRefreshComplete();
		}
	}
	
	
	public BaseAdapter getAdapter() {
		return adapter;
	}



	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}


	
	
}
