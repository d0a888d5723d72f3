package com.zalvorix.yuanli.givemenamebmf.bean;

/**
 * A zodiac's reading and patron Buddha, read by Gson from the benming endpoint.
 * Field names are the JSON keys.
 */
public class BenMingFo {
    private String Animal;
    private String[] Character;
    private String Fortune;
    private int Lifeid;
    private String Life;
    private String Buddha;

    public String getAnimal() {
        return Animal;
    }

    public String[] getCharacter() {
        return Character;
    }

    public String getFortune() {
        return Fortune;
    }

    public int getLifeid() {
        return Lifeid;
    }

    public String getLife() {
        return Life;
    }

    public String getBuddha() {
        return Buddha;
    }
}
