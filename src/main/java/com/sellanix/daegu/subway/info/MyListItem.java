/*
 * Holds one list row: an hour plus text before and after it, built up entry by entry through
 * addMin.
 */
package com.sellanix.daegu.subway.info;

public class MyListItem {
    private String mPre = "";
    private int mHour = 0;
    private String mPost = "";

    public MyListItem(String _pre, String _post) {
        mPre = _pre;

        mPost = _post;

    }
    public MyListItem(String _pre, int hour, String _post) {
        mPre = _pre;
        mHour = hour;
        mPost = _post;
    }
    public MyListItem(int hour) {
        mHour = hour;
    }


    public String getPre() {
        return mPre;
    }

    public int getHour() {
        return mHour;
    }

    public String getPost() {
        return mPost;
    }

    /**
     * Appends _pre to mPre unless _pre is the "" literal, otherwise appends _post to mPost, with a
     * space between entries; addMin("05","") then addMin("12","") leaves mPre "05 12".
     */
    public void addMin(String _pre, String _post) {
        if (_pre != "") {
            if (mPre == "")
                mPre += _pre;
            else
                mPre += (" " + _pre);
        } else {
            if (mPost == "")
                mPost += _post;
            else
                mPost += (" " + _post);
        }
    }

}
