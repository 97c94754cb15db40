package com.velvonor.yukan;

/**
 * Failures leave the 0% progress and blank image set in a().
 */
class CompletedErrorIgnorer implements c.a.a.s.a_2 {
  
  final CompletedFragment fragment;

  CompletedErrorIgnorer(CompletedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(c.a.a.x error) {
    // do nothing
  }
}
