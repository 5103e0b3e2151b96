package com.quarevik.misdeed.manager;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.model.ObservableSubject;

import java.util.Observer;

/**
 * The hub the screens observe. Codes are sent through one ObservableSubject: "d" a follow
 * changed, "e" the reader opened, "f" the task window closed.
 */
public class ApplicationManager {
    private volatile static ApplicationManager mInstance;
    private ObservableSubject mSubject = new ObservableSubject();

    public static ApplicationManager getInstance() {
        if (mInstance == null) {
            synchronized (ApplicationManager.class) {
                if (mInstance == null) {
                    mInstance = new ApplicationManager();
                }
            }
        }
        return mInstance;
    }

    public void addObserver(Observer observer) {
        mSubject.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        mSubject.deleteObserver(observer);
    }

    public void removeAllObserver() {
        mSubject.deleteObservers();
    }

    public void observerUpdata(String code) {
        mSubject.updataSubjectObserivce(code);
    }

    /**
     * The app's cache directory, whose size the user tab shows and clears.
     */
    public String getRootCacheDir() {
        return BookApplication.getInstance().getContext().getCacheDir().getAbsolutePath();
    }
}
