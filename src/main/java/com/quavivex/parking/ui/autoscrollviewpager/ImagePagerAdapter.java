/*
 * Pager adapter that creates a fresh ImageView for each page it instantiates and removes it again
 * on destroy, so views are not reused. The page object is the view itself, and isViewFromObject
 * compares the two by identity.
 */
package com.quavivex.parking.ui.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows each image id as a full-size ImageView. With the infinite loop on, the count is
 * Integer.MAX_VALUE and position maps to image position % size.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<Integer> imageIdList;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<Integer> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
	}

	@Override
	public int getCount() {
		// With the loop on, the count is so large that the pager does not reach an end in
		// practice.
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The modulo maps any position onto the list, so the list must not be empty. Example: with
		// three images, position 7 gives 7 % 3 = 1, the second image.
		imageView.setImageResource(imageIdList.get(position % imageIdList.size()));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returns this so the call can be chained. getCount reads the flag on every call.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

}
