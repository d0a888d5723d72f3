/*
 * Runs the app's start as a user first sees it, printing lines and saving pictures instead of
 * asserting. It opens the manifest's launcher activity and pages through every guide page, saving
 * each one. It then taps the last page and opens the screen the guide started. Finally it reports
 * Home's title, its tab names and whether the first-run overlay is visible. NATIVE graphics with a
 * fixed 360x640dp xhdpi screen makes the saved PNGs real renderings of one size.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: Robolectric creates the application from the manifest, the
 * launcher intent opens the first screen as on a fresh install, the guide's last page is tapped,
 * and the screen the app opens next is shown. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Unlike the tests, only the backend is started; the store singleton is not cleared here.
        Screens.startBackend();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity guide = show(launch);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // Each page is set without smooth scrolling and the looper idled, so the page is laid out
        // before it is drawn.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(guide.getMainLooper()).idle();
            print(guide, "guide page " + (page + 1) + " of " + pager.getAdapter().getCount(), "guide" + (page + 1));
        }
        // After paging to the end, the pager's last child view is clicked; the activity this
        // starts is the next screen shown.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        Activity home = show(shadowOf(guide).getNextStartedActivity());
        TextView title = home.findViewById(R.id.new_home_title);
        TabLayout tabs = home.findViewById(R.id.new_home_tab);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view whose tab_tv holds its name; names are joined with " /
            // ".
            View tab = tabs.getTabAt(i).getCustomView();
            names.append(i > 0 ? " / " : "").append(((TextView) tab.findViewById(R.id.tab_tv)).getText());
        }
        boolean overlay = home.findViewById(R.id.home_guide_layout).getVisibility() == View.VISIBLE;
        print(home, "title " + title.getText() + ", tabs " + names + (overlay ? ", first-run overlay shown" : ""), "home");
    }

    private static Activity show(Intent intent) throws Exception {
        // Builds whichever activity class the intent names, so the same helper opens both the
        // launcher screen and the one the guide starts.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * Prints the activity's name with the description, then the path of the PNG that Screens.save
     * wrote under target/screens.
     */
    private static void print(Activity activity, String what, String name) throws Exception {
        System.out.println(activity.getClass().getSimpleName() + ": " + what);
        System.out.println("  saved: " + Screens.save(activity, name));
    }
}
