package com.velvonor.yukan;

/**
 * Failures leave the 0% progress and blank image set in onCreateView().
 */
class CompletedErrorIgnorer implements com.android.volley.Response.ErrorListener {
  
  final CompletedFragment fragment;

  CompletedErrorIgnorer(CompletedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    // do nothing
  }
}
