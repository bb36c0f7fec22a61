/*
 * Builds a custom dialog as a full-screen, transparent PopupWindow over the inc_dialog_style
 * layout. Callers chain setters for the title, the message, up to three buttons, the button
 * backgrounds and the height, then call show(). show() applies the stored flags to the views and
 * shows the popup centered on the parent view with a scale-and-fade-in. dismiss() plays a
 * shrink-and-fade-out and closes the popup only when that animation ends. The flags persist across
 * show() calls until inint() resets them, so one instance can be reused.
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

public class MyDialog {

    /**
     * Used for system services and for loading button drawables.
     */
    private Context mContext = null;
    private LayoutInflater inflate = null;
    private WindowManager mWindowManager = null;
    private PopupWindow mDialog = null;
    private View mContentView = null;
    /**
     * Anchor for showAtLocation; with a null parent, show() never displays the popup.
     */
    private View parent = null;
    //-------------------------布局------------------------//
    private RelativeLayout baseLayout = null;
    private RelativeLayout contentLayout = null;
    private LinearLayout buttonPanel = null;
    private LinearLayout titlePanel = null;
    /**
     * Visibility as reported to callers: set true at the end of show(), and false when dismiss()
     * starts the exit animation or when the popup's dismiss listener runs.
     */
    private boolean mIsShowing = false;
    /**
     * Set by the button setters; checkShowButtonCounts turns these flags into button visibility
     * and layout.
     */
    private boolean isShowButton1 = false;
    private boolean isShowButton2 = false;
    private boolean isShowButton3 = false;
    /**
     * Set by setTitle; it decides whether the title panel shows and whether 40 is taken off the
     * content height.
     */
    private boolean isShowTitlePan = false;
    //--------------------文字对象----------------------//
    private TextView mDialogTitle = null;
    private TextView mDialogMessage = null;
    private String mTitle = null;
    private String mMessage = null;
    /**
     * Passed to TextView.setTextSize, so the unit is scaled pixels; inint() restores the default
     * of 14.
     */
    private int mMessageTextsize = 14;
    //----------------按钮对象----------------------//
    private Button button1;
    private Button button2;
    private Button button3;
    //----------按钮背景----------------------//
    private Drawable mPositiveBgDrawable = null;
    private Drawable mNegativeBgDrawable = null;
    private Drawable mNeutralBgDrawable = null;
    /**
     * Content height in raw pixels. Without a title it is reduced by 40, so the default gives 160
     * with a title and 120 without.
     */
    private int dialog_height = 160;
    /**
     * Stored by setDialogDismissListn and attached to the popup during show().
     */
    private DialogDismissListener mDialogDismissListener;

    /**
     * The layout is inflated once here, so every setter can write to the views before the popup
     * exists.
     */
    public MyDialog(Context context, View parentview) {
        this.mContext = context;
        this.parent = parentview;
        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inIntDialogContentView();
    }

    private void inIntDialogContentView() {
        // Inflated with no root, so the PopupWindow sets the size instead of the XML root's layout
        // params.
        mContentView = inflate.inflate(R.layout.inc_dialog_style, null);
        mDialogTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mDialogMessage = (TextView) mContentView.findViewById(R.id.dialog_message);
        button1 = (Button) mContentView.findViewById(R.id.dialog_button1);
        button2 = (Button) mContentView.findViewById(R.id.dialog_button2);
        button3 = (Button) mContentView.findViewById(R.id.dialog_button3);

        baseLayout = (RelativeLayout) mContentView.findViewById(R.id.layout_dialog_baselayout);

        buttonPanel = (LinearLayout) mContentView.findViewById(R.id.dialog_buttonPanel);

        contentLayout = (RelativeLayout) mContentView.findViewById(R.id.dialog_content_baselayout);

        titlePanel = (LinearLayout) mContentView.findViewById(R.id.dialog_topPanel);
    }

    public MyDialog setPositiveButton(String text, final ButtonClickListener clickListener) {
        this.isShowButton1 = true;
        button1.setText(text);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener, or a handleClick that returns true, closes the dialog;
                // returning false keeps it open, for example to check input first.
                if (clickListener == null || clickListener.handleClick()) {
                    dismiss();
                }
            }
        });

        return this;
    }

    public MyDialog setNegativeButton(String text, final ButtonClickListener clickListener) {
        this.isShowButton2 = true;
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

    public MyDialog setNeutralButton(String text, final ButtonClickListener clickListener) {
        this.isShowButton3 = true;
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

    public MyDialog setDialogHeight(int height) {
        this.dialog_height = height;
        return this;
    }

    public MyDialog setTitle(String title) {
        this.mTitle = title;
        mDialogTitle.setText(mTitle);
        isShowTitlePan = true;
        return this;
    }

    public MyDialog setMessage(String message) {
        this.mMessage = message;
        mDialogMessage.setText(mMessage);
        return this;
    }

    /**
     * Accepts styled text; unlike the String overload, it leaves mMessage unchanged.
     */
    public MyDialog setMessage(Spanned htmlMessage) {
        mDialogMessage.setText(htmlMessage);
        return this;
    }

    /**
     * Takes effect only at the next show().
     */
    public MyDialog setMessageTextSize(int tsize) {
        this.mMessageTextsize = tsize;
        return this;
    }

    public MyDialog setPozitiveDrawable(int rid) {
        // The drawable is loaded now and applied during show(); an unknown resource id throws
        // Resources.NotFoundException here.
        this.mPositiveBgDrawable = mContext.getResources().getDrawable(rid);
        return this;
    }

    public MyDialog setNegativeDrawable(int rid) {
        this.mNegativeBgDrawable = mContext.getResources().getDrawable(rid);
        return this;
    }

    public MyDialog setNeutralDrawable(int rid) {
        this.mNeutralBgDrawable = mContext.getResources().getDrawable(rid);
        return this;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    private void setDialogLayoutHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Example: with dialog_height 160 the content is 160 tall with a title and 120 without.
        // The cast requires the content layout to sit inside a RelativeLayout.
        layoutParams.height = isShowTitlePan ? dialog_height : dialog_height - 40;
        contentLayout.setLayoutParams(layoutParams);
    }

    private void setButtonBgDrawable() {

        if (mPositiveBgDrawable != null) {
            // Only drawables that were set are applied, so other buttons keep their XML
            // backgrounds.
            button1.setBackgroundDrawable(mPositiveBgDrawable);
        }
        if (mNegativeBgDrawable != null) {
            button2.setBackgroundDrawable(mNegativeBgDrawable);
        }
        if (mNeutralBgDrawable != null) {
            button3.setBackgroundDrawable(mNeutralBgDrawable);
        }
    }

    /**
     * Resets the button flags, height, text size and title flag to their defaults. It keeps texts,
     * listeners and drawables. A showing popup is closed without the exit animation, and the
     * popup's dismiss listener then clears mIsShowing.
     */
    public void inint() {
        this.isShowButton1 = false;
        this.isShowButton2 = false;
        this.isShowButton3 = false;
        this.dialog_height = 160;
        this.mMessageTextsize = 14;
        this.isShowTitlePan = false;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Three cases: with all three buttons the panel is a fixed 310 pixels with 30 pixels after
     * button1; with button1 alone it is 130 pixels wide with weight 0 and no margin; any other mix
     * shows the flagged buttons with 50 pixels after button1.
     */
    private void checkShowButtonCounts() {

        System.out.println("isShowButton1:" + isShowButton1 + "|isShowButton2:" + isShowButton2 + "|isShowButton3:" + isShowButton3);
        if (isShowButton1 && isShowButton2 && isShowButton3) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button1.getLayoutParams();
            RelativeLayout.LayoutParams params_bp = (RelativeLayout.LayoutParams) buttonPanel.getLayoutParams();
            params.rightMargin = 30;
            button1.setLayoutParams(params);
            params_bp.width = 310;
            buttonPanel.setLayoutParams(params_bp);
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
        } else if (isShowButton1 && !isShowButton2 && !isShowButton3) {
            button1.setWidth(130);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button1.getLayoutParams();
            params.rightMargin = 0;
            // The weight and width set in this branch are not restored by the other branches, so
            // they carry over to later show() calls on the same instance.
            params.weight = 0.0f;
            button1.setLayoutParams(params);
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button1.getLayoutParams();
            params.rightMargin = 50;
            button1.setLayoutParams(params);
            button1.setVisibility(isShowButton1 ? View.VISIBLE : View.GONE);
            button2.setVisibility(isShowButton2 ? View.VISIBLE : View.GONE);
            button3.setVisibility(isShowButton3 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The popup is created on the first call, sized to the whole display; later calls reuse it.
     */
    public void show() {
        if (mDialog == null) {

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mDialog = new PopupWindow(mContentView, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // Transparent, so only the inflated layout is visible across the full-screen popup.
            mDialog.setBackgroundDrawable(dw);
        }

        // The views are configured before showAtLocation, so the popup first appears with its
        // final layout.
        setButtonBgDrawable();
        checkShowButtonCounts();
        checkDialogTitle();
        setDialogLayoutHeight();

        mDialogMessage.setTextSize(mMessageTextsize);
        // The dismiss listener is attached again on every show, so one set after the last show
        // takes effect next time.
        setMyDialogDismissListn(mDialogDismissListener);
        // A popup that is already showing is not shown again; the views updated above change in
        // place.
        if (mDialog != null && !mDialog.isShowing() && parent != null) {
            mDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
            setDialogInAnimation();
        }
        // Set even when the popup was not displayed because parent is null.
        mIsShowing = true;
    }

    private void checkDialogTitle() {

        if (!isShowTitlePan) {
            titlePanel.setVisibility(View.GONE);
        } else {
            titlePanel.setVisibility(View.VISIBLE);
        }
    }

    private void setDialogInAnimation() {
        AnimationSet anim_in = new AnimationSet(true);
        anim_in.setInterpolator(new DecelerateInterpolator());
        // Only contentLayout animates: it grows from 80% to full size around its center and fades
        // from 60% to opaque over 300 ms.
        ScaleAnimation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        AlphaAnimation alpha = new AlphaAnimation(0.6f, 1);
        alpha.setDuration(300);
        anim_in.addAnimation(scale);
        anim_in.addAnimation(alpha);
        contentLayout.startAnimation(anim_in);
        // Focus is turned on after showing and applied by update(), so the popup receives key
        // events; onDismiss turns it off again.
        mDialog.setFocusable(true);
        mDialog.update();
    }

    private void setDialogOutAnimation(final IAnimEnd animend) {
        AnimationSet anim_out = new AnimationSet(true);
        anim_out.setInterpolator(new AccelerateInterpolator());
        // Shrinks to half size around the center while fading out over 150 ms.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(150);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(150);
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
                // The popup is closed only here, once the exit animation has ended.
                if (animend != null) {
                    animend.handlerAnimEnd();
                }

            }

        });
        contentLayout.startAnimation(anim_out);
    }

    /**
     * Does nothing if the popup was never created or is not showing. isShowing() returns false as
     * soon as this runs, while the popup stays visible for the 150 ms exit animation.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            // 退出动画结束后再关闭弹窗
            setDialogOutAnimation(new IAnimEnd() {
                @Override
                public void handlerAnimEnd() {

                    mDialog.dismiss();
                }

            });
            mIsShowing = false;
        }
    }

    public MyDialog setDialogDismissListn(DialogDismissListener dismissListn) {
        this.mDialogDismissListener = dismissListn;
        return this;
    }

    private void setMyDialogDismissListn(final DialogDismissListener dismissListn) {


        if (mDialog != null) {
            mDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // 返回键或点外面关掉时也算关闭
                    mIsShowing = false;
                    if (dismissListn != null) {
                        // MyDialog does not read the boolean that handleDismiss returns.
                        dismissListn.handleDismiss();
                    }
                    mDialog.setFocusable(false);
                    mDialog.update();
                }
            });
        }
    }

    public interface ButtonClickListener {

        boolean handleClick();
    }

    public interface DialogDismissListener {

        boolean handleDismiss();
    }

    public interface IAnimEnd {

        void handlerAnimEnd();
    }

}
