/*
 * Robolectric tests, with native graphics, that open ExNameDetailActivity from an Intent carrying
 * a name, birth values and blood type. Most data arrives asynchronously, so the tests poll with
 * Screens.waitUntil before reading views by id; images are compared by the resource id their
 * drawable came from. Two tests point the static ApiUrls.SOURCE_URL at an unreachable port or a
 * local HttpServer, and each restores it in finally so later tests reach the usual source. The
 * share tests follow a click into the started chooser and check the saved JPEG and how it is
 * served.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.fragment.ExWordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four-tab explanation of a name, and sharing it and the app image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExplainJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the state Screens.freshInstall sets up,
        // whatever order the tests run in.
        Screens.freshInstall();
    }

    /** The explanation of a boy of blood AB born 2020-05-03 at the hour, as a record opens it. */
    private static ActivityController<ExNameDetailActivity> open(String fname, String lname, int hour) {
        // Extras are read by key name, so these keys must match what the activity reads. The birth
        // values are fixed; only the names and the hour vary per caller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExNameDetailActivity.class)
                .putExtra("isBoy", true).putExtra("fname", fname).putExtra("lname", lname)
                .putExtra("year", 2020).putExtra("month", 5).putExtra("day", 3).putExtra("hour", hour)
                .putExtra("min", 30).putExtra("blood", "AB");
        // setup() drives create, start and resume, so views exist on return, but the loaded text
        // may not have arrived yet.
        return Robolectric.buildActivity(ExNameDetailActivity.class, intent).setup();
    }

    /** The explanation of 张轩 at 8 o'clock. */
    private static Activity explain() {
        Activity activity = open("张", "轩", 8).get();
        // Waiting for the second character's traditional form, 軒, means that character's lookup
        // has answered before callers read the character rows.
        Screens.waitUntil(() -> "軒".contentEquals(text(activity, R.id.word_ex_ft2)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        // getText() returns a CharSequence; toString lets callers use equals, isEmpty and string
        // concatenation.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int imageRes(Activity activity, int id) {
        // Robolectric's shadow records which resource a drawable was created from, so images are
        // checked by id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void explanationShowsCharactersBloodVerdictZodiacConstellationAndBuddha() {
        Activity a = explain();
        TabLayout tabs = a.findViewById(R.id.ex_detail_tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab titles live in each tab's custom view under tab_tv, not in the Tab's own text.
            // The space appended after each title is why the expected string ends with one.
            titles.append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv)).getText()).append(' ');
        }
        assertEquals("资料详解 生肖喜忌 星座运势 本名佛 ", titles.toString());
        // characters: pinyin, five element, traditional form, radical, sources, in the name's order
        assertEquals("张 zhāng 張 弓 金", text(a, R.id.word_ex_name1) + " " + text(a, R.id.word_ex_py1) + " "
                + text(a, R.id.word_ex_ft1) + " " + text(a, R.id.word_ex_bs1) + " " + text(a, R.id.word_name_wx1));
        assertEquals("轩 xuān 軒 车 木", text(a, R.id.word_ex_name2) + " " + text(a, R.id.word_ex_py2) + " "
                + text(a, R.id.word_ex_ft2) + " " + text(a, R.id.word_ex_bs2) + " " + text(a, R.id.word_name_wx2));
        assertEquals(R.mipmap.wuxing1, imageRes(a, R.id.word_ex_wx1));
        assertEquals(R.mipmap.wuxing2, imageRes(a, R.id.word_ex_wx2));
        assertTrue(text(a, R.id.ex_word1_tv1), text(a, R.id.ex_word1_tv1).startsWith("「张」姓："));
        assertTrue(text(a, R.id.ex_word2_tv3), text(a, R.id.ex_word2_tv3).startsWith("常用词："));
        // Hour 8 maps to 辰时 in the lunar birth line; the sex view shows 男 because isBoy was true.
        assertEquals("庚子年四月十一 辰时 男", text(a, R.id.word_birthtime) + " " + text(a, R.id.word_sexy));
        // blood-type reading and the name's verdict
        Screens.waitUntil(() -> text(a, R.id.ex_blood_tv).equals("AB") && !text(a, R.id.word_name_pj).isEmpty());
        assertEquals("AB型男生冷静睿智，有主见。", text(a, R.id.ex_blood_tv9));
        assertTrue(text(a, R.id.word_name_pj_detail), text(a, R.id.word_name_pj_detail).startsWith("姓名「张轩」"));
        // zodiac of the birth year, 2020: the rat
        Screens.waitUntil(() -> !text(a, R.id.birth_sx_tv).isEmpty() && !text(a, R.id.ex_bazi_xz_tv).isEmpty()
                && !text(a, R.id.new_bmf).isEmpty() && !text(a, R.id.bazi_bmf).isEmpty());
        assertEquals("鼠 机敏 勤俭 善交际 适应力强", text(a, R.id.birth_sx_tv) + " " + text(a, R.id.birth_xy1) + " "
                + text(a, R.id.birth_xy2) + " " + text(a, R.id.birth_xy3) + " " + text(a, R.id.birth_xy4));
        assertEquals(R.mipmap.naming_shengxiao_1, imageRes(a, R.id.birth_sx_iv));
        // constellation of May 3rd, with the lunar birth date
        assertEquals("金牛座", text(a, R.id.ex_bazi_xz_tv));
        assertEquals(R.mipmap.sx_jinniu, imageRes(a, R.id.ex_bazi_xz_iv));
        // The four fields are joined with '|' so a failing comparison shows which field differs.
        assertEquals("庚子年四月十一 辰时|2020年5月3日|男|千手观音", text(a, R.id.bazi_birthtime1) + "|"
                + text(a, R.id.bazi_birthtime2) + "|" + text(a, R.id.bazi_sexy) + "|" + text(a, R.id.bazi_bmf));
        // patron Buddha of the rat
        assertEquals("千手观音", text(a, R.id.new_bmf));
        assertTrue(text(a, R.id.new_bmf_info), text(a, R.id.new_bmf_info).startsWith("千手观音："));
        // the loading rings give way to the explanation
        Screens.waitUntil(() -> a.findViewById(R.id.ex_detail_layout).isShown());
        assertTrue(!a.findViewById(R.id.ex_loading_iv1).isShown());
    }

    /** A one-character name fills its row, leaving stops the pages' queues, failed lookups still open the page. */
    @Test
    public void oneCharacterNameFailedLookupsAndLeavingTheExplanation() {
        // The Volley thread count is taken before opening, so the later wait can tell that this
        // screen's queues were stopped.
        long threads = Screens.volleyThreads();
        ActivityController<ExNameDetailActivity> one = open("轩", "", 8);
        Screens.waitUntil(() -> "軒".contentEquals(text(one.get(), R.id.word_ex_ft1)) && !text(one.get(), R.id.new_bmf).isEmpty());
        // Pausing, stopping and destroying the activity is what lets the screen and its page
        // fragments stop their request queues.
        one.pause().stop().destroy();
        // The screen and its four pages stop their queues.
        Screens.waitUntil(() -> Screens.volleyThreads() <= threads);
        String url = ApiUrls.SOURCE_URL;
        // Nothing is expected to listen on loopback port 1, so every lookup fails. The page must
        // still reach its shown layout. finally puts back the shared static URL.
        ApiUrls.SOURCE_URL = "http://127.0.0.1:1/";
        try {
            Activity failed = open("张", "轩", 8).get();
            Screens.waitUntil(() -> failed.findViewById(R.id.ex_detail_layout).isShown());
        } finally {
            ApiUrls.SOURCE_URL = url;
        }
        // encodeParam percent-encodes the UTF-8 bytes: 轩 is three bytes, hence three escapes.
        assertEquals("%E8%BD%A9", ExWordFragment.encodeParam("轩"));
    }

    @Test
    public void aCharacterThatFailsLeavesTheOthersShownAndMidnightIsZiShi() throws Exception {
        // A loopback server of the test's own fails the lookup of 轩 and relays the others.
        String sourceUrl = ApiUrls.SOURCE_URL;
        // Port 0 lets the system pick a free port; the chosen port is read back below to build
        // SOURCE_URL.
        HttpServer source = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        source.createContext("/", exchange -> {
            // The handler expects the query to be exactly Name=<value>. URI.getQuery returns it
            // decoded, so the comparison with 轩 works on the character itself.
            String name = exchange.getRequestURI().getQuery().substring("Name=".length());
            byte[] answer = name.equals("轩") ? new byte[0]
                    : new URL(sourceUrl + URLEncoder.encode(name, "UTF-8")).openStream().readAllBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // A response length of -1 sends no body, so the failing lookup gets a bare 500. The
            // others get 200 with their exact byte length.
            exchange.sendResponseHeaders(answer.length == 0 ? 500 : 200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        source.start();
        // The app appends the encoded character to SOURCE_URL, so the Name= prefix here must match
        // what the handler strips.
        ApiUrls.SOURCE_URL = "http://127.0.0.1:" + source.getAddress().getPort() + "/Source.aspx?Name=";
        try {
            // Hour 0 is used so the lunar birth line ends in 子时.
            Activity a = open("张", "轩", 0).get();
            // The first character's row filling shows that 张 is still displayed although the
            // lookup for 轩 failed.
            Screens.waitUntil(() -> text(a, R.id.word_name_wd1).equals("张"));
            assertEquals("zhāng", text(a, R.id.word_name_yd1));
            Screens.waitUntil(() -> !text(a, R.id.bazi_birthtime1).isEmpty());
            assertEquals("庚子年四月十一 子时", text(a, R.id.bazi_birthtime1));
        } finally {
            ApiUrls.SOURCE_URL = sourceUrl;
            // stop(0) shuts the server without waiting for open exchanges.
            source.stop(0);
        }
    }

    @Test
    public void longScreenshotAndAppImageAreOfferedToTheShareChooser() throws Exception {
        Activity a = explain();
        // Sharing saves a long screenshot and starts a chooser. chooser() checks the wrapper and
        // returns the inner send intent.
        a.findViewById(R.id.new_share).performClick();
        Intent send = chooser(a);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("net.csdn.blog.sampleuser.fileprovider", uri.getAuthority());
        // The saved file is located from the content URI's last segment inside the GiveMeName
        // folder on external storage.
        File shot = new File(new File(Environment.getExternalStorageDirectory(), "GiveMeName"), uri.getLastPathSegment());
        // the long screenshot is the head image above the whole characters page
        View page = a.findViewById(R.id.ex_word_scrollView);
        Bitmap head = BitmapFactory.decodeResource(a.getResources(), R.mipmap.share_head);
        Bitmap bitmap = assertJpeg(shot);
        assertEquals(page.getWidth(), bitmap.getWidth());
        // The expected height is the head image plus the scroll view's only child, its full
        // content, not just the visible window. The width matches the page.
        assertEquals(head.getHeight() + ((ViewGroup) page).getChildAt(0).getHeight(), bitmap.getHeight());
        // the provider serves the saved file (not closed: that needs java.io opened to Robolectric on Java 17)
        InputStream in = a.getContentResolver().openInputStream(uri);
        // The content resolver must return the same bytes as the file on disk.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), in.readAllBytes());

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.new_mine_share).performClick();
        Uri image = chooser(home).getParcelableExtra(Intent.EXTRA_STREAM);
        // The home share gives a file URI, unlike the content URI from the explanation, so the
        // path is read from it directly.
        assertEquals("file", image.getScheme());
        assertJpeg(new File(image.getPath()));
    }

    private static Intent chooser(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each share click is checked
        // once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send;
    }

    private static Bitmap assertJpeg(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A JPEG starts with FF D8. Masking with 0xff turns Java's signed bytes into 0..255 before
        // comparing.
        assertTrue(file + " holds no JPEG", (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A bitmap with positive size shows the bytes decode as a whole image, not just a matching
        // header.
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
        return image;
    }
}
