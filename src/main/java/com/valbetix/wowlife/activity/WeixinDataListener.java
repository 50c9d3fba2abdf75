/*
 * Turns the WEIXIN profile from Umeng into a platform login. On status 200 with a map, it logs
 * every pair and takes unionid as the id, along with nickname and headimgurl. It builds a sign
 * from "wechat", that id and a fixed salt through AppUtils.encrypt, and calls loginWithPlatform
 * with "wechat". Other statuses are only logged.
 */
package com.valbetix.wowlife.activity;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

import com.valbetix.wowlife.util.AppUtils;

import java.util.Locale;
import java.util.Map;

class WeixinDataListener
    implements SocializeListeners.UMDataListener {

    final WeixinAuthListener parent;

    WeixinDataListener(WeixinAuthListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onComplete(int status, Map<String, Object> map)
    {
        if(status == 200 && map != null)
        {
            StringBuilder sb = new StringBuilder();
            for(String s : map.keySet())
            {
                // A null value in the map throws NullPointerException here, before any login call
                // is made.
                sb.append(s + "=" + map.get(s).toString() + "\r\n");
            }

            AppUtils.log("getPlatformInfo------>sb.toString():" + sb.toString());
            // The unionid value fills the openid slot of loginWithPlatform; the name and image
            // keys also differ from the QQ listener's.
            String openid = map.get("unionid").toString();
            String screen_name = map.get("nickname").toString();
            String profile_image_url = map.get("headimgurl").toString();
            // request signature: platform + id + salt, hashed
            StringBuffer sb1 = new StringBuffer();
            sb1.append("wechat").append(openid).append("YOUR_SIGN_SALT");
            String sign = AppUtils.encrypt(sb1.toString()).toLowerCase(Locale.getDefault());
            parent.activity.loginWithPlatform("wechat", openid, screen_name, profile_image_url, sign);
        } else
        {
            AppUtils.log("\u53d1\u751f\u9519\u8bef\uff1a" + status);
        }
    }

    @Override
    public void onStart()
    {
        Toast.makeText(parent.activity, "\u83b7\u53d6\u5e73\u53f0\u6570\u636e\u5f00\u59cb...", Toast.LENGTH_SHORT).show();
    }
}
