package com.velvonor.yukan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.TimeFormatter;

/**
 * Shows the result of a completed session
 */
public class CompletedFragment extends RevealFragment {

  /**
   * Kept so values given before the views exist are applied in onCreateView().
   */
  private long remainingMillis;
  private View exitButton;
  private TextView messageView;
  ImageView image;
  TextView percentageText;
  CircularProgressBar progressCircle;
  /**
   * 0 while waiting (pulsing power button), 1 finished, 2 retry; onCreateView() reapplies a non-zero value
   * after recreation.
   */
  private int state = 0;
  View powerButton;
  private TextView projectTitleView;
  private TextView timeRemainingView;
  private View failedButtons;
  private String projectId;
  private String projectTitle;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View result = super.onCreateView(inflater, container, savedInstanceState);
    View restartButton = result.findViewById(R.id.button_restart);
    powerButton = result.findViewById(R.id.button_power);
    // Alpha pulses between 0.5 and 1, one cycle per 1500 ms, repeating until cleared.
    AlphaAnimation pulse = new AlphaAnimation(0.5F, 1F);
    pulse.setDuration(1500);
    pulse.setInterpolator(new CycleInterpolator(1F));
    pulse.setRepeatCount(Animation.INFINITE);
    FragmentActivity host = getActivity();
    // Without a CompletedFragmentListener host, the restart and power buttons get no listener.
    if (host instanceof CompletedFragmentListener) {
      CompletedFragmentListener listener = (CompletedFragmentListener) host;
      CompletedButtonListener restartListener = new CompletedButtonListener(this, listener);
      restartButton.setOnClickListener(restartListener);
      powerButton.setOnClickListener(restartListener);
    }
    CancelClickListener2 cancelListener = new CancelClickListener2(this);
    result.findViewById(R.id.button_cancel).setOnClickListener(cancelListener);
    exitButton = result.findViewById(R.id.button_exit);
    exitButton.setOnClickListener(cancelListener);
    image = result.findViewById(R.id.imageView);
    image.setImageResource(R.mipmap.blank_img);
    progressCircle = result.findViewById(R.id.cause_percentage_circle);
    percentageText = result.findViewById(R.id.cause_percentage_text);
    progressCircle.setProgress(0);
    percentageText.setText("0%");
    projectTitleView = result.findViewById(R.id.project_title);
    projectTitleView.setText("");
    // Replays a loadProject call made before the views existed.
    if (projectId != null)
      loadProject(projectId, projectTitle);
    timeRemainingView = result.findViewById(R.id.time_remaining_text);
    showRemainingTime(remainingMillis);
    messageView = result.findViewById(R.id.message_text);
    failedButtons = result.findViewById(R.id.failed_buttons);
    if (state == 0) powerButton.startAnimation(pulse);
    else setState(state);
    return result;
  }

  /**
   * Updates the view to reflect the remaining time
   * @param remainingTime The remaining time to show
   */
  public void showRemainingTime(long remainingTime) {
    remainingMillis = remainingTime;
    String timeString = TimeFormatter.format(remainingMillis, true);
    if (timeRemainingView != null)
      timeRemainingView.setText(timeString);
  }

  /**
   * Request a project's data and update the view to reflect its progress and associated image
   *
   * @param id    The identifier of the project
   * @param title The title of the associated project
   */
  public void loadProject(String id, String title) {
    projectId = id;
    projectTitle = title;
    if (projectTitleView != null) {
      projectTitleView.setText(title);
      Context context = getActivity().getApplicationContext();

      String url = context.getString(R.string.api_url) + "projects/" + projectId;
      ApiClient.getInstance(context).request(Request.Method.GET,
          url, null, new ProjectLoadListener(this, context), new CompletedErrorIgnorer(this)
      );
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_completed;
  }

  /**
   * Changes the message and buttons visibility according to the operation's result
   * @param state The final state of the operation
   */
  public void setState(int state) {
    powerButton.clearAnimation();
    powerButton.setVisibility(View.GONE);
    failedButtons.setVisibility(View.GONE);
    if (state == 1) {
      exitButton.setVisibility(View.VISIBLE);
      messageView.setText(R.string.congratulations);
      // A finished session always shows zero remaining time.
      showRemainingTime(0);
    }
    if (state == 2) {
      failedButtons.setVisibility(View.VISIBLE);
      messageView.setText(R.string.message_retry);
    }
    this.state = state;
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity.
   */
  public interface CompletedFragmentListener {
    void onRestartRequested();
  }
}
