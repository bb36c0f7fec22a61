package com.quavivex.parking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.parking.R;

/**
 * Compound button built from inc_bt_small_style. Its title and image come from the ZtButton
 * styleable attributes.
 */
@SuppressLint("Recycle")
public class ZtSmallButton extends LinearLayout {

	public interface ClickListener {
		public void onClick(View view);
	}

	private ClickListener mClickListener;
	private LayoutInflater mInflater;
	private LinearLayout mButtonContainer;
	private CharSequence mTitle;
	private int mImage;

	@SuppressLint("Recycle")
	public ZtSmallButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.inc_bt_small_style);
	}

	/**
	 * Builds the button from the given layout, which needs the ids title and image (ZtBigButton
	 * passes inc_bt_big_style).
	 */
	@SuppressLint("Recycle")
	protected ZtSmallButton(Context context, AttributeSet attrs, int layout) {
		super(context, attrs);

		setClickable(true);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mButtonContainer = (LinearLayout) mInflater.inflate(
				layout, null);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ZtButton, 0, 0);

		// A missing title shows "subtitle" as text.
		mTitle = a.getString(R.styleable.ZtButton_title);
		// -1 marks "no image", so the image view keeps its layout default.
		mImage = a.getResourceId(R.styleable.ZtButton_image, -1);
		a.recycle();
		if (mTitle != null) {
			((TextView) mButtonContainer.findViewById(R.id.title))
					.setText(mTitle.toString());
		} else {
			((TextView) mButtonContainer.findViewById(R.id.title))
					.setText("subtitle");
		}
		if (mImage > -1) {
			((ImageView) mButtonContainer.findViewById(R.id.image))
					.setImageResource(mImage);
		}

		// Clicks land on the inflated container, but the listener receives this ZtSmallButton as
		// the view.
		mButtonContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mClickListener != null) {
					mClickListener.onClick(ZtSmallButton.this);
				}
			}
		});

		addView(mButtonContainer, params);
	}

	/**
	 * Refreshes this layout's drawable state, then reapplies mImage to the image view (with mImage
	 * at -1 the image view keeps its layout default).
	 */
	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		if (mImage > -1) {
			((ImageView) mButtonContainer.findViewById(R.id.image))
					.setImageResource(mImage);
		}
		((ImageView) mButtonContainer.findViewById(R.id.image))
				.refreshDrawableState();
	}

	/**
	 * Add a click listener to this button
	 * 
	 * @param listener
	 */
	public void addClickListener(ClickListener listener) {
		// Holds a single listener, so adding one replaces the previous one.
		mClickListener = listener;
	}

	/**
	 * Remove a click listener from this button
	 */
	public void removeClickListener() {
		mClickListener = null;
	}

	public int getmImage() {
		return mImage;
	}

	/**
	 * Only stored here; the image view shows it on the next refreshDrawableState().
	 */
	public void setmImage(int mImage) {
		this.mImage = mImage;
	}

}
