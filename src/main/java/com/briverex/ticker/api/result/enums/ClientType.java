/*
 * Client kinds sent as the clientType field of the WeChat login form.
 */
package com.briverex.ticker.api.result.enums;

public enum ClientType {
    ANDROID
}
