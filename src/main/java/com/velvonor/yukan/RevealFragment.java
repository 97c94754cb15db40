/*
 * Base fragment that shows and hides its content view with an animated progress value running from
 * 0 (hidden) to 1 (shown). createAnimator builds a ValueAnimator from the current progress to a
 * target and feeds it to revealUpdater and any user listener. On Lollipop and later, with the
 * circularReveal flag on, it plays a circular reveal alongside that animator; otherwise it fades
 * the alpha. show() makes the view visible and posts StartRevealRunnable to start the animation.
 * hide() animates to 0, and HideOnEndListener then sets the view GONE. Subclasses supply the
 * layout, which must contain R.id.fragmentLayout.
 */
package com.velvonor.yukan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.fragment.app.Fragment;

public abstract class RevealFragment extends Fragment {

    /**
     * These defaults are copied into each instance when it is constructed, so changing them later
     * affects only fragments created afterwards.
     */
    public static int defaultDuration = 300;
    public static Interpolator defaultInterpolator = new DecelerateInterpolator();
    View contentView;
    private ValueAnimator.AnimatorUpdateListener revealUpdater;
    private ValueAnimator.AnimatorUpdateListener alphaUpdater;
    private Handler handler = new Handler();
    private boolean circularReveal = false;
    private boolean startShown = false;
    private int revealX;
    private int revealY;
    private int duration = defaultDuration;
    private Interpolator interpolator = defaultInterpolator;
    /**
     * Current reveal position; every new animator starts from this value rather than from 0 or 1.
     */
    float progress = 0.0f;
    /**
     * Holds the most recently created animator; both hide() and StartRevealRunnable replace it.
     */
    Animator animator;
    private ValueAnimator.AnimatorUpdateListener userUpdateListener;
    Animator.AnimatorListener userAnimatorListener;
    private Animator.AnimatorListener extraAnimatorListener;

    public RevealFragment() {
        revealUpdater = new FloatValueListener(this);
        alphaUpdater = new AlphaUpdateListener(this);
    }

    protected abstract int getLayoutId();

    Animator createAnimator(float target) {
        // For example, with progress 0.4 and a target of 1, the animator runs 0.4 to 1 over
        // duration milliseconds.
        ValueAnimator textAnimator = ValueAnimator.ofFloat(progress, target);
        textAnimator.addUpdateListener(revealUpdater);
        if (userUpdateListener != null) {
            textAnimator.addUpdateListener(userUpdateListener);
        }
        textAnimator.setInterpolator(interpolator);
        textAnimator.setDuration(duration);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (circularReveal)) {
            // The larger of width and height is used as the full radius. For example, a 300x500
            // view grows its radius from progress*500 to target*500 around (revealX, revealY).
            int maxRadius = Math.max(contentView.getWidth(), contentView.getHeight());
            Animator animator = ViewAnimationUtils.createCircularReveal(contentView,
                    revealX, revealY,
                    progress * maxRadius, target * maxRadius);

            animator.setDuration(duration);
            animator.setInterpolator(interpolator);

            AnimatorSet animatorSet = new AnimatorSet();
            // The value animator and the circular reveal play together, so listeners attached to
            // the returned set see a single animation.
            animatorSet.play(textAnimator).with(animator);
            return animatorSet;
        }
        // Alpha is set to the starting progress before the fade begins, so it does not jump on the
        // first frame.
        contentView.setAlpha(progress);
        textAnimator.addUpdateListener(alphaUpdater);
        return textAnimator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutId(), container, false);
        contentView = content.findViewById(R.id.fragmentLayout);
        // Content starts GONE unless setStartShown(true) was called before the view was created.
        if (!startShown) {
            contentView.setVisibility(View.GONE);
        }
        // TouchBlocker is installed on the inflated root.
        content.setOnTouchListener(new TouchBlocker(this));
        return content;
    }

    /**
     * Must be set before show() or hide(), because createAnimator reads it only when it builds the
     * animator.
     */
    public void setUpdateListener(final ValueAnimator.AnimatorUpdateListener listener) {
        userUpdateListener = listener;
    }
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
    public void setDuration(int milliseconds) {
        duration = milliseconds;
    }

    public void hide(){
        animator = createAnimator(0.0f);
        animator.addListener(new HideOnEndListener());
        if (extraAnimatorListener != null) {
            animator.addListener(extraAnimatorListener);
        }
        animator.start();
    }

    public void show(){
        contentView.setVisibility(View.VISIBLE);
        // Starting from fully hidden, alpha 0 keeps the now-visible view from appearing at full
        // opacity before the posted animation runs.
        if (progress == 0) {
            contentView.setAlpha(0.0f);
        }
        // Deferred with handler.post to a later pass of the main loop instead of starting within
        // this call.
        handler.post(new StartRevealRunnable(this));
    }

    public void setStartShown(boolean startShown) {
        this.startShown = startShown;
        // Starting shown sets progress to 1, so the first hide() animates from 1 down to 0.
        if (startShown) { progress = 1f; }
    }

    /**
     * Attached only by hide(). Android calls onAnimationEnd after onAnimationCancel, so a
     * cancelled hide still leaves the view GONE.
     */
    private class HideOnEndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {}
        @Override
        public void onAnimationEnd(Animator animator) {
            contentView.setVisibility(View.GONE);
            contentView.setLeft(contentView.getWidth());
        }
        @Override
        public void onAnimationCancel(Animator animator) {}
        @Override
        public void onAnimationRepeat(Animator animator) {}
    }
}
