/*
 * Holds an on-screen anchor and four margins for placing a view. The gravity code 1 to 6 is turned
 * into Android Gravity flags in setGravity, which the constructor also uses. Any other code throws
 * IllegalArgumentException.
 */
package com.dalvilix.milib;

import android.view.Gravity;

/**
 * 位置信息类
 */
public class PositionBean {

    //Gravity样式  分别为 上左,上右,上中,下左,下右,下中 (1,2,3,4,5,6)
    private int mGravity;
    //上边距
    private int mTopMargin;
    //下边距
    private int mBottomMargin;
    //左边距
    private int mLeftMargin;
    //右边距
    private int mRightMargin;

    /**
     * Gravity is set first, so a bad code throws before any margin is stored.
     */
    public PositionBean(int mGravity, int mTopMargin, int mBottomMargin, int mLeftMargin, int mRightMargin) {
        this.setGravity(mGravity);
        this.mTopMargin = mTopMargin;
        this.mBottomMargin = mBottomMargin;
        this.mLeftMargin = mLeftMargin;
        this.mRightMargin = mRightMargin;
    }

    /**
     * Returns the combined Gravity flags, not the 1–6 code, so passing this value back into
     * setGravity would throw.
     */
    public int getGravity() {
        return mGravity;
    }

    //Gravity样式  分别为 上左,上右,上中,下左,下右,下中 (1,2,3,4,5,6)
    public void setGravity(int gravity) {
        // Example: 5 becomes BOTTOM | RIGHT. Gravity.CENTER carries both centring axes, so codes 3
        // and 6 also set the vertical-centre bits next to TOP or BOTTOM.
        switch (gravity){
            case 1:
                mGravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 2:
                mGravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 3:
                mGravity = Gravity.TOP | Gravity.CENTER;
                break;
            case 4:
                mGravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 5:
                mGravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 6:
                mGravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
            default:
                // Zero, negative and out-of-range codes all end here; mGravity keeps its old
                // value.
                throw new IllegalArgumentException("Gravity 参数错误：不存在此参数");
        }
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    /**
     * Margins are stored as given, with no unit conversion or range check, so negatives are kept.
     */
    public void setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
    }

    public int getBottomMargin() {
        return mBottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.mBottomMargin = bottomMargin;
    }

    public int getLeftMargin() {
        return mLeftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.mLeftMargin = leftMargin;
    }

    public int getRightMargin() {
        return mRightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.mRightMargin = rightMargin;
    }

    @Override
    public String toString() {
        return "PositionBean{" +
                "mGravity=" + mGravity +
                ", mTopMargin=" + mTopMargin +
                ", mBottomMargin=" + mBottomMargin +
                ", mLeftMargin=" + mLeftMargin +
                ", mRightMargin=" + mRightMargin +
                '}';
    }
}
