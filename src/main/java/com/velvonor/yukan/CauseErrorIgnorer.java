/*
 * Volley error listener for CauseCardFragment that takes no action on any error it receives.
 */
package com.velvonor.yukan;

class CauseErrorIgnorer implements com.android.volley.Response.ErrorListener {
  
  final CauseCardFragment fragment;

  CauseErrorIgnorer(CauseCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    // do nothing
  }
}
