/*
 * Stand-in for the Tencent QQ SDK's callback (com.tencent.tauth.IUiListener): told how a QQ sign-in or
 * share ended.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** The call succeeded; the answer is a JSON object (its toString() is the JSON text). */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
