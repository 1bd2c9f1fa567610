/*
 * Backs a view pager with a fixed fragment array, indexed directly by position.
 */
package co.caldevo.library.mobile.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class SimplePagerAdapter extends FragmentPagerAdapter {

  private Fragment[] fragments;

  public SimplePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * Call before the pager asks for items or count, since both read this array without a null
   * check.
   */
  public void setFragments(Fragment... fragments) {
    this.fragments = fragments;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments[position];
  }

  @Override
  public int getCount() {
    return fragments.length;
  }
}
