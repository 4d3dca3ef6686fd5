/*
 * Backs a ViewPager with one fragment per tab. Each entry in tabs is a fragment class name that is
 * instantiated on demand. FragmentPagerAdapter calls getItem only for positions it has not already
 * created.
 */
package minolor.biz.wallet.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PagerViewAdapter extends FragmentPagerAdapter {

	private List<String> tabs;
	private Context context;

	public PagerViewAdapter(Context context, FragmentManager fm, List<String> mTabs) {
		super(fm);
		tabs = mTabs;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(context, tabs.get(position));
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

}
