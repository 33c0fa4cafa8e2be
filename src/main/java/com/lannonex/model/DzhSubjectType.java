/*
 * Maps post-type codes to display names. Declaration order is not index order, so ordinal()
 * differs from getIndex(); origin has ordinal 2 but index 3.
 */
package com.lannonex.model;

public enum DzhSubjectType {
    undefined(-1, "未知"),

    normal(0, "普通"),
    origin(3, "自发"),
    hot(1, "热门"),
    wonderful(2, "精华"),
    potential(4, "潜力"),
    godlike(5, "神"),
    professor(6, "专家");

    private String name;
    private int index;

    private DzhSubjectType(int _index, String _name) {
        this.name = _name;
        this.index = _index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * origin prints as 3_自发.
     */
    public String toString() {
        return String.valueOf(index) + "_" + name;
    }
}
