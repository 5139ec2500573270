/*
 * Holds app-wide settings as public static fields that are not final, so any code can reassign
 * them at run time. They cover live-chat and portal hosts with URLs built from them, a parallel
 * UAT set, a holiday list, flag strings, a cache key name, and payment-method links in English and
 * Traditional Chinese.
 */
package com.obmemex.corporate1o1o.data;

public class AppConfig {
    
    /**
     * Has no initialiser, so it starts false until some code assigns it.
     */
    public static boolean DEBUG_MODE;
    
    public static String LIVECHAT_HOST = "livechat.example";
    /**
     * These URLs are built once, when the class initialises, so reassigning LIVECHAT_HOST later
     * leaves all three pointing at the old host.
     */
    public static String LIVECHAT_EMAIL_URL = "http://" + LIVECHAT_HOST + "/email/";
    public static String LIVECHAT_MAINT_WEBFORM_URL = "http://" + LIVECHAT_HOST + "/maintweform/";
    public static String LIVECHAT_CHAT_URL = "http://" + LIVECHAT_HOST + "/chat/";
    
    public static String CORPORATE_HOST = "portal.example";
    
    public static String CHAT_APP_NAME = "iChat";
    
    public static String UAT_LIVECHAT_HOST = "uat-livechat.example";
    /**
     * The same rule holds for the UAT set: these are built from UAT_LIVECHAT_HOST at class
     * initialisation, and they sit under a chat-resources path that the production URLs lack.
     */
    public static String UAT_LIVECHAT_EMAIL_URL = "http://" + UAT_LIVECHAT_HOST + "/chat-resources/email/";
    public static String UAT_LIVECHAT_MAINT_WEBFORM_URL = "http://" + UAT_LIVECHAT_HOST + "/chat-resources/maintweform/";
    public static String UAT_LIVECHAT_CHAT_URL = "http://" + UAT_LIVECHAT_HOST + "/chat-resources/chat/";
    
    public static String UAT_CORPORATE_HOST = "uat-portal.example";
    public static String UAT_CHAT_APP_NAME = "iChat_uat";
    
    //公眾假日
    public static String  HOLIDAY_DATES = "170102;170128;170130;170131;170404;170414;170415;" +
            "170417;170501;170503;170530;170701;171002;171005;171028;171225;171226";
    
    public static String DEFAULT_FLAG = "N";
    
    public static String SHOW_PREMIUM_CAT = "Y";
    
    public static String CATEGORY_LIST_KEY = "BUN_CATEGORY_LIST";
    
    public static boolean ENABLE_FLAG= true;
    
    // Payment constant link
    public static String PAYMENT_HSIM_EN_URL = "http://www.carrier.example/en/Payment-Method-H-SIM";
    public static String PAYMENT_HSIM_TC_URL = "http://www.carrier.example/tc/Payment-Method-H-SIM";
    public static String PAYMENT_MOBILE_EN_URL = "http://brand.example/e/payment_method_m";
    public static String PAYMENT_MOBILE_TC_URL = "http://brand.example/c/payment_method_m";
    public static String PAYMENT_CSIM_EN_URL = "http://www.carrier.example/en/Payment-Method-C-SIM";
    public static String PAYMENT_CSIM_TC_URL = "http://www.carrier.example/tc/Payment-Method-C-SIM";
    public static String PAYMENT_EN_URL = "http://brand.example/e/payment_method_e";
    public static String PAYMENT_TC_URL = "http://brand.example/c/payment_method_e";
    
}
