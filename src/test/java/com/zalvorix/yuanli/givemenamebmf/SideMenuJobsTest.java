/*
 * Drives HomeActivity under Robolectric through its side-menu content forms and MoreActivity.
 * Helpers start Home, submit a tab form so a saved entry exists, swap the content frame with a
 * menu entry, open MoreActivity for a result, and scroll the hour dialog. The tests chain these
 * helpers to check what the forms send to the detail screens and what they leave in PersonStore.
 * Most UI steps are followed by idling the main looper, because fragment commits and posted work
 * wait in its queue until then. Each test starts from Screens.freshInstall().
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import c.a.a.b.b_2;

import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.GiveNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.MoreActivity;
import com.zalvorix.yuanli.givemenamebmf.fragment.ContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MoreActivity answering its caller, and Home's side-menu handlers. The side-menu
 * library is not in the project: a lambda stands for its menu entry, whose b() is the entry name.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshInstall();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions and posted
        // callbacks, so the views read next reflect them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity startHome() {
        // setup() takes Home through create, start, resume and visible; idling afterwards lets
        // work posted during start-up finish before a test reads any view.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        idle();
        return home;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The Dialog overload exists because Dialog.findViewById searches the dialog's window, not a
     * View tree.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void type(View view, int id, String value) {
        ((EditText) view.findViewById(id)).setText(value);
    }

    /** Picks a side-menu entry over the content shown, as the side-menu library does. */
    private static ContentFragment menu(HomeActivity home, String entry, b_2 content) {
        // The returned fragment must be the one that sits in content_frame once the transaction
        // has run, which is why idle() comes before the check.
        b_2 shown = home.a(() -> entry, content, 0);
        idle();
        assertSame(shown, home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        return (ContentFragment) shown;
    }

    /** A submit on one of Home's tabs leaves the saved entry that the side-menu forms open with. */
    private static void submitTab(HomeActivity home, int page, int sure) {
        ViewPager pager = home.findViewById(R.id.new_home_vp);
        // getView() is used at once, so the fragment given for the page must already have its view
        // created.
        View form = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // Page 0 is the explain form with family and given name fields, page 1 the give form with
        // a family name only; both get the same family name.
        type(form, page == 0 ? R.id.exname_fname_et : R.id.givename_fname_et, "李");
        if (page == 0) {
            type(form, R.id.exname_lname_et, "明");
        }
        // A started activity shows that validation passed, so the entry was saved for the
        // side-menu forms to read.
        form.findViewById(sure).performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }

    private static MoreActivity openMore(HomeActivity home, View form, int moreId, int request) {
        // The request code checked here is the one Home will match when the answer comes back
        // through receiveResult.
        form.findViewById(moreId).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MoreActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(request, asked.requestCode);
        // MoreActivity is launched from the exact intent Home asked for, so its extras and
        // component match the real flow.
        return Robolectric.buildActivity(MoreActivity.class, asked.intent).setup().get();
    }

    /** Scrolls the form's hour dialog to the hour, then closes it with sure or cancel. */
    private static void scrollHour(View form, int hourButton, int hour, int closeButton) {
        form.findViewById(hourButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The hour dialog's NumberPicker is the first child of the dialog_hour container.
        NumberPicker picker = (NumberPicker) ((ViewGroup) dialog.findViewById(R.id.dialog_hour)).getChildAt(0);
        picker.setValue(hour);
        ((ShadowNumberPicker) Shadow.extract(picker)).getOnValueChangeListener().onValueChange(picker, 0, hour);
        // Closing with dialog_timesure keeps the scrolled hour and dialog_timecancel drops it, as
        // the tests check.
        dialog.findViewById(closeButton).performClick();
    }

    @Test
    public void moreActivityAnswersTheGiveFormWithParentsBloodAndTime() throws Exception {
        HomeActivity home = startHome();
        // The give tab submit leaves "李" saved, and the QuMing form opens with it, as the next
        // assertion shows.
        submitTab(home, 1, R.id.givename_sure_btn);
        View form = menu(home, "QuMing", ContentFragment.newInstance(1)).getView();
        assertEquals("李", text(form, R.id.givename_fname_et));

        MoreActivity more = openMore(home, form, R.id.givename_more, ApiUrls.GIVE_MORE_REQUEST);
        View screen = more.getWindow().getDecorView();
        type(screen, R.id.more_ffname_et, "李");
        type(screen, R.id.more_flname_et, "大");
        type(screen, R.id.more_mfname_et, "张");
        type(screen, R.id.more_mlname_et, "花");
        // The answer below checks that rb3 comes back as blood "B".
        more.findViewById(R.id.more_blood_rb3).performClick();
        more.findViewById(R.id.timepicker_tv).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button drives the dialog's time listener with 9:45,
        // as a hand pick would.
        time.updateTime(9, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        more.findViewById(R.id.more_sure_btn).performClick();
        // Sure finishes MoreActivity with GIVE_MORE_RESULT; only a few extras are checked here,
        // and the rest are checked through the form's submit below.
        assertTrue(more.isFinishing());
        assertEquals(ApiUrls.GIVE_MORE_RESULT, shadowOf(more).getResultCode());
        Intent answer = shadowOf(more).getResultIntent();
        assertEquals("花", answer.getStringExtra("mlname"));
        assertEquals("B", answer.getStringExtra("blood"));
        assertEquals(9, answer.getIntExtra("hour", -1));
        assertEquals(45, answer.getIntExtra("min", -1));

        // Hands the answer to Home as if MoreActivity had returned, using the intent Home itself
        // sent, so Home routes it to the give form.
        shadowOf(home).receiveResult(more.getIntent(), ApiUrls.GIVE_MORE_RESULT, answer);
        // an hour scrolled to and cancelled is not sent
        scrollHour(form, R.id.givename_hour, 3, R.id.dialog_timecancel);
        // The submit carries the parents' names, blood and time from More; the hour is 9 from
        // More, not the cancelled 3.
        form.findViewById(R.id.givename_sure_btn).performClick();
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(GiveNameDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("李", result.getStringExtra("ffname"));
        assertEquals("大", result.getStringExtra("flname"));
        assertEquals("张", result.getStringExtra("mfname"));
        assertEquals("花", result.getStringExtra("mlname"));
        assertEquals("B", result.getStringExtra("blood"));
        assertEquals(9, result.getIntExtra("hour", -1));
        assertEquals(45, result.getIntExtra("min", -1));
        // PersonStore ends up holding the same values after the submit, so a form opened later
        // starts with them.
        PersonStore store = PersonStore.getInstance();
        assertEquals(9, store.getGiveHour());
        assertEquals("张", store.getGiveMotherFirstName());
        assertEquals("B", store.getGiveBlood());
        assertEquals(45, store.getGiveMinute());
    }

    @Test
    public void moreActivityAnswersTheExplainFormWithDefaultsAndAnUnknownCallerWithNothing() throws Exception {
        HomeActivity home = startHome();
        submitTab(home, 0, R.id.exname_sure_btn1);
        View form = menu(home, "JieMing", ContentFragment.newInstance(1)).getView();
        // an hour chosen before More, where none is picked, stays
        scrollHour(form, R.id.exname_hour, 5, R.id.dialog_timesure);
        MoreActivity more = openMore(home, form, R.id.exname_more, ApiUrls.EX_MORE_REQUEST);
        type(more.getWindow().getDecorView(), R.id.more_ffname_et, "赵");
        more.findViewById(R.id.more_sure_btn).performClick();
        // Only the father's family name was typed; no blood was picked, and the answer carries
        // "O".
        assertEquals(ApiUrls.EX_MORE_RESULT, shadowOf(more).getResultCode());
        Intent answer = shadowOf(more).getResultIntent();
        assertEquals("O", answer.getStringExtra("blood"));
        shadowOf(home).receiveResult(more.getIntent(), ApiUrls.EX_MORE_RESULT, answer);
        // The cancelled hour 3 is dropped, which leaves the 5 picked earlier.
        scrollHour(form, R.id.exname_hour, 3, R.id.dialog_timecancel);
        form.findViewById(R.id.exname_sure_btn1).performClick();
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(ExNameDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("赵", result.getStringExtra("ffname"));
        assertEquals(5, result.getIntExtra("hour", -1));
        assertEquals("O", result.getStringExtra("blood"));

        // This MoreActivity is started from a plain intent, not for a result, so it has no request
        // to answer: it finishes with RESULT_CANCELED and no result intent.
        MoreActivity orphan = Robolectric.buildActivity(MoreActivity.class,
                new Intent(home, MoreActivity.class)).setup().get();
        orphan.findViewById(R.id.more_sure_btn).performClick();
        assertTrue(orphan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(orphan).getResultCode());
        assertNull(shadowOf(orphan).getResultIntent());
    }

    @Test
    public void sideMenuEntriesSwitchTheContentFrameAndSetUpEachForm() throws Exception {
        HomeActivity home = startHome();
        TextView toolbarTitle = home.findViewById(R.id.toolbar_title);
        // newInstance(1) stands as the content being covered; the menu call replaces it with the
        // QuMing form and sets the toolbar title.
        ContentFragment give = menu(home, "QuMing", ContentFragment.newInstance(1));
        View form = give.getView();
        assertNotNull(form.findViewById(R.id.givename_fname_et));
        assertEquals(home.getString(R.string.givename), toolbarTitle.getText().toString());

        form.findViewById(R.id.givename_hour).performClick();
        Dialog hour = ShadowDialog.getLatestDialog();
        assertTrue(hour.isShowing());
        NumberPicker picker = (NumberPicker) ((ViewGroup) hour.findViewById(R.id.dialog_hour)).getChildAt(0);
        // The hour picker runs from 0 to 23.
        assertEquals(23, picker.getMaxValue());
        picker.setValue(14);
        ((ShadowNumberPicker) Shadow.extract(picker)).getOnValueChangeListener().onValueChange(picker, 0, 14);
        // Scrolling alone updates the dialog's double-hour label before sure is pressed.
        assertEquals("未时", text(hour, R.id.dialog_nl));
        hour.findViewById(R.id.dialog_timesure).performClick();
        assertFalse(hour.isShowing());
        // Sure closes the dialog and writes the hour and its label into the form, spacing
        // included.
        assertEquals("14  点   （未时）", text(form, R.id.givename_hour_tv));

        form.findViewById(R.id.givename_blood).performClick();
        Dialog blood = ShadowDialog.getLatestDialog();
        assertTrue(blood.isShowing());
        // A blood radio button closes the dialog as soon as it is picked; rb4 gives "AB 型".
        blood.findViewById(R.id.more_blood_rb4).performClick();
        assertFalse(blood.isShowing());
        assertEquals("AB 型", text(form, R.id.givename_blood_tv));

        // The previous form is handed in as the content to replace.
        ContentFragment ex = menu(home, "JieMing", give);
        assertNotNull(ex.getView().findViewById(R.id.exname_lname_et));
        assertEquals(home.getString(R.string.exname), toolbarTitle.getText().toString());
        ex.getView().findViewById(R.id.exname_blood).performClick();
        blood = ShadowDialog.getLatestDialog();
        blood.findViewById(R.id.more_blood_rb1).performClick();
        assertEquals("O 型", text(ex.getView(), R.id.exname_blood_tv));

        ContentFragment mine = menu(home, "WoDe", ex);
        // On a fresh install nothing is recorded, so the mine form shows its empty layout and
        // hides the data layout.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.mine_nothing_layout).getVisibility());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.mine_data_layout).getVisibility());
        assertEquals(home.getString(R.string.mine), toolbarTitle.getText().toString());
        // A "Close" entry returns the content it was given and leaves it in the frame.
        assertSame(mine, home.a(() -> "Close", mine, 0));
        idle();
        assertSame(mine, home.getSupportFragmentManager().findFragmentById(R.id.content_frame));

        // The mine form's link goes to the explain form.
        mine.getView().findViewById(R.id.mine_go_ex).performClick();
        idle();
        ContentFragment shown = (ContentFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(shown.getView().findViewById(R.id.exname_fname_et));
        assertEquals(home.getString(R.string.exname), toolbarTitle.getText().toString());

        // The side menu's open and close callbacks: the Toolbar action bar takes both.
        home.g();
        home.f();
        assertNotNull(home.getSupportActionBar());
    }

    @Test
    public void sideMenuFormsCheckNamesAndTheBirthDate() throws Exception {
        HomeActivity home = startHome();
        View give = menu(home, "QuMing", ContentFragment.newInstance(1)).getView();
        // Two spaces count as an empty family name.
        check(home, give, R.id.givename_sure_btn, "姓不能为空", R.id.givename_fname_et, "  ");
        // With a family name but no saved birth date, the give form stops at the time check.
        check(home, give, R.id.givename_sure_btn, "时间不能为空", R.id.givename_fname_et, "李");
        View ex = menu(home, "JieMing", ContentFragment.newInstance(1)).getView();
        // The explain form checks the family name, then the given name, then the time; each call
        // fills both fields so that only one rule fails.
        check(home, ex, R.id.exname_sure_btn1, "姓不能为空", R.id.exname_fname_et, "", R.id.exname_lname_et, "明");
        check(home, ex, R.id.exname_sure_btn1, "名不能为空", R.id.exname_fname_et, "李", R.id.exname_lname_et, "");
        check(home, ex, R.id.exname_sure_btn1, "时间不能为空", R.id.exname_fname_et, "李", R.id.exname_lname_et, "明");

        // With a saved birth date the forms reach the Chinese-only checks.
        submitTab(home, 1, R.id.givename_sure_btn);
        submitTab(home, 0, R.id.exname_sure_btn1);
        give = menu(home, "QuMing", ContentFragment.newInstance(1)).getView();
        // "Li" now fails the Chinese-only rule, which is reached only after the time check passes.
        check(home, give, R.id.givename_sure_btn, "姓必须为中文", R.id.givename_fname_et, "Li");
        ex = menu(home, "JieMing", ContentFragment.newInstance(1)).getView();
        check(home, ex, R.id.exname_sure_btn1, "姓必须为中文", R.id.exname_fname_et, "L", R.id.exname_lname_et, "明");
        check(home, ex, R.id.exname_sure_btn1, "名必须为中文", R.id.exname_fname_et, "李", R.id.exname_lname_et, "Mi");
        // The failed submits left the family name stored by the tab submit in place.
        assertEquals("李", PersonStore.getInstance().getGiveFirstName());
    }

    /** Types the (id, value) pairs, submits, and expects the toast and no next screen. */
    private static void check(HomeActivity home, View form, int sure, String toast, Object... fields) {
        // Clears earlier toasts so getTextOfLatestToast reads only this submit's.
        ShadowToast.reset();
        for (int i = 0; i < fields.length; i += 2) {
            // fields alternates Integer ids and String values; an odd length runs past the array
            // and throws.
            type(form, (Integer) fields[i], (String) fields[i + 1]);
        }
        form.findViewById(sure).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so this sees only starts since the last
        // read; submitTab already took its own.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
