/*
 * Ignores failures of PromoterLoadListener's text request, so the cause keeps whatever promoter
 * fields were already set.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PromoterErrorIgnorer implements Response.ErrorListener {
  
  final PromoterLoadListener loader;

  PromoterErrorIgnorer(PromoterLoadListener loader) {
    this.loader = loader;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // ignore
  }
}
