/*
 * Checks PersonStore and LunarConverter without any screen. Records and collects are written into
 * numbered slots by MineJobsTest's helpers and read back through the store's list getters. The
 * other tests cover flag defaults, the twelve double-hour names, constellation boundary days, and
 * the lunar year, zodiac and leap-month conversions.
 */
package com.zalvorix.yuanli.givemenamebmf;

import com.zalvorix.yuanli.givemenamebmf.Utils.LunarConverter;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: the person store's slots, flags and defaults, and the lunar calendar. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndCalendarRulesTest {
    private final LunarConverter lunar = new LunarConverter();

    @Before
    public void setUp() throws Exception {
        Screens.freshInstall();
    }

    private static String names(List<ExPerson> persons) {
        StringBuilder out = new StringBuilder();
        for (ExPerson p : persons) {
            // Joins the family name, given name, a space, year and blood, and ends each person
            // with ';', so both order and content compare as one string.
            out.append(p.getExfname()).append(p.getExlname()).append(' ').append(p.getExyear()).append(p.getExblood()).append(';');
        }
        return out.toString();
    }

    @Test
    public void recordSlotsListNewestFirstAndSkipIncompleteOnes() {
        MineJobsTest.record("李", "明", true, 2019, 6, 1, "A");
        // The slot with an empty given name and the slot with month 0 are left out of the listing,
        // though the count includes them.
        MineJobsTest.record("赵", "", true, 2020, 1, 1, "B");
        MineJobsTest.record("周", "宁", true, 2020, 0, 1, "B");
        MineJobsTest.record("张", "轩", false, 2021, 2, 12, "O");
        PersonStore store = PersonStore.getInstance();
        assertEquals(4, store.getRecordCount());
        // read as the screens read it: from the slot after the stored count down to slot 1
        store.setRecordCount(store.getRecordCount());
        // Newest first: slot 4, then slot 1.
        assertEquals("张轩 2021O;李明 2019A;", names(store.getRecords()));
        // a second read finds the same slots
        assertEquals("张轩 2021O;李明 2019A;", names(store.getRecords()));
    }

    @Test
    public void collectSlotsListNewestFirstAndSkipIncompleteOnes() {
        MineJobsTest.collect("王", "浩", true, 2020, 5, 3);
        // A slot with no family name is skipped.
        MineJobsTest.collect("", "雅", false, 2022, 1, 1);
        MineJobsTest.collect("陈", "雅", false, 2022, 11, 30);
        PersonStore store = PersonStore.getInstance();
        assertEquals(3, store.getCollectCount());
        store.setCollectCount(store.getCollectCount());
        // Collects are written without a blood type and read back with "O".
        assertEquals("陈雅 2022O;王浩 2020O;", names(store.getCollects()));
        assertEquals("陈雅 2022O;王浩 2020O;", names(store.getCollects()));
        // an emptied collection stores no slot
        store.setCollectCount(-1);
        // A count of -1 reads back as 0.
        assertEquals(0, store.getCollectCount());
        assertEquals("", names(store.getCollects()));
    }

    @Test
    public void unlockFlagsReadFalseUntilSetWhileOtherBooleansDefaultToTrue() {
        PersonStore store = PersonStore.getInstance();
        // Both unlock flags read false before they are set, and setting one leaves the other
        // false.
        assertFalse(store.isDajiUnlock());
        assertFalse(store.isZhongjiUnlock());
        store.setDajiUnlock(true);
        assertTrue(store.isDajiUnlock());
        assertFalse(store.isZhongjiUnlock());
        // PreferenceStore's defaults: true for a boolean never stored, "" and 0
        assertTrue(store.isFirst());
        assertTrue(store.getBoolean("never stored"));
        assertEquals("", store.getGiveFirstName());
        assertEquals(0, store.getGiveYear());
        store.setFirst(false);
        assertFalse(store.isFirst());
    }

    @Test
    public void hourIndexesNameTheTwelveDoubleHours() {
        // index = (hour + 1) / 2 - 1, as the explanation computes it: hour 0 is -1, hour 23 is 11
        String[] names = new String[24];
        for (int hour = 0; hour < 24; hour++) {
            names[hour] = lunar.convertHour((hour + 1) / 2 - 1);
        }
        assertEquals(Arrays.asList("子时", "丑时", "丑时", "寅时", "寅时", "卯时", "卯时", "辰时", "辰时", "巳时", "巳时",
                "午时", "午时", "未时", "未时", "申时", "申时", "酉时", "酉时", "戌时", "戌时", "亥时", "亥时", "子时"),
                Arrays.asList(names));
        // Both -1 and 11 give the same name, so midnight has the same name at either end of the
        // index range.
        assertEquals("子时", LunarConverter.getHourName(-1));
        assertEquals("子时", LunarConverter.getHourName(11));
    }

    @Test
    public void constellationChangesOnItsBoundaryDays() {
        // Each pair is the last day of one sign and the first day of the next, with the month
        // first and the day second.
        assertEquals("双鱼座 白羊座", lunar.getConstellation(3, 20) + " " + lunar.getConstellation(3, 21));
        assertEquals("白羊座 金牛座", lunar.getConstellation(4, 19) + " " + lunar.getConstellation(4, 20));
        assertEquals("射手座 摩羯座", lunar.getConstellation(12, 21) + " " + lunar.getConstellation(12, 22));
        assertEquals("摩羯座 水瓶座", lunar.getConstellation(1, 19) + " " + lunar.getConstellation(1, 20));
        // February 29 is accepted.
        assertEquals("双鱼座", lunar.getConstellation(2, 29));
    }

    @Test
    public void lunarYearAndZodiacTurnAtTheLunarNewYear() {
        // The 2020 lunar new year falls on 25 January, so 24 January still belongs to the previous
        // lunar year and its zodiac animal.
        assertEquals("己亥年腊月三十", lunar.getLunarDate(2020, 1, 24));
        assertEquals("庚子年正月初一", lunar.getLunarDate(2020, 1, 25));
        assertEquals("猪 鼠", lunar.getZodiac(2020, 1, 24) + " " + lunar.getZodiac(2020, 1, 25));
        assertEquals("庚子年四月十一", lunar.convertDate(2020, 5, 3));
        // A leap month carries the 闰 mark; 23 May 2020 is the first day of the leap fourth month.
        assertEquals("庚子年闰四月初一", lunar.getLunarDate(2020, 5, 23));
        assertEquals("鼠 猪", lunar.getZodiac(2020) + " " + lunar.getBirthText(2019));
        assertEquals(Arrays.asList("庚", "子"), lunar.getCharsOne(2020, 5));
        assertEquals(Arrays.asList("庚", "辰"), lunar.getCharsTwo(2020, 5));
    }
}
