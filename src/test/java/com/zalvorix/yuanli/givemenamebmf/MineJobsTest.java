/*
 * Robolectric tests that save records and collects into the PersonStore singleton, then build the
 * home, record, collect and about-us activities and check what their views show and which activity
 * each click starts. The static record and collect helpers write through the store in the same
 * order the app's forms do. setUp resets the singleton before each test, so counts start from an
 * empty store. The row, text and visibility helpers turn views into single strings, so one
 * assertEquals compares a whole list or the accordion state at once.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.activity.AboutUsActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.CollectActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.RecordActivity;
import com.zalvorix.yuanli.givemenamebmf.fragment.NewHomeMineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page, the record and collect lists, about us. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void setUp() throws Exception {
        // Drops the store singleton before every test, so record and collect counts do not carry
        // over from an earlier test.
        Screens.freshInstall();
    }

    /** Saves a record as the explain form does: the next slot, then its values. */
    static void record(String fname, String lname, boolean boy, int year, int month, int day, String blood) {
        PersonStore store = PersonStore.getInstance();
        // Setting the count to its current value claims the next slot, and the setters after it
        // fill that slot, so this call must come first; the list checks below see two records
        // after two calls.
        store.setRecordCount(store.getRecordCount());
        store.setExBlood(blood);
        store.setExBoy(boy);
        store.setExFirstName(fname);
        store.setExLastName(lname);
        store.setExYear(year);
        store.setExMonth(month);
        store.setExDay(day);
        // Hour and minute are fixed at 8:30, which the record test reads back from the opened
        // intent as "8:30".
        store.setExHour(8);
        store.setExMinute(30);
    }

    /** Saves a collect as the give-name result does on leaving: the next slot, then its values. */
    static void collect(String fname, String lname, boolean boy, int year, int month, int day) {
        PersonStore store = PersonStore.getInstance();
        // Claims the next collect slot before any value is set, the same order as in record.
        store.setCollectCount(store.getCollectCount());
        // Every collect gets blood type O, which the collect test expects in the opened
        // explanation.
        store.setCollectBlood("O");
        store.setCollectBoy(boy);
        store.setCollectFirstName(fname);
        store.setCollectLastName(lname);
        store.setCollectYear(year);
        store.setCollectMonth(month);
        store.setCollectDay(day);
        store.setCollectHour(8);
        store.setCollectMinute(30);
    }

    /**
     * Casts without a check, so the id must belong to a TextView under root; if the id is missing,
     * findViewById returns null and getText throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row texts a list shows, one "name sex birth" per row. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter with a null convertView instead of reading
            // on-screen children, so rows can be read while the list's section is hidden.
            View row = list.getAdapter().getView(i, null, list);
            // Each row becomes "name sex birth;", for example "李明 男 2019年6月1日;", so a single
            // string comparison checks both content and order.
            out.append(text(row, R.id.record_name_tv)).append(' ').append(text(row, R.id.record_sex_tv)).append(' ')
                    .append(text(row, R.id.record_birth_tv)).append(';');
        }
        return out.toString();
    }

    /** Clicks a list row and returns the explanation the app opens. */
    private static Intent clickRow(Activity activity, ListView list, int position) {
        // Fires the list's item click listener for that position; getNextStartedActivity then
        // takes the started intent off the activity's queue, so each call consumes one intent.
        shadowOf(list).performItemClick(position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExNameDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String opened(Activity activity) {
        // The short class name is relative to the app package, giving ".activity.RecordActivity";
        // like clickRow, it consumes the intent it reads.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void minePageShowsLatestRecordAccordionListsAndAboutUs() {
        // Two records and one collect: the later record, 张轩, must become the profile and be listed
        // first.
        record("李", "明", true, 2019, 6, 1, "A");
        record("张", "轩", false, 2021, 2, 12, "B");
        collect("王", "浩", true, 2020, 5, 3);
        AppCompatActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = null;
        // The home activity hosts several fragments; the loop keeps the view of the
        // NewHomeMineFragment, and if none exists mine stays null and the first text lookup
        // throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            mine = f instanceof NewHomeMineFragment ? f.getView() : mine;
        }
        // the latest record is the profile
        assertEquals("张轩 女 2021 年 2 月 12 日", text(mine, R.id.mine_name_tv) + " " + text(mine, R.id.mine_sex_tv)
                + " " + text(mine, R.id.mine_birth_tv));
        // The about-us label is the app name string followed directly by "3.1.1", with no space
        // between them.
        assertEquals(home.getString(R.string.app_name) + "3.1.1", text(mine, R.id.new_mine_aboutus_tv));
        // accordion: one section open at a time, a second tap closes it
        View recent = mine.findViewById(R.id.new_mine_recent_layout), records = mine.findViewById(R.id.new_mine_record_layout),
                collects = mine.findViewById(R.id.new_mine_collect_layout), other = mine.findViewById(R.id.new_mine_other_layout);
        // Each header tap shows its own section and hides the others; every assertion depends on
        // the state the previous tap left, so the order of taps matters.
        mine.findViewById(R.id.new_mine_record).performClick();
        assertEquals("GONE VISIBLE GONE GONE", shown(recent, records, collects, other));
        mine.findViewById(R.id.new_mine_collect).performClick();
        assertEquals("GONE GONE VISIBLE GONE", shown(recent, records, collects, other));
        // A second tap on the section that is already open closes it, leaving all four hidden.
        mine.findViewById(R.id.new_mine_collect).performClick();
        assertEquals("GONE GONE GONE GONE", shown(recent, records, collects, other));
        mine.findViewById(R.id.new_mine_other).performClick();
        assertEquals("GONE GONE GONE VISIBLE", shown(recent, records, collects, other));
        mine.findViewById(R.id.new_mine_recent).performClick();
        assertEquals("VISIBLE GONE GONE GONE", shown(recent, records, collects, other));
        // record and collect lists open the explanation of their row
        ListView recordList = mine.findViewById(R.id.new_mine_record_lv);
        // Rows are newest first, so position 1 is the earlier record, 李明; the list writes its date
        // without spaces, unlike the profile.
        assertEquals("张轩 女 2021年2月12日;李明 男 2019年6月1日;", rows(recordList));
        Intent explain = clickRow(home, recordList, 1);
        assertEquals("李明 2019-6-1 A", explain.getStringExtra("fname") + explain.getStringExtra("lname") + " "
                + explain.getIntExtra("year", 0) + "-" + explain.getIntExtra("month", 0) + "-"
                + explain.getIntExtra("day", 0) + " " + explain.getStringExtra("blood"));
        // The collect list holds one entry, so position 0 opens 王浩.
        explain = clickRow(home, (ListView) mine.findViewById(R.id.new_mine_collect_lv), 0);
        assertEquals("王浩", explain.getStringExtra("fname") + explain.getStringExtra("lname"));
        // entries to the record, collect and about-us screens
        mine.findViewById(R.id.mine_record_layout).performClick();
        assertEquals(".activity.RecordActivity", opened(home));
        mine.findViewById(R.id.mine_collect_layout).performClick();
        assertEquals(".activity.CollectActivity", opened(home));
        mine.findViewById(R.id.new_mine_aboutus).performClick();
        assertEquals(".activity.AboutUsActivity", opened(home));
        mine.findViewById(R.id.mine_us_layout).performClick();
        assertEquals(".activity.AboutUsActivity", opened(home));
    }

    /**
     * Joins the visibility of each view with single spaces; anything not VISIBLE, INVISIBLE
     * included, is reported as GONE.
     */
    private static String shown(View... views) {
        StringBuilder out = new StringBuilder();
        for (View v : views) {
            out.append(out.length() > 0 ? " " : "").append(v.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
        }
        return out.toString();
    }

    @Test
    public void recordActivityListsRecordsNewestFirstAndOpensOne() {
        // Built before anything is saved, so the empty-state view shows and the list is hidden.
        Activity empty = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertTrue(empty.findViewById(R.id.record_nothing).isShown());
        assertEquals(View.GONE, empty.findViewById(R.id.record_lv).getVisibility());

        record("李", "明", true, 2019, 6, 1, "A");
        record("张", "轩", false, 2021, 2, 12, "B");
        // A new activity is built after seeding so that its setup sees the two saved records.
        Activity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertEquals("解 名 记 录", text(activity.getWindow().getDecorView(), R.id.label_title));
        assertEquals(View.GONE, activity.findViewById(R.id.record_nothing).getVisibility());
        ListView list = activity.findViewById(R.id.record_lv);
        assertEquals("张轩 女 2021年2月12日;李明 男 2019年6月1日;", rows(list));
        // Position 0 is the newest record, 张轩. The getter defaults (true for isBoy, 0 for the
        // ints) differ from the expected values, so a missing extra fails the check.
        Intent explain = clickRow(activity, list, 0);
        assertEquals("张轩 false 2021-2-12 8:30 B", explain.getStringExtra("fname") + explain.getStringExtra("lname")
                + " " + explain.getBooleanExtra("isBoy", true) + " " + explain.getIntExtra("year", 0) + "-"
                + explain.getIntExtra("month", 0) + "-" + explain.getIntExtra("day", 0) + " "
                + explain.getIntExtra("hour", 0) + ":" + explain.getIntExtra("min", 0) + " " + explain.getStringExtra("blood"));
        // The back view finishes the activity instead of starting another one.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collectActivityListsCollectsAndOpensOne() {
        Activity empty = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertTrue(empty.findViewById(R.id.collect_nothing).isShown());
        assertEquals(View.GONE, empty.findViewById(R.id.mine_collect_lv).getVisibility());

        // Collects are also listed newest first: 陈雅, saved second, is row 0, so row 1 opens 王浩.
        collect("王", "浩", true, 2020, 5, 3);
        collect("陈", "雅", false, 2022, 11, 30);
        Activity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals("名 字 收 藏", text(activity.getWindow().getDecorView(), R.id.label_title));
        ListView list = activity.findViewById(R.id.mine_collect_lv);
        assertEquals("陈雅 女 2022年11月30日;王浩 男 2020年5月3日;", rows(list));
        Intent explain = clickRow(activity, list, 1);
        // Here isBoy defaults to false, so only an extra that is actually true passes.
        assertEquals("王浩 true 2020-5-3 O", explain.getStringExtra("fname") + explain.getStringExtra("lname") + " "
                + explain.getBooleanExtra("isBoy", false) + " " + explain.getIntExtra("year", 0) + "-"
                + explain.getIntExtra("month", 0) + "-" + explain.getIntExtra("day", 0) + " " + explain.getStringExtra("blood"));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        // About-us needs no saved data; its title and version label come from the activity's own
        // setup.
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("关 于 我 们", text(root, R.id.label_title));
        assertEquals("版本号: 3.1.1", text(root, R.id.about_version));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
