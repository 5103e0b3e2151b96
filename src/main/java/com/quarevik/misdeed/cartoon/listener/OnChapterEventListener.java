/*
 * Callbacks for moving to the previous or the next chapter.
 */
package com.quarevik.misdeed.cartoon.listener;

public interface OnChapterEventListener {
    void lastChapter();
    void nextChapter();
}
