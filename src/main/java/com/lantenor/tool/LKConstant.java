/*
 * Shared static configuration for the tool package: the API version, a date format, the names of
 * local cache files for user, login and app data, a secret key, and HTTP endpoints for promo push
 * messages, payment notification, game logs and redeem codes. Push, log and redeem endpoints each
 * come as a pair on two hosts.
 */
package com.lantenor.tool;

import java.text.SimpleDateFormat;

/**
 * 常量配置类<br>
 * 服务器地址
 */
public class LKConstant {
    /** api版本 */
    public static final String API_VERSION = "2.3.0";
    /** 服务器地址 host */
    public static final String server_url = "";
    /** 日期格式 */
    public static SimpleDateFormat sdf = new SimpleDateFormat("");
    /** 本地用户信息存放缓存文件名 */
    public static final String lantenor_user_data = "com.lantenor.userinfo";
    /** 本地用户登录信息存放缓存文件名 */
    public static final String lantenor_login_data = "com.lantenor.passport";
    /** 本地用户app数据缓存文件名 */
    public static final String lantenor_apps_data = "com.lantenor.userapps";
    /** 推送服务器地址body */
    public static final String pushURL = "http://203.0.113.20:8081/gamelog/getpromomsg.do";
    /**
     * Same request path as pushURL, served from a different host.
     */
    public static final String pushURL2 = "http://gamelog-cn.example:8081/gamelog/getpromomsg.do";

    /** 支付通知地址 */
    public static final String checkout_url = "http://203.0.113.10:8081/pay/googlenotify.do";

    /** 密钥 */
    public static final String secretkey = "YOUR_SECRET_KEY";
    /** 日志服务器 */
    public static final String logUrl = "http://203.0.113.20:8081/gamelog/gamelog.do";
    /**
     * Same log path as logUrl, on the second host.
     */
    public static final String logUrl2 = "http://gamelog-cn.example:8081/gamelog/gamelog.do";
    /** 兑换码服务器 */
    public static final String codeURL = "http://203.0.113.20:8081/gamelog/usecdkey.do";
    /**
     * Same redeem path as codeURL, on the second host.
     */
    public static final String codeURL2 = "http://gamelog-cn.example:8081/gamelog/usecdkey.do";

}
