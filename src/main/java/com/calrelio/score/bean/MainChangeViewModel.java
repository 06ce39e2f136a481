/*
 * Keeps one integer LiveData per ViewModel instance, created lazily with an initial value of 0.
 */
package com.calrelio.score.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MainChangeViewModel extends ViewModel {

    private MutableLiveData<Integer> mutableSelectValue;

    public MutableLiveData<Integer> getShowValue() {
        // Only the first call creates and seeds the value; later calls return the same object, so
        // observers never see it reset.
        if (mutableSelectValue == null) {
            mutableSelectValue = new MutableLiveData<>();
            mutableSelectValue.setValue(0);
        }
        return mutableSelectValue;
    }

}
