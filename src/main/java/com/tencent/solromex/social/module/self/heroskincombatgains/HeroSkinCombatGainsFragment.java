/*
 * Shows a two-page pager for one user, with a hero list page and a skin page, and switches between
 * them by swiping or by tapping the two title texts. launch packs the user identifiers and the
 * start page into a Bundle and hands a new instance to the activity. syncRenderFirstScreen reads
 * those values back and wires the title and back clicks. aSyncLoadDataAndPostNetReq then builds or
 * restores the pages, attaches the adapter and opens initialPosition. The pages can read the
 * shared heroConfCache through getSkinConfigs.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.friend.NewFansStateEvent;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.HeroListFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.HeroSkinFragment;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solromex.SmobaConf;

public class HeroSkinCombatGainsFragment extends BaseFragment implements View.OnClickListener
{
    @Bind(R.id.view_pager)
    ViewPager             viewPager;
    @Bind(R.id.fragment_indicator)
    View                  fragmentIndicator;
    @Bind(R.id.hero_title_text)
    TextView              heroTitleTextView;
    @Bind(R.id.skin_title_text)
    TextView              skinTitleTextView;
    /**
     * Holds the last value passed to doWhenVisibleChanged.
     */
    private boolean              visible;

    /**
     * Index of the page shown first: 0 is the hero page and 1 is the skin page. It is overwritten
     * from the "pos" argument.
     */
    public int initialPosition = 0;
    /**
     * Backs the pager adapter. aSyncLoadDataAndPostNetReq replaces it with a new list.
     */
    private List<Fragment>       fragments = new ArrayList<>();
    /**
     * Hero configs looked up by the pages, shared across them for the life of this screen.
     */
    private HashMap<Integer, SmobaConf.SmobaHeroInfoConf> heroConfCache = new HashMap<>();

    /**
     * Identify the user whose data is shown. They keep their defaults (0 or null) when the
     * fragment has no arguments.
     */
    public long userId;
    public int  area;
    public int  partition;
    public String openId;

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity context, @NonNull View rootView,
                                         @Nullable Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When "uid" is missing, this falls back to the current account's id. launch always
            // sets it.
            userId = bundle.getLong("uid", AccountManager.getInstance().getUserId2());
            area = bundle.getInt("area");
            partition = bundle.getInt("partition");
            openId = bundle.getString("open_id", "");
            initialPosition = bundle.getInt("pos");
        }

        heroTitleTextView.setOnClickListener(this);
        skinTitleTextView.setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_fanhui)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (HeroSkinCombatGainsFragment.this != null) {
                    FragmentActivity activity = HeroSkinCombatGainsFragment.this.getActivity();
                    // The back button only pops when the host is a BaseFragmentActivity; otherwise
                    // the click does nothing.
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).popFragment();
                    }
                }
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity context, @NonNull View rootView, @Nullable Bundle savedInstanceState)
    {
        super.aSyncLoadDataAndPostNetReq(context, rootView, savedInstanceState);

        this.fragments = new ArrayList<>();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // On a fresh start the pages are created in this order. Hero list at index 0 and skin page
        // at index 1 must match the indices used by onPageSelected and onClick.
        if (fragments == null || fragments.isEmpty()) {
            this.fragments.add(new HeroListFragment());
            this.fragments.add(new HeroSkinFragment());
        } else {
            // After a restore, the child manager already holds page instances. These are handed to
            // resumeAddSavedFragments to fill this.fragments instead of creating new pages.
            resumeAddSavedFragments(this.fragments, fragments, getClassSimpleName());
        }

        FragmentStatePagerAdapter viewPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                // Reads the field rather than a captured list, so the adapter always serves the
                // list built above.
                return HeroSkinCombatGainsFragment.this.fragments.get(position);
            }

            @Override
            public int getCount()
            {
                return HeroSkinCombatGainsFragment.this.fragments.size();
            }
        };

        // Setting the limit to the page count (2) keeps both pages alive, so switching tabs does
        // not rebuild either page.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                int titleSelectColor = getResources().getColor(R.color.contact_title_color_selected);
                int titleUnSelectColor = getResources().getColor(R.color.contact_title_color_unselected);
                // Only indices 0 and 1 recolor the titles. Any other position leaves both colors
                // as they were.
                if (position == 0) {
                    heroTitleTextView.setTextColor(titleSelectColor);
                    skinTitleTextView.setTextColor(titleUnSelectColor);

                } else if (position == 1) {
                    heroTitleTextView.setTextColor(titleUnSelectColor);
                    skinTitleTextView.setTextColor(titleSelectColor);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // setAdapter must come before setCurrentItem. false jumps without animation, and ViewPager
        // clamps an out-of-range index, so "pos" 5 opens page 1.
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(initialPosition, false);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser)
    {
        super.doWhenVisibleChanged(isVisibleToUser);
        this.visible = isVisibleToUser;
    }

    @Override
    public void readArguments(@Nullable Bundle paramsBundle, @Nullable Bundle savedInstanceState)
    {

    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // With no parent passed, the layout params of the root in the XML are not applied to it.
        return inflater.inflate(R.layout.fragment_hero, null, false);
    }

    @Override
    protected void registerDBObservers()
    {

    }

    @Override
    protected void unRegisterDBObservers()
    {

    }

    @Override
    public void onAccountLogin(long uuid)
    {

    }

    @Override
    public void onLogout()
    {

    }

    @Override
    public void onRoleChanged(long roleId)
    {

    }

    @Override
    public void onClick(View v)
    {
        // A title tap scrolls to its page with animation. The recoloring then comes from
        // onPageSelected, not from here.
        switch (v.getId()) {

            case R.id.hero_title_text:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.skin_title_text:
                viewPager.setCurrentItem(1, true);
                break;
        }
    }

    public void onEventMainThread(NewFansStateEvent event)
    {

    }

    /**
     * A null activity only shows an error toast and returns, so nothing is started. The Bundle
     * keys must match those read in syncRenderFirstScreen.
     */
    public static void launch(long uid, int area, int partition, String openId, int initialPosition, int ownHeroHeat, int ownSkinHeat,
                              @Nullable BaseFragmentActivity activity)
    {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putInt("area", area);
        bundle.putInt("partition", partition);
        bundle.putString("open_id", openId);
        bundle.putInt("pos", initialPosition);
        bundle.putInt("ownHero", ownHeroHeat);
        bundle.putInt("ownSkin", ownSkinHeat);

        HeroSkinCombatGainsFragment fragment = new HeroSkinCombatGainsFragment();
        activity.startFragment(fragment, bundle, true, 1, true);
    }

    /**
     * Returns the live cache rather than a copy, so entries that callers add are seen by every
     * page.
     */
    public HashMap<Integer, SmobaConf.SmobaHeroInfoConf> getSkinConfigs() {
        return heroConfCache;
    }
}
