/*
 * Holds one blood type's reading as ten strings that Gson fills by reflection; the class has no
 * setters. The capitalized field names must match the JSON keys exactly, since Gson maps by field
 * name by default. A key missing from the JSON leaves its field null.
 */
package com.zalvorix.yuanli.givemenamebmf.bean;

/**
 * A blood type reading, read by Gson from the blood endpoint.
 * Field names are the JSON keys.
 */
public class Blood {
    private String Type;
    private String Shape;
    private String Hobby;
    private String People;
    private String Optimallack;
    private String Character;
    private String Feelings;
    private String Most;
    private String Lucky;
    private String Evaluation;

    public String getType() {
        return Type;
    }

    public String getShape() {
        return Shape;
    }

    public String getHobby() {
        return Hobby;
    }

    public String getPeople() {
        return People;
    }

    public String getOptimallack() {
        return Optimallack;
    }

    public String getCharacter() {
        return Character;
    }

    public String getFeelings() {
        return Feelings;
    }

    public String getMost() {
        return Most;
    }

    public String getLucky() {
        return Lucky;
    }

    public String getEvaluation() {
        return Evaluation;
    }
}
