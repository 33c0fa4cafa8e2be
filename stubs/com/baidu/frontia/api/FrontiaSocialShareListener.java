/*
 * Stand-in for the Baidu Frontia SDK's share callback (com.baidu.frontia.api.FrontiaSocialShareListener).
 */
package com.baidu.frontia.api;

public interface FrontiaSocialShareListener {

    void onSuccess();

    void onFailure(int errCode, String errMsg);

    void onCancel();
}
