package com.velvonor.yukan;

/**
 * Failures leave the promoter name set by PromoterLoadListener; date stays unset.
 */
class PromoterErrorIgnorer implements c.a.a.s.a_2 {
  
  final PromoterLoadListener loader;

  PromoterErrorIgnorer(PromoterLoadListener loader) {
    this.loader = loader;
  }

  @Override
  public void a(c.a.a.x error) {
    // ignore
  }
}
