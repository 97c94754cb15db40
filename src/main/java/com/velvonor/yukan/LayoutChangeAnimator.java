/*
 * Builds DisconnectActivity's zoom animation for the power background once layout gives real
 * sizes. The animation scales the background up and moves the power button's centre to the centre
 * of the layout.
 */
package com.velvonor.yukan;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class LayoutChangeAnimator implements View.OnLayoutChangeListener {
    final DisconnectActivity activity;

    final ViewGroup.MarginLayoutParams backgroundParams;
    final View layoutView;
    final View powerButton;

    LayoutChangeAnimator(DisconnectActivity activity, View layoutView, View powerButton, ViewGroup.MarginLayoutParams backgroundParams) {
        this.activity = activity;
        this.layoutView = layoutView;
        this.powerButton = powerButton;
        this.backgroundParams = backgroundParams;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself first, so the animation is built from the first layout only.
        layoutView.removeOnLayoutChangeListener(this);
        // The scale is the square root of twice the squared layout height, divided by the
        // background's width. With a height of 1000 and a width of 200, that is about 1414 / 200 ≈
        // 7.07.
        float scale = (float) Math.pow(Math.pow(view.getHeight(), 2.0d) + Math.pow(view.getHeight(), 2.0d), 0.5d) / activity.powerBackground.getWidth();
        ViewGroup.LayoutParams layoutParams = powerButton.getLayoutParams();
        // The button centre is taken from its left and top edges plus half of its layout-param
        // size, not its measured size.
        float buttonCenterX = powerButton.getLeft() + (layoutParams.width / 2);
        float buttonCenterY = powerButton.getTop() + (layoutParams.height / 2);
        float centerX = view.getWidth() / 2.0f;
        float centerY = view.getHeight() / 2.0f;
        float width = backgroundParams.width / 2;
        float height = backgroundParams.height / 2;
        // The scale pivots at half the background's layout-param width and height, truncated by
        // integer division.
        activity.scaleAnimation = new ScaleAnimation(1.0f, scale, 1.0f, scale, width, height);
        activity.scaleAnimation.setInterpolator(new AccelerateInterpolator());

        // Moves by the gap between the layout centre and the button centre. A button centred at
        // (540, 1600) in a 1080 × 1920 layout moves by (0, -640).
        activity.translateAnimation = new TranslateAnimation(0.0f, centerX - buttonCenterX, 0.0f, centerY - buttonCenterY);

        // false lets each child keep its own interpolator; the set's 500 ms duration and
        // fill-after apply to both children.
        activity.zoomAnimationSet = new AnimationSet(false);
        activity.zoomAnimationSet.addAnimation(activity.scaleAnimation);
        activity.zoomAnimationSet.addAnimation(activity.translateAnimation);
        activity.zoomAnimationSet.setDuration(500);
        activity.zoomAnimationSet.setFillAfter(true);
    }
}
