/*
 * Pager adapter over fragment instances supplied by the caller, in the order they are added; as a
 * state pager adapter it may remove pages far from the current one and later restore them from
 * saved state.
 */
package tiny.lib.misc.app;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager pages made from fragment instances, in the order they are added.
 */
public class FragmentsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    /** The listener, when given, is added to the pager. */
    public FragmentsPagerAdapter(FragmentManager manager, Activity activity, ViewPager pager, ViewPager.OnPageChangeListener listener) {
        super(manager);
        if (listener != null) {
            pager.addOnPageChangeListener(listener);
        }
    }

    public void add(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, not a new one, so every request for a position gets the
        // same fragment object.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
