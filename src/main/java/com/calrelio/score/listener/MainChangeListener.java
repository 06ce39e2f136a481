package com.calrelio.score.listener;

/**
 * Lets a main tab ask MainActivity to switch tabs. A value of 1 means "go to the home tab".
 */
public interface MainChangeListener {

    void change(int value);
}
