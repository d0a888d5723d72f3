/*
 * Keeps person entries in preferences through the PreferenceStore base: name parts, a blood
 * string, a boy flag, year, month, day, hour and minute, plus a first-run flag and two unlock
 * flags. A single shared instance is built from MyApp's application object. Collect and record
 * entries live in numbered slots, each key being a prefix plus the in-memory collectCount or
 * recordCount. The give entry uses fixed keys and so holds one person. Each slot getter and setter
 * uses whatever slot its field points at, so setCollectCount or setRecordCount must run before a
 * new entry is written; getCollects and getRecords read the slots back as ExPerson objects.
 */
package com.zalvorix.yuanli.givemenamebmf.Utils;

import android.content.Context;

import com.zalvorix.yuanli.givemenamebmf.MyApp;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;

import java.util.ArrayList;
import java.util.List;

public class PersonStore extends PreferenceStore {
    /**
     * Built on the first getInstance call and kept for the rest of the process.
     */
    private static PersonStore instance;

    /**
     * Slot numbers used to build the collect and record keys. Both start at 0 on each new instance
     * and are not read back from storage. Only setCollectCount, setRecordCount and the list loops
     * change them, so the stored counts and these fields can differ, and the lists stay empty
     * until a count setter runs.
     */
    private int collectCount = 0;
    private int recordCount = 0;

    private PersonStore(Context context) {
        super(context);
    }

    /**
     * synchronized so that two threads calling at once cannot each build their own instance.
     */
    public static synchronized PersonStore getInstance() {
        if (instance == null) {
            instance = new PersonStore(MyApp.getInstance());
        }
        return instance;
    }

    //通过循环recordcount来获取所有的record的值
    public List<ExPerson> getRecords(){
        // Walks slots from the current recordCount down to 1, so the newest slot comes first. The
        // loop steps the field itself and puts it back afterwards, so a second call reads the same
        // slots. Slots with a zero year, month or day, or an empty first or last name, are
        // skipped. If the field is 0, the list is empty.
        List<ExPerson> list = new ArrayList<>();
        ExPerson person;
        int count = recordCount;
        while (recordCount > 0) {
            person = new ExPerson();
            person.setExblood(getExBlood());
            person.setExffname(getExFamilyFirstName());
            person.setExflname(getExFamilyLastName());
            person.setExmfname(getExMotherFirstName());
            person.setExmlname(getExMotherLastName());
            person.setExfname(getExFirstName());
            person.setExlname(getExLastName());
            person.setExisBoy(isExBoy());
            person.setExyear(getExYear());
            person.setExmonth(getExMonth());
            person.setExday(getExDay());
            person.setExhour(getExHour());
            person.setExmin(getExMinute());
            // The check reads the same slot again, because recordCount has not moved yet. A
            // skipped slot still builds a person, but that person is not added.
            if (getExYear() != 0 && getExMonth() != 0 && getExDay() != 0 && !getExFirstName().equals("") && !getExLastName().equals("")) {
                list.add(person);
                LogUtils.error(person.toString());
            }
            recordCount--;
        }
        recordCount = count;
        return list;
    }
    public List<ExPerson> getCollects(){
        // Same walk over the collect slots as getRecords, putting collectCount back afterwards.
        List<ExPerson> list = new ArrayList<>();
        ExPerson person;
        int count = collectCount;
        while (collectCount > 0) {
            person = new ExPerson();
            person.setExblood(getCollectBlood());
            person.setExffname(getCollectFamilyFirstName());
            person.setExflname(getCollectFamilyLastName());
            person.setExmfname(getCollectMotherFirstName());
            person.setExmlname(getCollectMotherLastName());
            person.setExfname(getCollectFirstName());
            person.setExlname(getCollectLastName());

            person.setExisBoy(isCollectBoy());
            person.setExyear(getCollectYear());
            person.setExmonth(getCollectMonth());
            person.setExday(getCollectDay());
            person.setExhour(getCollectHour());
            person.setExmin(getCollectMinute());
            if (getCollectYear() != 0 && getCollectMonth() != 0 && getCollectDay() != 0 && !getCollectFirstName().equals("") &&!getCollectLastName().equals("")) {
                LogUtils.error("utils-->"+person.toString());
                list.add(person);
            }
            // Stepping the field moves every getCollect* call above to the next lower slot on the
            // next pass.
            collectCount--;
        }
        collectCount = count;
        return list;
    }
    //第一次进入程序
    public boolean isFirst() {
        // Uses the one-argument getBoolean, so the value for an unset key comes from
        // PreferenceStore.
        return getBoolean("isFirst");
    }

    public void setFirst(Boolean isFirst) {
        putBoolean("isFirst", isFirst);
    }

    //收藏中
    public int getCollectCount() {
        // Reads the stored count, not the collectCount field, so on a new instance this can return
        // 2 while the field is still 0.
        return getInt("collectcount");
    }

    /**
     * Moves to a new slot: the field and the stored count both become collectCount + 1. Example:
     * getCollectCount() returns 2, setCollectCount(2) makes both 3, and setCollectYear then writes
     * the key Collectyear3.
     */
    public void setCollectCount(int collectCount) {
        this.collectCount=collectCount+1;
        putInt("collectcount", this.collectCount);
    }

    public boolean isCollectBoy() {

        // The key is "CollectisBoy" plus the slot number, for example CollectisBoy3 when
        // collectCount is 3.
        return getBoolean("CollectisBoy" + this.collectCount);
    }

    public void setCollectBoy(boolean collectBoy) {
        putBoolean("CollectisBoy" + collectCount, collectBoy);
    }

    public String getCollectBlood() {
        return getString("Collectblood" + this.collectCount);
    }
    //大吉解锁
    public void setDajiUnlock(boolean isUnLock) {
        putBoolean("isDajiUnlock",isUnLock);
    }

    public boolean isDajiUnlock() {
        // Passes false as the default for the unlock flag.
        return getBoolean("isDajiUnlock",false);
    }
    //中吉解锁
    public void setZhongjiUnlock(boolean isUnLock) {
        putBoolean("isZhongjiUnlock",isUnLock);
    }

    public boolean isZhongjiUnlock() {
        return getBoolean("isZhongjiUnlock",false);
    }

    public void setCollectBlood(String blood) {
        putString("Collectblood" + this.collectCount, blood);
    }

    public String getCollectFamilyFirstName() {
        return getString("Collectffname" + this.collectCount);
    }

    public void setCollectFamilyFirstName(String collectFamilyFirstName) {
        putString("Collectffname" + this.collectCount, collectFamilyFirstName);
    }

    public String getCollectFamilyLastName() {
        return getString("Collectflname" + this.collectCount);
    }

    public void setCollectFamilyLastName(String collectFamilyName) {
        putString("Collectflname" + this.collectCount, collectFamilyName);
    }

    public String getCollectMotherFirstName() {
        return getString("Collectmfname" + this.collectCount);
    }

    public void setCollectMotherFirstName(String collectMotherName) {
        putString("Collectmfname" + this.collectCount, collectMotherName);
    }

    public String getCollectMotherLastName() {
        return getString("Collectmlname" + this.collectCount);
    }

    public void setCollectMotherLastName(String collectMotherLastName) {
        putString("Collectmlname" + this.collectCount, collectMotherLastName);
    }

    public String getCollectLastName() {
        return getString("Collectlname" + this.collectCount);
    }

    public void setCollectLastName(String collectLastName) {
        putString("Collectlname" + this.collectCount, collectLastName);
    }

    public String getCollectFirstName() {
        return getString("Collectfname" + this.collectCount);
    }

    public void setCollectFirstName(String collectFirstName) {
        putString("Collectfname" + this.collectCount, collectFirstName);
    }

    /**
     * A year, month or day of 0 makes getCollects skip this slot, and so does an empty first or
     * last name.
     */
    public int getCollectYear() {
        return getInt("Collectyear" + this.collectCount);
    }

    public void setCollectYear(int collectYear) {
        putInt("Collectyear" + this.collectCount, collectYear);
    }

    public int getCollectDay() {
        return getInt("Collectday" + this.collectCount);
    }

    public void setCollectDay(int collectDay) {
        putInt("Collectday" + this.collectCount, collectDay);
    }

    public int getCollectMinute() {
        return getInt("Collectmin" + this.collectCount);
    }

    public void setCollectMinute(int collectMin) {
        putInt("Collectmin" + this.collectCount, collectMin);
    }

    public int getCollectHour() {
        return getInt("Collecthour" + this.collectCount);
    }

    public void setCollectHour(int collectHour) {
        putInt("Collecthour" + this.collectCount, collectHour);
    }

    public int getCollectMonth() {
        return getInt("Collectmonth" + this.collectCount);
    }

    public void setCollectMonth(int collectMonth) {
        putInt("Collectmonth" + this.collectCount, collectMonth);
    }
    //历史检测
    public int getRecordCount() {

        // Stored count; the recordCount field is kept apart and starts at 0 on a new instance.
        return getInt("recordcount");
    }

    public void setRecordCount(int recordCount) {
            // Same slot step as setCollectCount: the field and the stored recordcount both become
            // recordCount + 1, and the setEx* calls that follow write under that number.
            this.recordCount=recordCount+1;
        putInt("recordcount",this.recordCount);
    }

    public boolean isExBoy() {

        // The key is "exisBoy" plus the current slot number, so the value depends on where
        // setRecordCount or getRecords last left recordCount.
        return getBoolean("exisBoy" + this.recordCount);
    }

    public void setExBoy(boolean isBoy) {

        putBoolean("exisBoy" + this.recordCount, isBoy);
    }

    public String getExBlood() {
        return getString("exblood" + this.recordCount);
    }

    public void setExBlood(String blood) {

        putString("exblood" + this.recordCount, blood);
    }

    public String getExFamilyFirstName() {
        return getString("exffname" + this.recordCount);
    }

    public void setExFamilyFirstName(String familyFirstName) {

        putString("exffname" + this.recordCount, familyFirstName);
    }

    public String getExFamilyLastName() {
        return getString("exflname" + this.recordCount);
    }

    public void setExFamilyLastName(String familyLastName) {
        putString("exflname" + this.recordCount, familyLastName);
    }

    public String getExMotherFirstName() {
        return getString("exmfname" + this.recordCount);
    }

    public void setExMotherFirstName(String motherFirstName) {

        putString("exmfname" + this.recordCount, motherFirstName);
    }

    public String getExMotherLastName() {
        return getString("exmlname" + this.recordCount);
    }

    public void setExMotherLastName(String motherLastName) {
        putString("exmlname" + this.recordCount, motherLastName);
    }

    public String getExLastName() {
        return getString("exlname" + this.recordCount);
    }

    public void setExLastName(String LastName) {
        putString("exlname" + this.recordCount, LastName);
    }

    public void setExFirstName(String firstName) {
        putString("exfname" + this.recordCount, firstName);
    }

    public String getExFirstName() {
        return getString("exfname" + this.recordCount);
    }

    /**
     * getRecords drops a slot whose year, month or day reads 0, or whose first or last name is
     * empty.
     */
    public int getExYear() {
        return getInt("exyear" + this.recordCount);
    }

    public void setExYear(int year) {
        putInt("exyear" + this.recordCount, year);
    }

    public int getExDay() {
        return getInt("exday" + this.recordCount);
    }

    public void setExDay(int day) {
        putInt("exday" + this.recordCount, day);
    }

    public int getExMinute() {
        return getInt("exmin" + this.recordCount);
    }

    public void setExMinute(int min) {
        putInt("exmin" + this.recordCount, min);

    }

    public int getExHour() {
        return getInt("exhour" + this.recordCount);
    }

    public void setExHour(int hour) {
        putInt("exhour" + this.recordCount, hour);
    }

    public int getExMonth() {
        return getInt("exmonth" + this.recordCount);
    }

    public void setExMonth(int month) {
        putInt("exmonth" + this.recordCount, month);
    }

    //送别人的名字
    public boolean isGiveBoy() {

        // The give entry has no slot number: each setGive* call overwrites the single stored
        // value, and no count or list method covers this group.
        return getBoolean("giveisBoy");
    }

    public void setGiveBoy(boolean isBoy) {

        putBoolean("giveisBoy", isBoy);
    }

    public boolean isGiveOne() {

        return getBoolean("giveisOne");
    }

    public void setGiveOne(boolean isOne) {

        putBoolean("giveisOne", isOne);
    }

    public String getGiveBlood() {
        return getString("giveblood");
    }

    public void setGiveBlood(String blood) {

        putString("giveblood", blood);
    }

    public String getGiveFamilyFirstName() {
        return getString("giveffname");
    }

    public void setGiveFamilyFirstName(String familyFirstName) {

        putString("giveffname", familyFirstName);
    }

    public String getGiveFamilyLastName() {
        return getString("giveflname");
    }

    public void setGiveFamilyLastName(String familyLastName) {
        putString("giveflname", familyLastName);
    }

    public String getGiveMotherFirstName() {
        return getString("givemfname");
    }

    public void setGiveMotherFirstName(String motherFirstName) {

        putString("givemfname", motherFirstName);
    }

    public String getGiveMotherLastName() {
        return getString("givemlname");
    }

    public void setGiveMotherLastName(String motherLastName) {
        putString("givemlname", motherLastName);
    }


    public void setGiveFirstName(String firstName) {
        // Unlike the record and collect setters, this key does not depend on any field, so the
        // order of the give calls does not matter.
        putString("givefname", firstName);
    }

    public String getGiveFirstName() {
        return getString("givefname");
    }

    public int getGiveYear() {
        return getInt("giveyear");
    }

    public void setGiveYear(int year) {
        putInt("giveyear", year);
    }

    public int getGiveDay() {
        return getInt("giveday");
    }

    public void setGiveDay(int day) {
        putInt("giveday", day);
    }

    public int getGiveMinute() {
        return getInt("givemin");
    }

    public void setGiveMinute(int min) {
        putInt("givemin", min);

    }

    public int getGiveHour() {
        return getInt("givehour");
    }

    public void setGiveHour(int hour) {
        putInt("givehour", hour);
    }

    /**
     * Unlike getExMonth, this reads the same key whatever values recordCount and collectCount
     * hold.
     */
    public int getGiveMonth() {
        return getInt("givemonth");
    }

    public void setGiveMonth(int month) {
        putInt("givemonth", month);
    }
}
