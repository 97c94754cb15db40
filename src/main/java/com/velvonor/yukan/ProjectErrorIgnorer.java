/*
 * Volley error listener for CauseCardFragment that ignores every error and changes nothing on
 * failure.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProjectErrorIgnorer implements Response.ErrorListener {
  
  final CauseCardFragment fragment;

  ProjectErrorIgnorer(CauseCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // do nothing
  }
}
