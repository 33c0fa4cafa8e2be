/*
 * Carries one network state, which is set in the constructor and never changed, as there is no
 * setter.
 */
package com.lannonex.activity.bean;

/**
 * Network change event: 1001 wifi, 1002 mobile data, 1003 no network.
 */
public class NetStateBean {

    private int state;

    public int getState() {
        return state;
    }

    public NetStateBean(int state) {
        this.state = state;
    }
}
