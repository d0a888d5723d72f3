/*
 * Robolectric tests of GiveNameDetailActivity and the screens reached from it: choosing and
 * reloading names, collecting, the data and groom pages, and the 起名 button on the explanation
 * screen. Static helpers build the give intent, wait for the list's adapter, read names and click
 * tiers. server() posts to the address in the yuanli.server system property with the same tier,
 * length and sex, so the app's list can be compared with the server's answer. Private fragment
 * fields are read by reflection. collected() builds a new CollectActivity for each read of the
 * stored collects.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvorix.yuanli.givemenamebmf.activity.BmfExplainActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.CollectActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.GiveNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.bean.NameList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The give-name result, collecting, its data and groom pages, and the explanation's 起名 button. */
@RunWith(RobolectricTestRunner.class)
public class GiveResultJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshInstall();
    }

    /** The extras the give form (NewHomeGiveFragment) sends. */
    static Intent giveIntent(boolean isBoy, boolean isOne) {
        // Besides the surname, the father's and mother's names ride along. The date, hour and
        // blood feed the data page checked later.
        return new Intent(RuntimeEnvironment.getApplication(), GiveNameDetailActivity.class).putExtra("isBoy", isBoy).putExtra("isOne", isOne)
                .putExtra("ffname", "王").putExtra("flname", "建国").putExtra("mfname", "李").putExtra("mlname", "芳")
                .putExtra("fname", "王").putExtra("year", 2020).putExtra("month", 5).putExtra("day", 20)
                .putExtra("hour", 8).putExtra("min", 30).putExtra("blood", "A");
    }

    /** Opens the result screen and waits for the server's names. */
    static ActivityController<GiveNameDetailActivity> openResult(Intent intent) {
        ActivityController<GiveNameDetailActivity> c = Robolectric.buildActivity(GiveNameDetailActivity.class, intent).setup();
        ListView list = c.get().findViewById(R.id.choose_lv);
        // The adapter is set only once names arrive, so a non-null adapter marks the first answer.
        Screens.waitUntil(() -> list.getAdapter() != null);
        return c;
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the given-name part is kept, without the surname, matching the form server()
            // returns.
            out.add(((NameList.GNameBean) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** Clicks a tier and waits for the list the reload brings. */
    static void reload(Activity a, int tier) {
        ListView list = a.findViewById(R.id.choose_lv);
        // The old adapter is kept so the wait ends when a new adapter instance is set; the reload
        // replaces the adapter rather than its data.
        ListAdapter before = list.getAdapter();
        a.findViewById(tier).performClick();
        Screens.waitUntil(() -> list.getAdapter() != before);
    }

    /** What the backend stand-in answers for 王 with these values, asked directly. */
    static List<String> server(String type, String length, String sex) throws Exception {
        // The surname goes in the query string, percent-encoded as UTF-8; the base address comes
        // from the system property.
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("yuanli.server")
                + "Name.aspx?SurName=" + URLEncoder.encode("王", "UTF-8")).openConnection();
        // With output enabled, HttpURLConnection sends a POST carrying the JSON body below.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            // The values are inserted without escaping, so they must not contain quotes or
            // backslashes.
            out.write(("{\"NameType\":\"" + type + "\",\"DueIndex\":0,\"namelength\":\"" + length + "\",\"sex\":\"" + sex + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // With \A as the delimiter, next() returns the whole body as one token.
        String json = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        List<String> out = new ArrayList<>();
        // The answer is parsed with the NameList bean the app uses, so the two lists compare
        // element by element.
        for (NameList.GNameBean bean : new Gson().fromJson(json, NameList.class).getGName()) {
            out.add(bean.getName());
        }
        return out;
    }

    static String boxes(Activity a) {
        StringBuilder s = new StringBuilder();
        int[] layouts = {R.id.choose_layout1, R.id.choose_layout2, R.id.choose_layout3, R.id.choose_layout4};
        int[] words = {R.id.choose_name_wd1, R.id.choose_name_wd2, R.id.choose_name_wd3, R.id.choose_name_wd4};
        for (int i = 0; i < 4; i++) {
            // Only visible boxes are joined. A two-character girl's result shows three boxes, the
            // surname 王 followed by the chosen name.
            if (a.findViewById(layouts[i]).getVisibility() == View.VISIBLE) {
                s.append(((TextView) a.findViewById(words[i])).getText());
            }
        }
        return s.toString();
    }

    static void choose(Activity a, int position) {
        ListView list = a.findViewById(R.id.choose_lv);
        // This takes the same click path as a tap, so the screen's item listener runs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the runtime class itself, not inherited
        // ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Overlay while loading, the server's names for surname/sex/length, choosing one, tiers 一般名 / 推荐名 reload. */
    @Test
    public void resultShowsServerNamesChoosesAndReloadsTiers() throws Exception {
        // The activity is built without openResult so the loading state can be seen before the
        // answer.
        ActivityController<GiveNameDetailActivity> c = Robolectric.buildActivity(GiveNameDetailActivity.class, giveIntent(false, false)).setup();
        GiveNameDetailActivity a = c.get();
        View overlay = a.findViewById(R.id.loading_iv1), detail = a.findViewById(R.id.give_detail_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // While loading, the detail is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, detail.getVisibility());
        ListView list = a.findViewById(R.id.choose_lv);
        Screens.waitUntil(() -> list.getAdapter() != null);
        List<String> plain = names(list);
        // giveIntent(false, false) means a girl and two characters, hence 女 and 2 in the server
        // query.
        assertEquals(server("一般名", "2", "女"), plain);
        // Before any tap, the first name fills the boxes.
        assertEquals("王" + plain.get(0), boxes(a));

        Screens.waitUntil(() -> detail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, overlay.getVisibility());

        // The thread count is taken before the two reloads; afterwards it must be no higher, so
        // reloading leaves no extra request queues running.
        long threads = Screens.volleyThreads();
        choose(a, 3);
        assertEquals("王" + plain.get(3), boxes(a));
        assertTrue(((NameList.GNameBean) list.getAdapter().getItem(3)).isChoose());
        assertFalse(((NameList.GNameBean) list.getAdapter().getItem(0)).isChoose());

        // choose_a4_layout loads 推荐名 and choose_a3_layout loads 一般名, as the server comparisons
        // show.
        reload(a, R.id.choose_a4_layout);
        List<String> recommended = names(list);
        assertEquals(server("推荐名", "2", "女"), recommended);
        // Disjoint lists show the reload brought the other tier's answer, not a repeat.
        assertTrue(Collections.disjoint(plain, recommended));
        reload(a, R.id.choose_a3_layout);
        assertEquals(plain, names(list));
        assertTrue(Screens.volleyThreads() <= threads);
    }

    /** 收藏 on a chosen name is saved on leaving, listed in CollectActivity and on the mine page; un-collecting it later removes it. */
    @Test
    public void collectSavedOnLeavingListedAndUncollected() throws Exception {
        ActivityController<GiveNameDetailActivity> first = openResult(giveIntent(true, false));
        GiveNameDetailActivity a = first.get();
        String chosen = "王" + names(a.findViewById(R.id.choose_lv)).get(2);
        choose(a, 2);
        TextView label = a.findViewById(R.id.choose_collect_iv);
        assertEquals("收藏", label.getText().toString());
        a.findViewById(R.id.choose_collect_layout).performClick();
        assertEquals("已收藏", label.getText().toString());
        // Only pause and stop are driven. The collect must be stored by then, since the next lines
        // read it from other screens.
        first.pause().stop();

        assertEquals(Arrays.asList(chosen), collected());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView mine = home.findViewById(R.id.new_mine_collect_lv);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals(chosen, ((TextView) mine.getAdapter().getView(0, null, mine).findViewById(R.id.record_name_tv)).getText().toString());

        // A later visit reads the collect back from the store; un-collecting the last one empties the list.
        ActivityController<GiveNameDetailActivity> second = openResult(giveIntent(true, false));
        GiveNameDetailActivity b = second.get();
        choose(b, 2);
        TextView label2 = b.findViewById(R.id.choose_collect_iv);
        assertEquals("已收藏", label2.getText().toString());
        b.findViewById(R.id.choose_collect_layout).performClick();
        assertEquals("收藏", label2.getText().toString());
        second.pause().stop();
        // With no collects left, CollectActivity shows its empty view and hides the list.
        assertEquals(Collections.emptyList(), collected());
        CollectActivity empty = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.collect_nothing).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.mine_collect_lv).getVisibility());
    }

    /** The full names CollectActivity lists. */
    private static List<String> collected() {
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = collect.findViewById(R.id.mine_collect_lv);
        List<String> out = new ArrayList<>();
        // Visibility is checked first, so an empty store, where the list is GONE, yields an empty
        // list without reading its adapter.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.record_name_tv)).getText().toString());
        }
        return out;
    }

    /** The data and groom pages the result screen builds load and show their data when hosted. */
    @Test
    public void dataAndGroomPagesLoadWhenHosted() throws Exception {
        GiveNameDetailActivity result = Robolectric.buildActivity(GiveNameDetailActivity.class, giveIntent(false, false)).setup().get();
        // The fragments are private fields of the result activity. They are hosted in a plain
        // FragmentActivity so they load on their own.
        Fragment data = (Fragment) field(result, "dataFragment");
        Fragment groom = (Fragment) field(result, "groomFragment");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, data).add(android.R.id.content, groom).commitNow();

        View page = data.getView();
        TextView animal = page.findViewById(R.id.data_sx_tv), rank = page.findViewById(R.id.data_100_from_num);
        // The animal and rank texts fill from separate loads, so both are awaited.
        Screens.waitUntil(() -> animal.getText().length() > 0 && rank.getText().length() > 0);
        assertEquals("鼠", animal.getText().toString());
        assertEquals("女", ((TextView) page.findViewById(R.id.bazi_sexy)).getText().toString());
        assertEquals("2020年5月20日8时", ((TextView) page.findViewById(R.id.bazi_datatime2)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.data_bmf_tv)).getText().length() > 0);
        assertEquals("王", ((TextView) page.findViewById(R.id.data_100_fname)).getText().toString());
        // For surname 王 the rank text reads 第8位.
        assertEquals("第8位", rank.getText().toString());

        page.findViewById(R.id.bmf_explain).performClick();
        // The data page starts BmfExplainActivity through its host, so the intent is taken from
        // the host's shadow.
        Intent explain = shadowOf(host).getNextStartedActivity();
        assertEquals(BmfExplainActivity.class.getName(), explain.getComponent().getClassName());
        BmfExplainActivity bmf = Robolectric.buildActivity(BmfExplainActivity.class, explain).setup().get();
        assertEquals("本 命 佛", ((TextView) bmf.findViewById(R.id.label_title)).getText().toString());
        bmf.findViewById(R.id.back).performClick();
        // Back finishes the explanation screen.
        assertTrue(bmf.isFinishing());

        ListView groomList = groom.getView().findViewById(R.id.groom_lv);
        Screens.waitUntil(() -> groomList.getAdapter() != null);
        List<String> recommended = names(groomList);
        assertEquals(server("推荐名", "2", "女"), recommended);
        // A null row view is passed; the groom list's listener uses the position.
        groomList.performItemClick(null, 1, 1);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ExNameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("王", detail.getStringExtra("fname"));
        // The recommended name at position 1 becomes lname, with the surname in fname and the sex
        // and blood carried over.
        assertEquals(recommended.get(1), detail.getStringExtra("lname"));
        assertFalse(detail.getBooleanExtra("isBoy", true));
        assertEquals("A", detail.getStringExtra("blood"));

        long threads = Screens.volleyThreads();
        // Removing both fragments destroys their views. The thread count must then fall at least 8
        // below the count taken with both pages loaded.
        host.getSupportFragmentManager().beginTransaction().remove(data).remove(groom).commitNow();
        // A null groomLv shows the fragment drops its list reference when its view goes.
        assertNull(field(groom, "groomLv"));
        Screens.waitUntil(() -> Screens.volleyThreads() <= threads - 8);
    }

    /** The explanation's 起名 button: 好名 opens the give result with the person's data (a girl stays a girl), anything else goes Home. */
    @Test
    public void explanationGiveButtonFollowsNameType() throws Exception {
        // isOne is put as the string "2" here, not a boolean; the give intent built from it still
        // carries isOne false.
        Intent ex = new Intent().putExtra("isBoy", false).putExtra("ffname", "王").putExtra("flname", "建国")
                .putExtra("mfname", "李").putExtra("mlname", "芳").putExtra("fname", "王").putExtra("lname", "雅琳")
                .putExtra("year", 2020).putExtra("month", 5).putExtra("day", 20).putExtra("hour", 8).putExtra("min", 30)
                .putExtra("blood", "B").putExtra("isOne", "2");
        // Type 好名 makes the 起名 button open the give result for this person and finish the
        // explanation screen.
        ExNameDetailActivity good = Robolectric.buildActivity(ExNameDetailActivity.class, new Intent(ex).putExtra("type", "好名")).setup().get();
        good.findViewById(R.id.word_givename_btn).performClick();
        Intent give = shadowOf(good).getNextStartedActivity();
        assertEquals(GiveNameDetailActivity.class.getName(), give.getComponent().getClassName());
        assertFalse(give.getBooleanExtra("isBoy", true));
        assertFalse(give.getBooleanExtra("isOne", true));
        assertEquals("王", give.getStringExtra("fname"));
        assertEquals("B", give.getStringExtra("blood"));
        assertEquals(2020, give.getIntExtra("year", 0));
        assertEquals(8, give.getIntExtra("hour", 0));
        // from is set to Ex on the intent the button starts.
        assertEquals("Ex", give.getStringExtra("from"));
        assertTrue(good.isFinishing());
        // The result screen opened by it asks for two-character girls' names.
        assertEquals(server("一般名", "2", "女"), names(openResult(give).get().findViewById(R.id.choose_lv)));

        // Any other type sends the button Home instead, also with from set to Ex.
        ExNameDetailActivity other = Robolectric.buildActivity(ExNameDetailActivity.class, new Intent(ex).putExtra("type", "一般名")).setup().get();
        other.findViewById(R.id.word_givename_btn).performClick();
        Intent home = shadowOf(other).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Ex", home.getStringExtra("from"));
        assertTrue(other.isFinishing());
    }
}
