/*
 * Carousel screen of active causes: onCreateView caches its views, requests the active projects
 * from the API and sets up a detail panel that GalleryController reveals and hides. A tap on the
 * current card opens its details, and a tap on another card scrolls to it. bindCauseItem saves the
 * selected cause id and enables or disables the confirm button. The host activity must implement
 * both CausesFragmentListener and ViewCachingFragment.ViewCacheListener.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.Workout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a set of causes that the user can choose from.
 * Notifies the listener as soon as it's ready, and whenever
 * the detailed view changes its visibility.
 */
public class CausesFragment extends ViewCachingFragment
    implements CauseCardFragment.OnCauseClickListener  {

  CausePager carousel;
  private CauseDetailFragment galleryFragment;
  private GalleryController galleryController;
  DrawerArrowDrawable colorPanel;
  private CausesFragmentListener callbacks;
  private View rootView;
  private View confirmButton;
  private boolean galleryHidden = true;
  private View.OnClickListener confirmClickListener = new OpenDisconnectListener(this);

  /**
   * Saves the id at position as the selected cause, then disables the confirm button once
   * completedtime reaches goal * 60: with goal 5, completedtime 300 disables it and 299 enables
   * it. A missing id saves nothing, while a missing completedtime or goal leaves the id saved but
   * the button unchanged.
   */
  void bindCauseItem(JSONArray active, int position) {
    try {
      JSONObject item = active.getJSONObject(position);
      Context context = getActivity().getApplicationContext();
      SharedPreferences preferencesContainer = context
          .getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE);
      SharedPreferences.Editor preferences = preferencesContainer.edit();
      preferences.putString(getString(R.string.cause_selected_pref), item.getString("id"));
      preferences.apply();
      if (item.getInt("completedtime") >= item.getInt("goal") * 60) {
        confirmButton.setAlpha(0.5f);
        confirmButton.setOnClickListener(null);
      }
      else {
        confirmButton.setAlpha(1f);
        confirmButton.setOnClickListener(confirmClickListener);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static CausesFragment newInstance() {
    return new CausesFragment();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callbacks = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_causes, container, false);
    this.rootView = rootView;

    // Each lookup also stores the view in the cache map that notifyListener hands to the host, so
    // the host can reach these views by id.
    findCachedView(rootView, R.id.layout_fragment_causes);
    findCachedView(rootView, R.id.screen_background_causes)
        .setBackgroundResource(android.R.color.transparent);
    findCachedView(rootView, R.id.screen_button_timing);
    carousel = (CausePager) findCachedView(rootView, R.id.screen_content_causes);
    confirmButton = findCachedView(rootView, R.id.button_confirm);

    // Called after the views are cached, because the notify sent from onAttach happened before any
    // view existed.
    notifyListener();

    loadActiveProjects();

    // colorPanel must exist before GalleryController is built, since its constructor reads
    // colorPanel's colour as the animation's start colour.
    colorPanel = new DrawerArrowDrawable(getContext());
    colorPanel.setColor(getResources().getColor(R.color.colorYukanDarkGray));
    galleryFragment = new CauseDetailFragment();
    galleryController =new GalleryController(rootView, R.id.gallery_container,
        galleryFragment, getResources().getColor(android.R.color.white));
    confirmButton.setOnClickListener(confirmClickListener);

    return rootView;
  }

  @Override
  public void onCauseClick(int position, Workout item) {
    if (carousel.getCurrentItem() == position) {
      if (item.isValid()){
        galleryFragment.showCause(item);
        galleryController.showGallery();
      }
    }
    else carousel.setCurrentItem(position, true);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // super.onAttach has already required ViewCacheListener. onCausesReady runs here, before
    // onCreateView, so the carousel and other views are still null inside that callback.
    if (context instanceof CausesFragmentListener) {
      callbacks = (CausesFragmentListener) context;
      callbacks.onCausesReady(this);
    } else {
      throw new RuntimeException(context.toString()
          + " must implement CausesFragmentListener");
    }
  }

  public void resetCarousel() {
    carousel.refresh();
  }

  /**
   * Returns true only when the panel was open and a hide was started, so a caller knows the
   * request was consumed.
   */
  public boolean closeGallery() {
    if (!galleryHidden) {
      galleryController.hideGallery();
      return true;
    }
    return false;
  }

  public void loadActiveProjects() {
    carousel.setCurrentItem(0, false);
    Context context = getActivity().getApplicationContext();
    String url = context.getString(R.string.api_url) + "projects/active";
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null,
        new ProjectsLoadListener(this), new CarouselErrorListener(this));
    ApiClient.getInstance(context).getRequestQueue().add(request);
  }

  /**
   * Owns the detail fragment's container: the constructor places the fragment in it and installs
   * GalleryAnimationListener, which sets the container to GONE when the reveal value reaches 0.
   */
  class GalleryController {

    private RevealFragment fragment;
    View container;
    /**
     * colorPanel's colour at the time the controller was built, kept fixed as the start of each
     * colour blend.
     */
    int panelColor;

    GalleryController(View container, int targetId, RevealFragment fragment, Integer destColor) {
      this.container = container.findViewById(targetId);
      this.fragment = fragment;
      panelColor = colorPanel.getColor();
      fragment.setUpdateListener(new GalleryAnimationListener(this, CausesFragment.this, destColor));
      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      transaction.replace(targetId, fragment);
      transaction.commit();
    }

    public void hideGallery() {
      // Checks the container's visibility rather than galleryHidden, so a call while the container
      // is GONE does nothing and sends no notification.
      if (container.getVisibility() == View.VISIBLE) {
        fragment.hide();
        galleryHidden = true;
        callbacks.onGalleryVisibilityChanged(galleryHidden);
      }
    }

    public void showGallery() {
      // Guarded by galleryHidden so repeated taps start one reveal and send one notification.
      if (galleryHidden) {
        container.setVisibility(View.VISIBLE);
        fragment.show();
        galleryHidden = false;
        callbacks.onGalleryVisibilityChanged(galleryHidden);
      }
    }
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity.
   */
  public interface CausesFragmentListener {
    /**
     * Called when the causes fragment is ready. Provides a reference to it
     */
    void onCausesReady(CausesFragment source);

    /**
     * Notifies a change of visibility on the gallery fragment
     */
    void onGalleryVisibilityChanged(boolean hidden);
  }

}
