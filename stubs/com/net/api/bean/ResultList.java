/*
 * Stand-in for the missing com.net.api HTTP library: a list reply {"list": [...]}.
 */
package com.net.api.bean;

import java.util.List;

public class ResultList<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
