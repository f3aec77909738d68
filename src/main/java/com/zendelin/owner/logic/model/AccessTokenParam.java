/*
 * Plain holder whose four public fields match the query parameters of WXApi.getAccessToken.
 */
package com.zendelin.owner.logic.model;

public class AccessTokenParam {
    public String appid;
    public String secret;
    public String code;
    public String grant_type;
}
