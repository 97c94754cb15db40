/*
 * When run, scrolls ProfileFragment's list to a fixed vertical offset; ProfileFragment schedules
 * it after layout to restore a saved position.
 */
package com.velvonor.yukan;

class ScrollRunnable implements Runnable {

   final ProfileFragment fragment;
   final int scrollY;

   ScrollRunnable(ProfileFragment fragment, int scrollY) {
      this.fragment = fragment;
      this.scrollY = scrollY;
   }

   public void run() {
      fragment.recyclerView.scrollTo(0, scrollY);
   }
}
