/*
 * Drives the clock hands on the start screen: each animated value sets the hour hand's rotation
 * directly and the minute hand's rotation to twelve times that value.
 */
package com.velvonor.yukan;

import android.animation.ValueAnimator;
import android.view.View;

class StartRotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        final StartActivity activity;
        final View minuteHand;
        final View hourHand;

        StartRotationAnimatorListener(StartActivity activity, View minuteHand, View hourHand)
        {
            this.activity = activity;
            this.minuteHand = minuteHand;
            this.hourHand = hourHand;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast requires the animator to produce Float values, for example from
            // ValueAnimator.ofFloat; an int animator would throw ClassCastException here.
            float value = (float) animation.getAnimatedValue();
            // The minute hand turns 12 times faster, wrapped below 360. Example: 40 gives 480 % 360
            // = 120 degrees.
            float modValue = (value*12.0f % 360.0f);
            // set mod angle
            minuteHand.setRotation(modValue);
            // set real angle
            hourHand.setRotation(value);
        }
    }
