/*
 * Carries a list of name entries together with two string fields, each with a plain getter and
 * setter; the nested GNameBean pairs one name string with a boolean flag.
 */
package com.zalvorix.yuanli.givemenamebmf.bean;

import java.util.List;

public class NameList {
    private String DueIndex;
    private List<GNameBean> GName;

    private String State;
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getDueIndex() {
        return DueIndex;
    }

    public void setDueIndex(String dueIndex) {
        DueIndex = dueIndex;
    }

    public List<GNameBean> getGName() {
        return GName;
    }

    public void setGName(List<GNameBean> gName) {
        GName = gName;
    }

    public static class GNameBean {
        private String Name;
        /**
         * Starts false for every new entry and changes only through setChoose, independent of the
         * name it sits beside.
         */
        private boolean isChoose = false;

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
