package com.quarevik.misdeed.cartoon.bean;

/**
 * A sort choice of the category screens: data_type is sent with the query, name is shown.
 */
public class ClassType {
    //排序类型
    private String data_type;
    //名称
    private String name;

    public ClassType(String data_type, String name) {
        this.data_type = data_type;
        this.name = name;
    }

    public String getData_type() {
        return data_type;
    }

    public String getName() {
        return name;
    }
}
