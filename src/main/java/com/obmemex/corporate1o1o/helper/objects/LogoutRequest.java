package com.obmemex.corporate1o1o.helper.objects;

/**
 * Logout request: only the base fields (mrt, level, lang, app_version) are sent.
 */
public class LogoutRequest extends BaseRequest {
}
