/*
 * Holds one money entry's amount and note as text, with a photo url list that starts empty;
 * setmList replaces it with the caller's list.
 */
package com.hg.grzj.bean;

import java.util.ArrayList;

/** One money entry being recorded: amount, note and photo urls. */
public class JiZhangDataBean {

    private String amount;
    private String desc;
    private ArrayList<String> mList = new ArrayList<>();

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    public ArrayList<String> getmList() { return mList; }
    public void setmList(ArrayList<String> mList) { this.mList = mList; }
}
