package com.valbetix.wowlife.activity.wxapi;

import com.umeng.socialize.weixin.c.a_2;

/**
 * Activity with no body of its own; all behaviour comes from the inherited a_2 class, and the
 * class and package names are what make it reachable.
 */
public class WXEntryActivity extends a_2 {

}
