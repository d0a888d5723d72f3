package com.zalvorix.yuanli.givemenamebmf.Utils;

import com.nlf.calendar.I18n;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.List;

/**
 * 农历工具类：公历日期转农历、干支、生肖、时辰和星座，计算交给 cn.6tail:lunar。
 * 年份的干支和生肖以农历正月初一为界，例如 2020-01-20 属己亥年，2020-01-25 属庚子年。
 */
public class LunarConverter {

    /**
     * 让 lunar 库把内部的名称表换成中文；只做一次，之后再调用不做事。
     */
    public void init() {
        I18n.init();
    }

    /**
     * 农历日期，例如 2020-05-03 为 "庚子年四月十一"；闰月为 "闰四月"。
     */
    public String getLunarDate(int year, int month, int day) {
        return getGanZhiYear(year, month, day) + "年" + getLunarMonthDay(year, month, day);
    }

    public String convertDate(int year, int month, int day) {
        return getLunarDate(year, month, day);
    }

    /**
     * 该日所在农历年的干支，例如 "庚子"。
     */
    public String getGanZhiYear(int year, int month, int day) {
        return Solar.fromYmd(year, month, day).getLunar().getYearInGanZhi();
    }

    public String getLunarYear(int year, int month, int day) {
        return getGanZhiYear(year, month, day);
    }

    /**
     * 农历月和日，例如 "四月十一"。
     */
    public String getLunarMonthDay(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /**
     * 该日所在农历年的生肖，例如 "鼠"。
     */
    public String getZodiac(int year, int month, int day) {
        return Solar.fromYmd(year, month, day).getLunar().getYearShengXiao();
    }

    /**
     * 农历年 year 的生肖，例如 2020 为 "鼠"。
     */
    public String getZodiac(int year) {
        return Lunar.fromYmd(year, 1, 1).getYearShengXiao();
    }

    public String getBirthText(int year) {
        return getZodiac(year);
    }

    public String getYearName(int year) {
        return getZodiac(year);
    }

    /**
     * 时辰名。index = (hour + 1) / 2 - 1：-1 和 11 为 "子时"，0 为 "丑时"，1 为 "寅时" …… 10 为 "亥时"。
     * 第 index 个时辰从 2 * index + 1 点开始。
     */
    public static String getHourName(int index) {
        int hour = (2 * index + 25) % 24;
        return new LunarTime(2000, 1, 1, hour, 0, 0).getZhi() + "时";
    }

    public static String getLunarHour(int index) {
        return getHourName(index);
    }

    public String convertHour(int index) {
        return getHourName(index);
    }

    /**
     * 星座，例如 3 月 21 日为 "白羊座"，3 月 20 日为 "双鱼座"。
     */
    public String getConstellation(int month, int day) {
        // lunar 1.6.3 的 getXingZuo 不会自己初始化名称表，未初始化时返回 "{xz.aries}" 这样的键。
        // 闰年 2000 让 2 月 29 日也有效。
        init();
        return Solar.fromYmd(2000, month, day).getXingZuo() + "座";
    }

    /**
     * 该年该月 1 日所在农历年干支的两个字，例如 2020 年 5 月为 ["庚", "子"]。
     */
    public List<String> getFirstNames(int year, int month) {
        return toChars(Solar.fromYmd(year, month, 1).getLunar().getYearInGanZhi());
    }

    public List<String> getCharsOne(int year, int month) {
        return getFirstNames(year, month);
    }

    /**
     * 该年该月 1 日所在月（按节气分月）干支的两个字，例如 2020 年 5 月 1 日在立夏前，为 ["庚", "辰"]。
     */
    public List<String> getLastNames(int year, int month) {
        return toChars(Solar.fromYmd(year, month, 1).getLunar().getMonthInGanZhi());
    }

    public List<String> getCharsTwo(int year, int month) {
        return getLastNames(year, month);
    }

    private List<String> toChars(String text) {
        List<String> list = new ArrayList<>();
        for (char c : text.toCharArray()) {
            list.add(String.valueOf(c));
        }
        return list;
    }
}
