/*
 * Robolectric tests of the give-name and explain-name forms on HomeActivity's pager. Each test
 * takes a page's fragment view by pager position, fills it through pick-list popups, EditTexts and
 * radio buttons, then presses submit. It reads the started intent and what PersonStore kept. A
 * second HomeActivity then checks that the form is prefilled from the stored values. Rejection
 * cases read the latest toast and check that nothing started and nothing was saved. The year is
 * taken from the clock, so every expected year is computed from it.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.GiveNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The give-name and explain-name forms on Home's tabs, and the forms' checks. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {
    /**
     * Pager positions of the two forms; page() uses them to reach each fragment.
     */
    private static final int EX_PAGE = 0, GIVE_PAGE = 1;
    /**
     * Read from the clock because the year pick list is anchored to the current year, so expected
     * years shift with it.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() throws Exception {
        Screens.freshInstall();
    }

    private static Activity startHome() {
        Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // Idling the main looper runs posted work, so the pager's fragments have views before
        // page() reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static View page(Activity home, int index) {
        ViewPager pager = home.findViewById(R.id.new_home_vp);
        // This relies on getItem returning the fragment the pager already attached; a newly made
        // fragment would have no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void type(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private static int checked(View form, int groupId) {
        return ((RadioGroup) form.findViewById(groupId)).getCheckedRadioButtonId();
    }

    /** Opens a pick list under the field, checks its length and picks the row at position. */
    private static void pick(View form, int id, int size, int position) {
        form.findViewById(id).performClick();
        // The popup is found as the latest one the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.spinner_lv);
        // A size of 0 skips the length check, for day lists whose length depends on the picked
        // month.
        if (size > 0) {
            assertEquals(size, list.getAdapter().getCount());
        }
        // performItemClick needs a row view, so one is built from the adapter with no view to
        // recycle.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // A pick must close the popup.
        assertFalse(popup.isShowing());
    }

    private static List<ExPerson> records() {
        PersonStore store = PersonStore.getInstance();
        // The count is written back with its own value before getRecords is read.
        store.setRecordCount(store.getRecordCount());
        return store.getRecords();
    }

    @Test
    public void giveFormPicksTheBirthSavesAndOpensTheResultThenPrefillsTheNextStart() throws Exception {
        Activity home = startHome();
        View form = page(home, GIVE_PAGE);
        assertEquals(String.valueOf(year), text(form, R.id.new_give_sp_year));
        assertEquals("", text(form, R.id.givename_fname_et));
        assertEquals("请选择", text(form, R.id.givename_blood_tv));
        // Years run from this year + 3 down 103 entries; months 1..12; hours 0..23 with "点".
        pick(form, R.id.new_give_sp_year, 103, 33);
        pick(form, R.id.new_give_sp_month, 12, 4);
        pick(form, R.id.new_give_sp_day, 0, 19);
        pick(form, R.id.new_give_sp_hour, 24, 14);
        assertEquals(String.valueOf(year - 30), text(form, R.id.new_give_sp_year));
        assertEquals("14点", text(form, R.id.new_give_sp_hour));
        // 14点 falls in 未时, shown beside the hour pick.
        assertEquals("未时", text(form, R.id.new_give_zw_time));
        type(form, R.id.givename_fname_et, "李");
        // The girl and double-name buttons make the isBoy and isOne extras false, as checked
        // below.
        form.findViewById(R.id.givename_girl_btn).performClick();
        form.findViewById(R.id.givename_double_btn).performClick();
        // In this group rb3 yields blood B, as the extra and the store show.
        form.findViewById(R.id.new_blood_rb3).performClick();
        form.findViewById(R.id.givename_sure_btn).performClick();

        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(GiveNameDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("李", result.getStringExtra("fname"));
        assertFalse(result.getBooleanExtra("isBoy", true));
        assertFalse(result.getBooleanExtra("isOne", true));
        assertEquals(year - 30, result.getIntExtra("year", 0));
        assertEquals(5, result.getIntExtra("month", 0));
        assertEquals(20, result.getIntExtra("day", 0));
        assertEquals(14, result.getIntExtra("hour", 0));
        assertEquals("B", result.getStringExtra("blood"));
        // ffname arrives as an empty string, not null.
        assertEquals("", result.getStringExtra("ffname"));
        // PersonStore keeps the submitted give values, and these are what the next start of the
        // form reads back.
        PersonStore store = PersonStore.getInstance();
        assertEquals("李", store.getGiveFirstName());
        assertEquals(year - 30, store.getGiveYear());
        assertEquals(5, store.getGiveMonth());
        assertEquals(20, store.getGiveDay());
        assertEquals(14, store.getGiveHour());
        assertEquals("B", store.getGiveBlood());
        assertFalse(store.isGiveBoy());
        assertFalse(store.isGiveOne());

        // A new HomeActivity reads the stored values back into the form, the summary texts and the
        // checked radio buttons.
        View again = page(startHome(), GIVE_PAGE);
        assertEquals("李", text(again, R.id.givename_fname_et));
        assertEquals((year - 30) + " 年 5 月 20 日", text(again, R.id.givename_time_tv));
        assertEquals("14点", text(again, R.id.new_give_sp_hour));
        assertEquals("14  点   （未时）", text(again, R.id.givename_hour_tv));
        assertEquals("B 型", text(again, R.id.givename_blood_tv));
        assertEquals(R.id.new_blood_rb3, checked(again, R.id.new_blood_rg));
        assertEquals(R.id.givename_girl_btn, checked(again, R.id.givename_sexy_rg));
        assertEquals(R.id.givename_double_btn, checked(again, R.id.givename_name_rg));
    }

    @Test
    public void explainFormSavesARecordAndOpensTheExplanationThenPrefillsFromTheNewest() throws Exception {
        Activity home = startHome();
        View form = page(home, EX_PAGE);
        assertEquals("", text(form, R.id.exname_fname_et));
        assertEquals("请选择", text(form, R.id.exname_hour_tv));
        // Position 13 from year+3 gives year-10. Month position 10 gives 11, day position 2 gives
        // 3, and hour position 8 gives 8点, 辰时.
        pick(form, R.id.new_ex_sp_year, 103, 13);
        pick(form, R.id.new_ex_sp_month, 12, 10);
        pick(form, R.id.new_ex_sp_day, 0, 2);
        pick(form, R.id.new_ex_sp_hour, 24, 8);
        assertEquals("辰时", text(form, R.id.new_ex_zw_time));
        type(form, R.id.exname_fname_et, "王");
        type(form, R.id.exname_lname_et, "小明");
        form.findViewById(R.id.exname_girl_btn).performClick();
        // In this group rb4 yields blood AB.
        form.findViewById(R.id.new_blood_rb4).performClick();
        form.findViewById(R.id.exname_sure_btn1).performClick();

        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(ExNameDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("王", result.getStringExtra("fname"));
        assertEquals("小明", result.getStringExtra("lname"));
        assertFalse(result.getBooleanExtra("isBoy", true));
        assertEquals(year - 10, result.getIntExtra("year", 0));
        assertEquals(11, result.getIntExtra("month", 0));
        assertEquals(3, result.getIntExtra("day", 0));
        assertEquals(8, result.getIntExtra("hour", 0));
        assertEquals("AB", result.getStringExtra("blood"));
        // Unlike the give form, the explain form adds an ExPerson record, read here through the
        // store.
        List<ExPerson> saved = records();
        assertEquals(1, saved.size());
        assertEquals("小明", saved.get(0).getExlname());
        assertEquals(year - 10, saved.get(0).getExyear());
        assertEquals(8, saved.get(0).getExhour());
        assertEquals("AB", saved.get(0).getExblood());
        assertFalse(saved.get(0).isExisBoy());

        // The next start prefills the explain form from the newest record.
        Activity second = startHome();
        View again = page(second, EX_PAGE);
        assertEquals("王", text(again, R.id.exname_fname_et));
        assertEquals("小明", text(again, R.id.exname_lname_et));
        assertEquals((year - 10) + " 年 11 月 3 日", text(again, R.id.exname_time_tv));
        assertEquals("8点", text(again, R.id.new_ex_sp_hour));
        assertEquals("8  点   （辰时）", text(again, R.id.exname_hour_tv));
        assertEquals("AB 型", text(again, R.id.exname_blood_tv));
        assertEquals(R.id.new_blood_rb4, checked(again, R.id.new_blood_rg));
        assertEquals(R.id.exname_girl_btn, checked(again, R.id.exname_sexy_rg));

        // A second explanation is a new record, listed first.
        type(again, R.id.exname_lname_et, "小红");
        again.findViewById(R.id.exname_sure_btn1).performClick();
        assertEquals(ExNameDetailActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        saved = records();
        assertEquals(2, saved.size());
        assertEquals("小红", saved.get(0).getExlname());
        assertEquals("小明", saved.get(1).getExlname());
    }

    @Test
    public void giveFormRejectsEmptyOneOrTwoSpacesAndNonChineseSurnames() throws Exception {
        Activity home = startHome();
        View form = page(home, GIVE_PAGE);
        // Empty, one-space and two-space surnames all get the empty message; a Latin surname gets
        // the Chinese-only message.
        String[][] cases = {{"", "姓不能为空"}, {" ", "姓不能为空"}, {"  ", "姓不能为空"}, {"Li", "姓必须为中文"}};
        for (String[] c : cases) {
            // Resetting toasts per case makes getTextOfLatestToast show this case's message only.
            ShadowToast.reset();
            type(form, R.id.givename_fname_et, c[0]);
            form.findViewById(R.id.givename_sure_btn).performClick();
            assertEquals("[" + c[0] + "]", c[1], ShadowToast.getTextOfLatestToast());
            // Null means the rejected submit started no screen.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // Rejected submits leave the stored give values at their defaults: empty name and year 0.
        assertEquals("", PersonStore.getInstance().getGiveFirstName());
        assertEquals(0, PersonStore.getInstance().getGiveYear());
    }

    @Test
    public void explainFormRejectsEmptyAndNonChineseNames() throws Exception {
        Activity home = startHome();
        View form = page(home, EX_PAGE);
        // Each case breaks a single field, so the toast must name that field.
        String[][] cases = {{"", "明", "姓不能为空"}, {"王", "", "名不能为空"},
                {"W", "明", "姓必须为中文"}, {"王", "Mi", "名必须为中文"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            type(form, R.id.exname_fname_et, c[0]);
            type(form, R.id.exname_lname_et, c[1]);
            form.findViewById(R.id.exname_sure_btn1).performClick();
            assertEquals("[" + c[0] + "," + c[1] + "]", c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // No rejected submit may add a record.
        assertEquals(0, records().size());
    }

    /** Both forms: the day lists follow the picked year and month. */
    @Test
    public void dayListsHoldThePickedMonthsDays() {
        Activity home = startHome();
        days(page(home, GIVE_PAGE), R.id.new_give_sp_month, R.id.new_give_sp_day);
        days(page(home, EX_PAGE), R.id.new_ex_sp_month, R.id.new_ex_sp_day);
    }

    /** January has 31 days; picking February then moves day 31 to February's last day. */
    private void days(View form, int monthId, int dayId) {
        // GregorianCalendar months start at 0, so month 1 is February; getActualMaximum gives 28,
        // or 29 in a leap year.
        int february = new GregorianCalendar(year, 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        pick(form, monthId, 12, 0);
        // Day position 30 is the 31st, January's last day.
        pick(form, dayId, 31, 30);
        pick(form, monthId, 12, 1);
        // After February is picked, the day text moves from 31 to February's last day, for example
        // 29 in a leap year and 28 otherwise.
        assertEquals(String.valueOf(february), text(form, dayId));
        // The day list now has February's length, and a pick from it still closes the popup.
        pick(form, dayId, february, 0);
    }
}
