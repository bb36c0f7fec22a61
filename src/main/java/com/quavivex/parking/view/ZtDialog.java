/*
 * Builds a dialog from inc_dialog_style with an optional title, a message and up to three buttons,
 * shown centred over a parent view inside a full-screen PopupWindow. The chainable setters either
 * write straight into the inflated views or store flags and drawables, and show() applies those
 * later. show() sets the button backgrounds, picks the button layout, shows or hides the title,
 * sizes the content and starts a scale-and-fade entry. A button click or dismiss() plays a short
 * exit animation and closes the popup when it ends. The PopupWindow's dismiss callback then clears
 * the showing flag and calls the listener given to setDialogDismissListn, so that listener must be
 * set before show(); inint() resets the flags and sizes for reuse.
 */
package com.quavivex.parking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivex.parking.R;

public class ZtDialog {

	/**
	 * A null listener, or handleClick returning true, closes the dialog; returning false keeps it
	 * open.
	 */
	public interface ButtonClickListener {
		public boolean handleClick();
	}
	/**
	 * The return value of handleDismiss is not read; the callback runs after the popup has closed.
	 */
	public interface DialogDismissListener{
		public boolean handleDismiss();
	}

	// ########## Variable definition
	private Context mContext = null;
	private LayoutInflater inflate = null;
	private WindowManager mWindowManager = null;
	/**
	 * Created by the first show() and reused after that.
	 */
	private PopupWindow mDialog = null;// 弹出框父窗体对象与子界面
	// 如果父窗体位置有变化的话那么试图也怎么放置的效果也会变化
	private View mContentView = null;// 子界面
	/**
	 * show() only displays the popup when this is non-null.
	 */
	private View parent = null;// 子窗体的父窗体
	private RelativeLayout baseLayout = null;
	private RelativeLayout contentLayout = null;
	private LinearLayout buttonPanel = null;
	private LinearLayout titlePanel = null;
	/**
	 * Set by show(); cleared by dismiss() when the exit animation starts, and again by the popup's
	 * dismiss callback.
	 */
	private boolean mIsShowing = false;
	/**
	 * Set by the matching button setters and cleared only by inint(); checkShowButtonCounts()
	 * reads all three.
	 */
	private boolean isShowButton1 = false;
	private boolean isShowButton2 = false;
	private boolean isShowButton3 = false;
	private boolean isShowTitlePan = false;

	private Button button1, button2, button3;
	private TextView mDialogTitle = null;
	private TextView mDialogMessage = null;

	private String mTitle = null;
	private String mMessage = null;
	/**
	 * Passed to TextView.setTextSize in show(), so the value is in scaled pixels (sp).
	 */
	private int mMessageTextsize = 14;
	/**
	 * Null means the button keeps the background it already has.
	 */
	private Drawable mPositiveBgDrawable = null;
	private Drawable mNegativeBgDrawable = null;
	private Drawable mNeutralBgDrawable = null;
	/**
	 * Pixels, applied to the content layout's height. Without a title, show() applies 40 less.
	 */
	private int dialog_height = 160;
	/**
	 * show() reads this each time it runs, so a change applies from the next show().
	 */
	private DialogDismissListener mDialogDismissListener;


	// ########## Public method definition
	public ZtDialog(Context context, View parentview) {
		mContext = context;
		parent = parentview;
		inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Inflating here lets the setters write into the views before show() creates the popup.
		inIntDialogContentView();
	}

	/**
	 * Looks up every view that the setters and show() use; each id must exist in inc_dialog_style
	 * with the cast type, or later calls fail.
	 */
	private void inIntDialogContentView() {

		mContentView = inflate.inflate(R.layout.inc_dialog_style, null);
		mDialogTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
		mDialogMessage = (TextView) mContentView
				.findViewById(R.id.dialog_message);

		button1 = (Button) mContentView.findViewById(R.id.dialog_button1);
		button2 = (Button) mContentView.findViewById(R.id.dialog_button2);
		button3 = (Button) mContentView.findViewById(R.id.dialog_button3);

		baseLayout = (RelativeLayout) mContentView
				.findViewById(R.id.layout_dialog_baselayout);
		buttonPanel = (LinearLayout) mContentView
				.findViewById(R.id.dialog_buttonPanel);
		contentLayout = (RelativeLayout) mContentView
				.findViewById(R.id.dialog_content_baselayout);
		titlePanel = (LinearLayout) mContentView
				.findViewById(R.id.dialog_topPanel);
	}

	/**
	 * Marks button1 for display, sets its text and wires the click, which goes through dismiss()
	 * and so plays the exit animation.
	 */
	public ZtDialog setPositiveButton(String text,
			final ButtonClickListener clickListener) {
		isShowButton1 = true;
		button1.setText(text);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener == null || clickListener.handleClick()) {
					dismiss();
				}
			}
		});
		return this;
	}

	/**
	 * Same as setPositiveButton, but for button2; each call replaces the previous click handler.
	 */
	public ZtDialog setNegativeButton(String text,
			final ButtonClickListener clickListener) {
		isShowButton2 = true;
		button2.setText(text);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener == null || clickListener.handleClick()) {
					dismiss();
				}
			}
		});
		return this;
	}

	/**
	 * Same as setPositiveButton, but for button3.
	 */
	public ZtDialog setNeutralButton(String text,
			final ButtonClickListener clickListener) {
		isShowButton3 = true;
		button3.setText(text);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener == null || clickListener.handleClick()) {
					dismiss();
				}
			}
		});
		return this;
	}
	
	/**
	 * Takes effect on the next show().
	 */
	public ZtDialog setDialogHeight(int height){
		dialog_height=height;
		return this;
	}

	/**
	 * Sets the text now and also the flag that makes show() reveal the title panel; only inint()
	 * clears that flag.
	 */
	public ZtDialog setTitle(String title) {
		mTitle = title;
		mDialogTitle.setText(mTitle);
		isShowTitlePan = true;
		return this;
	}

	/**
	 * Also stores the plain text in mMessage; the Spanned overload only sets the view.
	 */
	public ZtDialog setMessage(String message) {
		mMessage = message;
		mDialogMessage.setText(mMessage);
		return this;
	}

	/**
	 * Takes styled text such as an Html.fromHtml result, and leaves mMessage unchanged.
	 */
	public ZtDialog setMessage(Spanned htmlMessage) {
		mDialogMessage.setText(htmlMessage);
		return this;
	}

	public ZtDialog setMessageTextSize(int tsize) {
		mMessageTextsize = tsize;
		return this;
	}

	/**
	 * Resolves the drawable at once, so an unknown resid throws here rather than in show().
	 */
	public ZtDialog setPozitiveDrawable(int resid) {
		mPositiveBgDrawable = mContext.getResources().getDrawable(resid);
		return this;
	}

	public ZtDialog setNegativeDrawable(int resid) {
		mNegativeBgDrawable = mContext.getResources().getDrawable(resid);
		return this;
	}

	public ZtDialog setNeutralDrawable(int resid) {
		mNeutralBgDrawable = mContext.getResources().getDrawable(resid);
		return this;
	}

	/**
	 * Reports the flag rather than the PopupWindow's state, so it turns false as soon as dismiss()
	 * starts the exit animation, about 150 ms before the popup closes.
	 */
	public boolean isShowing() {
		return mIsShowing;
	}

	/**
	 * Height is set in raw pixels, not dp; for example, setDialogHeight(200) with a title gives a
	 * 200 px content area.
	 */
	private void setDialogLayoutHeight() {
		// The cast assumes the content layout's parent is a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout
				.getLayoutParams();
		layoutParams.height = isShowTitlePan ? dialog_height : dialog_height - 40;
		contentLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Only non-null drawables are applied, so a button keeps whatever background it had, including
	 * one set by an earlier show().
	 */
	private void setButtonBgDrawable() {
		if (null != mPositiveBgDrawable) {

			button1.setBackgroundDrawable(mPositiveBgDrawable);
		}
		if (null != mNegativeBgDrawable) {
			button2.setBackgroundDrawable(mNegativeBgDrawable);
		}
		if (null != mNeutralBgDrawable) {
			button3.setBackgroundDrawable(mNeutralBgDrawable);
		}
	}

	/**
	 * Resets the button, title, height and text-size settings to the constructor defaults, and
	 * closes the popup at once without the exit animation. Button texts, click handlers,
	 * drawables, the title text and the message stay as they were. That close fires the dismiss
	 * callback bound in show(), which clears mIsShowing.
	 */
	public void inint() {
		isShowButton1 = false;
		isShowButton2 = false;
		isShowButton3 = false;
		dialog_height = 160;
		mMessageTextsize = 14;
		isShowTitlePan = false;
		if (null != mDialog) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	/**
	 * Only button1 set: single button, no margin or weight. All three set: three buttons in a 310
	 * px panel. Any other combination shows just the buttons that were set.
	 */
	private void checkShowButtonCounts() {
		//按钮逻辑: 3个按钮,2个按钮, 1个按钮
		System.out.println("isShowButton1:" + isShowButton1 + "|isShowButton2:"
				+ isShowButton2 + "|isShowButton3:" + isShowButton3);
		// This first branch runs unless all three flags are true.
		if (!(isShowButton1) || !(isShowButton2) || !(isShowButton3)) {
			// With only button1, the button is fixed at 130 px with zero weight, so the weight
			// does not stretch it across the panel.
			if ((isShowButton1) && !(isShowButton2) && !(isShowButton3)) {
				button1.setWidth(130);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button1
						.getLayoutParams();
				params.rightMargin = 0;
				params.weight = 0;
				button1.setLayoutParams(params);
				button1.setVisibility(View.VISIBLE);
				button2.setVisibility(View.GONE);
				button3.setVisibility(View.GONE);
			} else {
				// Every other combination that is not all three buttons. A 50 px right margin
				// spaces button1 from the next visible button; for example, positive plus negative
				// shows button1 and button2 and hides button3.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button1
						.getLayoutParams();
				params.rightMargin = 50;
				button1.setLayoutParams(params);
				button1.setVisibility(isShowButton1 ? View.VISIBLE : View.GONE);
				button2.setVisibility(isShowButton2 ? View.VISIBLE : View.GONE);
				button3.setVisibility(isShowButton3 ? View.VISIBLE : View.GONE);
			}

		} else {
			// With all three buttons, button1 gets a smaller 30 px margin and the button panel is
			// set to 310 px.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button1
					.getLayoutParams();
			RelativeLayout.LayoutParams params_bp = (RelativeLayout.LayoutParams) buttonPanel
					.getLayoutParams();
			params.rightMargin = 30;
			button1.setLayoutParams(params);
			params_bp.width = 310;
			buttonPanel.setLayoutParams(params_bp);
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);
		}

	}

	public void show() {
		// The popup spans the whole display; the transparent background leaves only the inflated
		// layout visible.
		if (mDialog == null) {
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			mDialog = new PopupWindow(mContentView, wm.getDefaultDisplay()
					.getWidth(), wm.getDefaultDisplay().getHeight());
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			mDialog.setBackgroundDrawable(dw);
		}
		// The button layout and title visibility are settled before the height and the entry
		// animation, and the dismiss callback is bound again with the listener current at this
		// call.
		setButtonBgDrawable();
		checkShowButtonCounts();
		// Without a title setDialogLayoutHeight() applies 40 less: 160 becomes 120 px.
		checkDialogTitle();
		setDialogLayoutHeight();
		mDialogMessage.setTextSize(mMessageTextsize);

		setMyDialogDismissListn(mDialogDismissListener);
		// Skips showAtLocation if the popup is already up, so a repeated show() only reapplies the
		// settings.
		if (mDialog != null && !mDialog.isShowing()) {
			if (parent != null) {
				mDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
				setDialogInAnimation();
			}
		}
		mIsShowing = true;
	}

	private void checkDialogTitle() {
		if (!isShowTitlePan) {
			titlePanel.setVisibility(View.GONE);
		} else {
			titlePanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Grows the content from 80% to full size around its centre while fading it from 60% to full
	 * opacity over 300 ms. Both parts share the set's decelerate interpolator. Making the popup
	 * focusable and calling update() applies the change to the shown window, so the popup receives
	 * key events.
	 */
	private void setDialogInAnimation() {
		int scaleDuration = 300;
		int alphaDuration = 300;
		AnimationSet anim_in = new AnimationSet(true);
		anim_in.setInterpolator(new DecelerateInterpolator());
		final ScaleAnimation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(scaleDuration);

		final AlphaAnimation alpha = new AlphaAnimation(0.6f, 1.0f);
		alpha.setDuration(alphaDuration);
		anim_in.addAnimation(scale);
		anim_in.addAnimation(alpha);

		contentLayout.startAnimation(anim_in);

		mDialog.setFocusable(true);
		mDialog.update();
	}

	/**
	 * Callback run when the exit animation finishes.
	 */
	public interface IAnimEnd {
		public void handlerAnimEnd();
	}

	/**
	 * Shrinks the content to half size around its centre and fades it out over 150 ms with
	 * acceleration, then calls animend from onAnimationEnd.
	 */
	private void setDialogOutAnimation(final IAnimEnd animend) {
		int scaleDuration = 150;
		int alphaDuration = 150;

		AnimationSet anim_out = new AnimationSet(true);
		anim_out.setInterpolator(new AccelerateInterpolator());
		final ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(scaleDuration);

		final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(alphaDuration);
		anim_out.addAnimation(scale);
		anim_out.addAnimation(alpha);

		anim_out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (null != animend) {
					animend.handlerAnimEnd();
				}

			}
		});

		contentLayout.startAnimation(anim_out);
	}

	/**
	 * Acts only while the popup is showing. The popup itself closes in the animation-end callback,
	 * so it stays on screen for the 150 ms exit animation.
	 */
	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			setDialogOutAnimation(new IAnimEnd() {
				@Override
				public void handlerAnimEnd() {
					mDialog.dismiss();// 关闭popupwindow
				}
			});
			mIsShowing = false;
		}
	}

	/**
	 * Only stores the listener; show() binds it to the PopupWindow.
	 */
	public ZtDialog setDialogDismissListn(DialogDismissListener dismissListn){
		mDialogDismissListener=dismissListn;
		return this;
	}
	
	/**
	 * Replaces the PopupWindow's dismiss listener; this does nothing before the first show()
	 * creates mDialog.
	 */
	private void setMyDialogDismissListn(final DialogDismissListener dismissListn) {
		if (null != mDialog) {
			mDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// 返回键或点外面关掉时也算关闭
					mIsShowing = false;
					if(dismissListn!=null){
						dismissListn.handleDismiss();
					}
					// Undoes the focusable flag set by the entry animation, so the next show()
					// starts unfocusable until setDialogInAnimation() runs again.
					mDialog.setFocusable(false);
					mDialog.update();
				}
			});
		}
	}
}
