package com.velvonor.yukan;

/**
 * Failures leave the card with whatever it showed before.
 */
class CauseErrorIgnorer implements com.android.volley.Response.ErrorListener {
  
  final CauseCardFragment repository;

  CauseErrorIgnorer(CauseCardFragment repository) {
    this.repository = repository;
  }

  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    // do nothing
  }
}
