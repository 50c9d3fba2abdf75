package com.valbetix.wowlife.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Activity with no body of its own; all behaviour comes from the inherited WXCallbackActivity, and the
 * class and package names are what make it reachable.
 */
public class WXEntryActivity extends WXCallbackActivity {

}
