/*
 * Pager adapter kept as three parallel lists (fragment class, arguments, tab object) that addTab
 * appends to together, so index i of each list always belongs to the i-th added page. Pages are
 * created by class name through Fragment.instantiate, so each page class needs a public
 * no-argument constructor.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager pages made from fragment classes and their arguments; each page's title is its tab's
 * text (the tab's toString()).
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final FragmentActivity activity;
    private final List<Class<? extends Fragment>> classes = new ArrayList<>();
    private final List<Bundle> args = new ArrayList<>();
    private final List<Object> tabs = new ArrayList<>();

    /** The listener, when given, is added to the pager. */
    public FragmentTabAdapter(FragmentActivity activity, ViewPager pager, ViewPager.OnPageChangeListener listener) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        if (listener != null) {
            pager.addOnPageChangeListener(listener);
        }
    }

    public void addTab(Class<? extends Fragment> fragment, Bundle arguments, Object tab) {
        classes.add(fragment);
        args.add(arguments);
        tabs.add(tab);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position; the
        // stored Bundle, which may be null, becomes the new fragment's arguments.
        return Fragment.instantiate(activity, classes.get(position).getName(), args.get(position));
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // String.valueOf turns a null tab into the text "null".
        return String.valueOf(tabs.get(position));
    }
}
