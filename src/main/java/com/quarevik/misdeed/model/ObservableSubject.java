/*
 * Broadcasts data to registered observers, flagging a change first so every call actually
 * notifies.
 */
package com.quarevik.misdeed.model;

import java.util.Observable;

public class ObservableSubject extends Observable {

    public void updataSubjectObserivce(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
