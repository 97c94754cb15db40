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

    LayoutChangeAnimator(DisconnectActivity disconnectActivity, View view, View view2, ViewGroup.MarginLayoutParams marginLayoutParams) {
        activity = disconnectActivity;
        layoutView = view;
        powerButton = view2;
        backgroundParams = marginLayoutParams;
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Removes itself first, so the zoom is built only once, from the first laid-out sizes.
        layoutView.removeOnLayoutChangeListener(this);
        // Scale = view height × √2 ÷ background width. A height of 1000 and a width of 200 give
        // about 7.07.
        float sqrt = Double.valueOf(Math.pow(Math.pow((double) view.getHeight(), 2.0d) + Math.pow((double) view.getHeight(), 2.0d), 0.5d)).floatValue() / ((float) activity.powerBackground.getWidth());
        ViewGroup.LayoutParams layoutParams = powerButton.getLayoutParams();
        float left = (float) (powerButton.getLeft() + (layoutParams.width / 2));
        float top = (float) (powerButton.getTop() + (layoutParams.height / 2));
        Float valueOf = Float.valueOf(((float) view.getWidth()) / 2.0f);
        Float valueOf2 = Float.valueOf(((float) view.getHeight()) / 2.0f);
        // The pivot uses half of the background's layout params, so these must hold pixel sizes.
        float width = (float) (backgroundParams.width / 2);
        float height = (float) (backgroundParams.height / 2);
        activity.scaleAnimation = new ScaleAnimation(1.0f, sqrt, 1.0f, sqrt, width, height);
        activity.scaleAnimation.setInterpolator(new AccelerateInterpolator());

        activity.translateAnimation = new TranslateAnimation(0.0f, valueOf.floatValue() - left, 0.0f, valueOf2.floatValue() - top);

        // false lets each child keep its own interpolator. Duration and fillAfter on the set apply
        // to both children.
        activity.zoomAnimationSet = new AnimationSet(false);
        activity.zoomAnimationSet.addAnimation(activity.scaleAnimation);
        activity.zoomAnimationSet.addAnimation(activity.translateAnimation);
        activity.zoomAnimationSet.setDuration(500);
        activity.zoomAnimationSet.setFillAfter(true);
    }
}
