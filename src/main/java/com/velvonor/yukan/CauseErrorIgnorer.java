package com.velvonor.yukan;

/**
 * Failures leave the card with whatever it showed before.
 */
class CauseErrorIgnorer implements c.a.a.s.a_2 {
  
  final CauseCardFragment repository;

  CauseErrorIgnorer(CauseCardFragment repository) {
    this.repository = repository;
  }

  @Override
  public void a(c.a.a.x error) {
    // do nothing
  }
}
