/*
 * Header of the combat record list: a pager of role cards with a page indicator, plus a title that
 * stays hidden until roles are supplied. setRoleList feeds the adapter and sizes the indicator.
 * When the user swipes to a card, the page listener copies that role's partition and area into the
 * CombatRecordFragment2 controller. It then posts a task with a 100 ms delay that asks the
 * controller to clear that partition's load state and request matches for the role. The adapter is
 * given this view as its MainPartitionProvider, so it reads mainPartition through
 * getMainPartition.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.widget.Indicator;
import com.tencent.solromex.social.module.record.CombatRecordFragment2;
import com.tencent.solromex.social.module.record.RoleCardPagerAdapter;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;

public class CombatRecordHeadView extends RelativeLayout implements RoleCardPagerAdapter.MainPartitionProvider {

    private ViewPager viewPager;
    private Indicator indicator;
    private TextView titleText;
    private View titleDivider;

    private RoleCardPagerAdapter adapter;
    /**
     * Starts at 0 in every constructor and changes only through setMainPartition.
     */
    private int mainPartition;

    /**
     * Last selected page, kept so that setRoleList can hand it back to the indicator after new
     * roles arrive.
     */
    private int currentIndex = 0;

    /**
     * Must be set through setmFragment before any page is selected, because the listener writes to
     * it directly and only the delayed task checks it for null.
     */
    private CombatRecordFragment2 controller = null;

    public CombatRecordHeadView(Context context) {
        super(context);
        mainPartition = 0;
        initViews();
    }

    public CombatRecordHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainPartition = 0;
        initViews();
    }

    public CombatRecordHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mainPartition = 0;
        initViews();
    }

    public void setmFragment(CombatRecordFragment2 controller) {
        this.controller = controller;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_combat_record_fragment_head, this);

        viewPager = (ViewPager) findViewById(R.id.role_view_pager_record);
        titleText = (TextView) findViewById(R.id.game_list_title_text_record);
        titleDivider = findViewById(R.id.game_list_title_divider_record);

        titleText.setVisibility(View.INVISIBLE);
        titleDivider.setVisibility(View.INVISIBLE);

        // The adapter is created with null roles, so the indicator is first sized from whatever
        // count it reports and is corrected later by setRoleList.
        adapter = new RoleCardPagerAdapter(getContext(), null);
        adapter.setMainPartitionProvider(this);
        viewPager.setAdapter(adapter);

        indicator = (Indicator) findViewById(R.id.role_indicator_record);
        indicator.setCount(adapter.getCount(), 0);

        viewPager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index and the indicator update first, so they follow the swipe even when
                // there is no adapter or role data further down.
                currentIndex = position;
                indicator.select(position);
                RoleCardPagerAdapter adapter = CombatRecordHeadView.this.adapter;
                if (adapter == null) {
                    return;
                }
                final GameRoleInfoModel roleInfo = adapter.getRoleInfo(position);
                if (roleInfo == null) {
                    return;
                }

                controller.partition = roleInfo.partition;
                controller.platform = roleInfo.area;
                // Partition and platform are set at once, but the reload waits 100 ms. The role
                // captured here is the one the task uses, even if the page changes again in the
                // meantime.
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != controller) {
                            controller.removeLoadState(roleInfo.partition);
                            controller.requestMatches(roleInfo.area, roleInfo.partition, true);
                        }
                    }
                }, 100);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getMainPartition() {
        return mainPartition;
    }

    public void setMainPartition(int mainPartition) {
        this.mainPartition = mainPartition;
    }

    public void setRoleList(ArrayList<GameRoleInfoModel> roleList) {
        // A null or empty list hides the indicator and the title and sets the indicator count to
        // zero, but it leaves the adapter's previous roles in place.
        if (adapter != null && roleList != null && roleList.size() > 0) {
            adapter.setRoles(roleList);
            adapter.notifyDataSetChanged();
            indicator.setVisibility(View.VISIBLE);
            // currentIndex passes the last selected page back to the indicator rather than
            // resetting it to 0.
            indicator.setCount(roleList.size(),currentIndex);
            titleText.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
            indicator.setCount(0,0);
            titleText.setVisibility(View.INVISIBLE);
            titleDivider.setVisibility(View.INVISIBLE);
        }
    }
}
