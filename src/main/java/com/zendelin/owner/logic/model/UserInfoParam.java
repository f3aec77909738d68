/*
 * Plain holder for an app id and a refresh token, both public and unset until a caller fills them.
 */
package com.zendelin.owner.logic.model;

public class UserInfoParam {
    public String appid;
    public String refresh_token;
}
