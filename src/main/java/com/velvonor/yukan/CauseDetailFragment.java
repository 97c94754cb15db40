/*
 * Detail panel for one cause: onCreateView looks up its views and wires the back and more-info
 * buttons, then each showCause call copies a Workout's fields into those views. The Workout
 * getters are used as they stand. For example, ProjectInfoListener stores a project's title with
 * setDescription and its description with setId, which is why the title view reads getDescription.
 * showCause needs onCreateView to have run first, since every view field is null until then.
 */
package com.velvonor.yukan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvonor.yukan.a.Workout;

/**
 * Shows the details of the selected cause.
 */
public class CauseDetailFragment extends RevealFragment {

  /**
   * Views are found once in onCreateView() and reused by every showCause call.
   */
  private TextView causeTitleView, causeDescView, projectDescView, percentageTextView,
      totalHoursView, promoterNameView, orgDescView;
  private ImageView causeImageView;
  private CircularProgressBar percentageCircle;
  private ScrollView scrollView;
  private Button moreInfoButton;
  /**
   * URL for the more-info button. showCause only overwrites it when the cause has a non-null unit,
   * so while the button is hidden it keeps the previous cause's value.
   */
  String moreInfoUrl;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_gallery;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View result = super.onCreateView(inflater, container, savedInstanceState);
    causeTitleView = result.findViewById(R.id.cause_title);
    causeDescView = result.findViewById(R.id.cause_desc);
    projectDescView = result.findViewById(R.id.project_desc);
    totalHoursView = result.findViewById(R.id.cause_total_hours);
    percentageTextView = result.findViewById(R.id.cause_percentage_text);
    percentageCircle = result.findViewById(R.id.cause_percentage_circle);
    causeImageView = result.findViewById(R.id.imageView);
    promoterNameView = result.findViewById(R.id.promoter_name_text);
    orgDescView = result.findViewById(R.id.org_desc);
    moreInfoButton = result.findViewById(R.id.more_info);
    moreInfoButton.setOnClickListener(new MoreInfoClickListener(this));
    scrollView = result.findViewById(R.id.scrollView);
    result.findViewById(R.id.button_back).setOnClickListener(new BackClickListener(this));
    return result;
  }

  public void showCause(Workout cause) {
    causeTitleView.setText(cause.getDescription());
    causeDescView.setText(cause.getId());
    projectDescView.setText(cause.getImageUrl());
    totalHoursView.setText(cause.getGoalText());
    percentageTextView.setText(cause.getProgressText());
    percentageCircle.setProgress(cause.getProgress());
    causeImageView.setImageBitmap(cause.getImage());
    promoterNameView.setText(cause.getStatus());
    orgDescView.setText(cause.getDate());
    if (cause.getUnit() != null) {
      moreInfoButton.setVisibility(View.VISIBLE);
      moreInfoUrl = cause.getUnit();
    } else {
      moreInfoButton.setVisibility(View.GONE);
    }
    // Returns the scroll position to the top so a new cause is not shown scrolled to where the
    // previous one was left.
    scrollView.setScrollY(0);
  }

}
