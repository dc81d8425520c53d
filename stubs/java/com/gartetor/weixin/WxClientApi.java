package com.gartetor.weixin;

/**
 * A plain stand-in of the WeChat client API: only the type exists, for screens that keep a
 * (never created) client.
 */
public class WxClientApi {
}
