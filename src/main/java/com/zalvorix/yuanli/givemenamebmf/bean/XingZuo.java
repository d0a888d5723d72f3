/*
 * Holds one zodiac sign's descriptive texts, which ExBaziFragment fills by passing a server reply
 * to Gson's fromJson and then copies into its text views. By default Gson matches JSON keys to
 * these exact field names, so renaming a field such as Emotion or loveaffection changes which key
 * is read. Keys missing from the reply leave the String fields null and constellationid at 0.
 */
package com.zalvorix.yuanli.givemenamebmf.bean;

public class XingZuo {
    private int constellationid;
    /**
     * ExBaziFragment uses this value both as display text and as the key into its icon map, which
     * holds the twelve Chinese sign names ending in 座, so the server must send one of those exact
     * strings.
     */
    private String constellation;
    private String zh;
    private String guardianplanet;//守护星球
    private String myth;
    private String advantages;//优点
    private String disadvantages;//缺点
    private String character;//性格
    private String mind;//心理
    private String loveaffection;//爱情
    private String career;//事业
    private String leisure;//业余
    private String parents;//父母
    private String children;//子女
    private String lucky;//幸运
    /**
     * Unlike the other fields it starts with a capital letter, so under default Gson naming it is
     * filled only from a key spelled Emotion with that capital.
     */
    private String Emotion;
    /**
     * timercre and timerdue are kept as raw strings, with no parsing or format check in this
     * class.
     */
    private String timercre;
    private String timerdue;
    public int getConstellationid() {
        return constellationid;
    }

    public void setConstellationid(int constellationid) {
        this.constellationid = constellationid;
    }
    public String getTimercre() {
        return timercre;
    }

    public void setTimercre(String timercre) {
        this.timercre = timercre;
    }

    public String getTimerdue() {
        return timerdue;
    }

    public void setTimerdue(String timerdue) {
        this.timerdue = timerdue;
    }



    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getGuardianplanet() {
        return guardianplanet;
    }

    public void setGuardianplanet(String guardianplanet) {
        this.guardianplanet = guardianplanet;
    }

    public String getMyth() {
        return myth;
    }

    public void setMyth(String myth) {
        this.myth = myth;
    }

    public String getAdvantages() {
        return advantages;
    }

    public void setAdvantages(String advantages) {
        this.advantages = advantages;
    }

    public String getDisadvantages() {
        return disadvantages;
    }

    public void setDisadvantages(String disadvantages) {
        this.disadvantages = disadvantages;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getMind() {
        return mind;
    }

    public void setMind(String mind) {
        this.mind = mind;
    }

    public String getLoveaffection() {
        return loveaffection;
    }

    public void setLoveaffection(String loveaffection) {
        this.loveaffection = loveaffection;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getLeisure() {
        return leisure;
    }

    public void setLeisure(String leisure) {
        this.leisure = leisure;
    }

    public String getParents() {
        return parents;
    }

    public void setParents(String parents) {
        this.parents = parents;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getLucky() {
        return lucky;
    }

    public void setLucky(String lucky) {
        this.lucky = lucky;
    }

    public String getEmotion() {
        return Emotion;
    }

    public void setEmotion(String emotion) {
        Emotion = emotion;
    }
}
