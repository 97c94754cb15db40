package com.velvonor.yukan;

/**
 * Failures leave the card with whatever it showed before.
 */
class ProjectErrorIgnorer implements c.a.a.s.a_2 {
  
  final CauseCardFragment repository;

  ProjectErrorIgnorer(CauseCardFragment repository) {
    this.repository = repository;
  }

  @Override
  public void a(c.a.a.x error) {
    // do nothing
  }
}
