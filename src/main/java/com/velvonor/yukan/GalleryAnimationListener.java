/*
 * Drives CausesFragment's colorPanel from the detail panel's reveal animation. Each frame sets the
 * panel's progress to the animated value and, if destColor is set, blends its colour from the
 * controller's starting colour toward destColor, reaching halfway at 0.5. The gallery container is
 * GONE only at value 0.
 */
package com.velvonor.yukan;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

class GalleryAnimationListener implements ValueAnimator.AnimatorUpdateListener {

  final Integer destColor;
  final CausesFragment.GalleryController controller;
  final CausesFragment causes;

  GalleryAnimationListener(
      CausesFragment.GalleryController controller, CausesFragment fragment, Integer destColor) {
    this.controller = controller;
    this.causes = fragment;
    this.destColor = destColor;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    float animationValue = (float) animation.getAnimatedValue();
    causes.colorPanel.setProgress(animationValue);
    if (destColor != null) {
      ArgbEvaluator evaluator = new ArgbEvaluator();
      Object tint = evaluator.evaluate(animationValue, controller.panelColor, destColor);

      causes.colorPanel.setColor((int) tint);
    }
    int visibility = (animationValue == 0f) ? View.GONE : View.VISIBLE;
    controller.container.setVisibility(visibility);

  }
}
