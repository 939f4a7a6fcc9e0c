/*
 * Shows a titled back-arrow bar over a ViewPager with two event fragment pages and matching tabs.
 * setupTabs connects the adapter to the pager and then the pager to the TabLayout, which builds
 * the tabs from the adapter. Only after that does it replace each tab's view with the custom
 * layout from createTabView.
 */
package com.solratro.Activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.events.EventsFragment;
import com.solratro.events.UpcomingEventsFragment;

public class EventsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {


    TabLayout tabLayout;
    ViewPager viewPager;
    TabsAdapter pagerAdapter;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        initViews();

    }


    private void initViews() {

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        titleView=findViewById(R.id.textview_closescreen);
        // The activity's own tab callbacks are empty, so tab changes are handled only by the pager
        // link set up in setupTabs.
        tabLayout.addOnTabSelectedListener(this);
        setupTabs();

        titleView.setText("Events");
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_backarrow, 0, 0, 0);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    public void setupTabs() {


        DebugLog.logDebug("casey", "settabs()  enterd if())TAB CLICKED ");

        DebugLog.logDebug("jordan","calling settabs....");
        // getTabCount() is read before setupWithViewPager, when the layout may have no tabs yet.
        // The adapter stores the value, but getCount() returns 2 regardless.
        pagerAdapter = new EventsActivity.TabsAdapter(EventsActivity.this,getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // This call builds the tabs from the adapter, two of them because getCount returns 2, so
        // it must come before the custom-view loop below.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));

        tabLayout.setOnTabSelectedListener(EventsActivity.this);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.layout_bg_color));
        // The indicator height is 2 dp converted to pixels. For example, a density of 3.0 gives 6
        // px.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));

        // Each tab gets the title at its index in tabTitles, so the number of tabs must not exceed
        // the length of that array.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));

        }


    }



    class TabsAdapter extends FragmentPagerAdapter {
        Context context;
        int tabCount;




        /**
         * The titles are matched to getItem by index: position 0 shows EventsFragment and position
         * 1 shows UpcomingEventsFragment.
         */
        private String[] tabTitles = new String[]{"UpComing Events",
                "Completed Events"};


        public TabsAdapter(Context context, FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null. getCount limits the pager to those two
            // positions.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new EventsFragment();
                    DebugLog.logDebug("jordan", "Contacts_Fragment ");
                    break;
                case 1:
                    fragment = new UpcomingEventsFragment();
                    break;

            }
            return fragment;
        }

        public View createTabView(int position) {

            // The layout is inflated with no parent, so the attributes on its root view do not get
            // layout params from a parent.
            View tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);

            TextView tabNameText = tab.findViewById(R.id.textView_tab);
            tabNameText.setText(tabTitles[position]);

            return tab;
        }

        /**
         * This value must stay equal to the length of tabTitles and to the cases in getItem.
         */
        @Override
        public int getCount() {
            return 2;
        }

    }
}
