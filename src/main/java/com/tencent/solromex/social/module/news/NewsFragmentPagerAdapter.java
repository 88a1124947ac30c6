/*
 * Supplies the five tabs of a news pager. A fixed list of titles sets the page count. A list of
 * fragments backs the pages: it reuses whatever the FragmentManager already holds, or is built
 * fresh when that is empty. getItem picks each page's fragment through fragmentAt and attaches a
 * Bundle naming the news category and tab it shows. Fragments that implement Refreshable are
 * indexed by page in a SparseArray, which fragmentAt keeps in step when it swaps a fragment, so
 * refreshPage can ask one page to reload.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Maps a page index to its fragment when that fragment implements Refreshable; pages with no
     * entry are skipped by refreshPage.
     */
    private SparseArray<Refreshable> fragmentCallbacks = new SparseArray<>();
    private List<String> titles;
    private List<Fragment> fragments;

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        titles = new ArrayList<>();
        titles.add("热点");
        titles.add("推荐");
        titles.add("视频");
        titles.add("行业");
        titles.add("电影解说");

        fragments = new ArrayList<>();
        List<Fragment> fs = fm.getFragments();
        if (fs != null && !fs.isEmpty()) {
            for (Fragment f : fs) {
                fragments.add(f);
            }
        } else {
            // getCount() reads titles, so titles must be filled before this loop; it then runs
            // five times, giving a NewsRecomListFragment at page 0 and a NewsClassifyListFragment
            // for pages 1 to 4.
            for (int i = 0; i < getCount(); i++) {
                if (i == 0) {
                    fragments.add(new NewsRecomListFragment());
                } else {
                    fragments.add(new NewsClassifyListFragment());
                }
            }
        }
        // Callbacks are keyed by list position, so reused fragments are indexed in the order
        // getFragments returned them.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof Refreshable) {
                fragmentCallbacks.put(i, (Refreshable) fragments.get(i));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 4 match no case, leave f null and return null without setting
        // arguments.
        Fragment f = null;
        Bundle bundle = new Bundle();
        // The value is one-based: page 2 stores 3.
        bundle.putInt("MTA_STAT_INDEX", position + 1);
        switch (position) {
            case 0:
                f = fragmentAt(0);
                bundle.putString("NEWS_TYPE", "75");
                bundle.putString("NEWS_TYPE_NAME", "热点");
                bundle.putInt("NEWS_TAB_INDEX", position);
                break;
            case 1:
                f = fragmentAt(1);
                bundle.putString("NEWS_TYPE", "911");
                bundle.putBoolean("IS_VIDEO_LIST", false);
                bundle.putString("NEWS_TYPE_NAME", "推荐");
                bundle.putInt("NEWS_TAB_INDEX", position);
                break;
            case 2:
                f = fragmentAt(2);
                bundle.putString("NEWS_TYPE", "1884");
                bundle.putBoolean("IS_VIDEO_LIST", true);
                bundle.putString("NEWS_TYPE_NAME", "视频");
                bundle.putInt("NEWS_TAB_INDEX", position);
                break;
            case 3:
                f = fragmentAt(3);
                bundle.putString("NEWS_TYPE", "909");
                bundle.putBoolean("IS_VIDEO_LIST", false);
                bundle.putString("NEWS_TYPE_NAME", "行业");
                bundle.putInt("NEWS_TAB_INDEX", position);
                break;
            case 4:
                f = fragmentAt(4);
                bundle.putString("NEWS_TYPE", "1956");
                bundle.putBoolean("IS_VIDEO_LIST", true);
                bundle.putString("NEWS_TYPE_NAME", "电影解说");
                bundle.putInt("NEWS_TAB_INDEX", position);
                break;
        }
        if (f != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    /**
     * Pads the list with nulls until index position exists, so a list of 2 asked for position 4
     * grows to 5 entries. A null, wrongly typed or already added entry is replaced by a new
     * fragment of the page's type: NewsRecomListFragment at 0, NewsClassifyListFragment elsewhere.
     * The callback map is then updated so refreshPage reaches the new instance.
     */
    private Fragment fragmentAt(int position) {
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        Fragment f = fragments.get(position);
        // A null entry fails instanceof, so expected is false and the short-circuit below keeps
        // f.isAdded() from being called on null.
        boolean expected = position == 0 ? f instanceof NewsRecomListFragment : f instanceof NewsClassifyListFragment;
        if (!expected || f.isAdded()) {
            f = position == 0 ? new NewsRecomListFragment() : new NewsClassifyListFragment();
            fragments.set(position, f);
            if (f instanceof Refreshable) {
                fragmentCallbacks.put(position, (Refreshable) f);
            } else {
                fragmentCallbacks.remove(position);
            }
        }
        return f;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public List<String> getTitles() {
        return titles;
    }

    /**
     * Ignores pages outside 0 to getCount()-1 and pages whose current fragment is not Refreshable.
     */
    public void refreshPage(int page) {
        if(page<0||page>=getCount()){
            return;
        }
        Refreshable callback = fragmentCallbacks.get(page);
        if (callback != null) {
            callback.refresh();
        }
    }

    /**
     * Implemented by page fragments that can reload on demand; refreshPage calls refresh on the
     * one registered for a page.
     */
    public interface Refreshable {
        void refresh();
    }
}
