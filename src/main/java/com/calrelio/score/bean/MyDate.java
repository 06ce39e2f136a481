package com.calrelio.score.bean;

/**
 * The month shown by the exam-date calendar: year, month (0-based, as in Calendar) and day.
 */
public class MyDate {

    private int curYear;
    private int curMonth;
    private int curDay;

    public int getCurYear() {
        return curYear;
    }

    public void setCurYear(int curYear) {
        this.curYear = curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setCurMonth(int curMonth) {
        this.curMonth = curMonth;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }
}
