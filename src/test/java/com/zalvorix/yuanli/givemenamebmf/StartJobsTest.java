/*
 * Checks what the app shows from launch: the guide pager on a fresh install, the splash on later
 * starts, then Home's tab bar and the mine page's empty rows. start() builds whichever activity an
 * intent names and idles the main looper, so a test can follow the intents each screen fires to
 * the next one. PersonStore's first-run flag picks the path, and the guide's last page clears it.
 * The last test recreates Home to check that the restored mine page still reaches the pager.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.activity.GuideActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.LunchActivity;
import com.zalvorix.yuanli.givemenamebmf.fragment.NewHomeMineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (guide, splash), and Home's tabs and the mine page's empty rows. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.freshInstall();
        app = RuntimeEnvironment.getApplication();
    }

    private static Activity start(Intent intent) throws Exception {
        // Resolves the class from the intent's component, so one helper can start Guide, Splash or
        // Home from whatever intent the previous screen fired.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent launcher() {
        // The manifest's launcher intent; the tests expect it to resolve to GuideActivity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource id a drawable was created from, so the tests compare
        // ids rather than pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void freshInstallShowsThreeGuidePagesAndTheLastOpensHomeWithItsOverlay() throws Exception {
        Activity guide = start(launcher());
        assertEquals(GuideActivity.class, guide.getClass());
        // On a fresh install the guide stays on screen and starts nothing.
        assertNull(shadowOf(guide).getNextStartedActivity());
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        ViewGroup dots = guide.findViewById(R.id.guide_ll_point);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Dot 0 is blue for the page shown, and the others are gray.
        assertEquals(R.mipmap.point_blue, resId(dots.getChildAt(0).getBackground()));
        assertEquals(R.mipmap.point_gray, resId(dots.getChildAt(2).getBackground()));

        // A tap on a page before the last does nothing.
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Jumps to the last page without smooth scrolling; idling lets the page-change handling
        // recolor the dots.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.point_gray, resId(dots.getChildAt(0).getBackground()));
        assertEquals(R.mipmap.point_blue, resId(dots.getChildAt(2).getBackground()));
        // A click on the last page starts Home, finishes the guide and clears the first-run flag,
        // as checked below.
        pager.getChildAt(pager.getChildCount() - 1).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(PersonStore.getInstance().isFirst());
        Activity home = start(next);
        View overlay = home.findViewById(R.id.home_guide_layout);
        // Home reached from the guide shows its overlay, and one tap hides it.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void laterStartGoesThroughTheSplashToHomeAfterTwoSeconds() throws Exception {
        // With the first-run flag cleared, the launcher activity goes on to the splash.
        PersonStore.getInstance().setFirst(false);
        Activity guide = start(launcher());
        Intent splashIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(LunchActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        Activity splash = start(splashIntent);
        // Showing the window moves the clock a few milliseconds; the splash waits 2000 ms from onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // At 1900 ms nothing has started yet; the next 100 ms crosses the 2000 ms delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent homeIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity home = start(homeIntent);
        // Home reached through the splash keeps its overlay hidden.
        assertEquals(View.GONE, home.findViewById(R.id.home_guide_layout).getVisibility());
    }

    @Test
    public void homeOpensOnGiveTabAndTheMinePageEmptyRowsSwitchTabs() throws Exception {
        Activity home = start(new Intent(app, HomeActivity.class));
        TabLayout tabs = home.findViewById(R.id.new_home_tab);
        ViewPager pager = home.findViewById(R.id.new_home_vp);
        TextView title = home.findViewById(R.id.new_home_title);
        String[] names = {"解名", "起名", "我的"};
        // Tab order is explain, give, mine; only give starts with its *1 icon, and selecting a tab
        // swaps the icons, as shown below.
        int[] icons = {R.mipmap.new_ex2, R.mipmap.new_give1, R.mipmap.new_mine2};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.tab_tv)).getText().toString());
            assertEquals(icons[i], resId(((ImageView) tab.findViewById(R.id.tab_iv)).getDrawable()));
        }
        // Home opens on page 1, the give tab, and shows that tab's name as the title.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("起名", title.getText().toString());

        // Selecting a tab moves the pager, retitles the page, and swaps the icons of the new tab
        // and the old one.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("我的", title.getText().toString());
        assertEquals(R.mipmap.new_mine1, resId(((ImageView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_iv)).getDrawable()));
        assertEquals(R.mipmap.new_give2, resId(((ImageView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_iv)).getDrawable()));

        // On a fresh install the record and collect lists hold one empty row each: 201 and 202.
        View mine = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        ListView records = mine.findViewById(R.id.new_mine_record_lv);
        // performItemClick needs a row view, and getView(0, ...) builds the single row the adapter
        // holds.
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The empty record row switches to tab 0, and the empty collect row switches to tab 1.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("解名", title.getText().toString());
        ListView collects = mine.findViewById(R.id.new_mine_collect_lv);
        collects.performItemClick(collects.getAdapter().getView(0, null, collects), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("起名", title.getText().toString());
    }

    /** The mine page the system restores with a recreated Home still switches tabs. */
    @Test
    public void homeRecreatedByTheSystemStillSwitchesTabsFromTheMinePage() {
        // recreate() destroys and rebuilds Home, so the mine fragment is restored by the fragment
        // manager and not created by the new pager adapter.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHomeMineFragment) {
                ListView records = f.getView().findViewById(R.id.new_mine_record_lv);
                records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A row click on the restored fragment still reaches the new Home's pager and moves it to
        // page 0.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.new_home_vp)).getCurrentItem());
    }
}
