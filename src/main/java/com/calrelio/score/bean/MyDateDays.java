package com.calrelio.score.bean;

/**
 * One cell of the calendar grid: the day number ("" for a padding cell), whether it is the
 * picked day, and whether it can be picked.
 */
public class MyDateDays {

    private String number;
    private boolean currentDay;
    private boolean checkFalg;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isCheckFalg() {
        return checkFalg;
    }

    public void setCheckFalg(boolean checkFalg) {
        this.checkFalg = checkFalg;
    }
}
