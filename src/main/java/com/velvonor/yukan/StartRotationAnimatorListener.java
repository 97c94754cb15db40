package com.velvonor.yukan;

import android.animation.ValueAnimator;
import android.view.View;

class StartRotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        final StartActivity activity;
        final View firstView;
        final View secondView;

        StartRotationAnimatorListener(StartActivity activity, View firstView, View secondView)
        {
            this.activity = activity;
            this.firstView = firstView;
            this.secondView = secondView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast requires a float animator, such as one from ValueAnimator.ofFloat.
            // Otherwise it throws ClassCastException.
            float value = (float) animation.getAnimatedValue();
            // The first view turns 12 times faster, wrapped below 360. Example: 40 gives 480 % 360
            // = 120 degrees.
            float modValue = (value*12.0f % 360.0f);
            // set mod angle
            firstView.setRotation(modValue);
            // set real angle
            secondView.setRotation(value);
        }
    }
