/*
 * Turns the QQ profile returned by Umeng into a platform login. With status 200 and a non-null
 * map, it logs every key=value pair and reads openid, screen_name and profile_image_url. It then
 * builds a sign from "qq", the openid and a fixed salt through AppUtils.encrypt, and calls
 * loginWithPlatform on the parent's LoginActivity. Any other status is only logged.
 */
package com.valbetix.wowlife.activity;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

import com.valbetix.wowlife.util.AppUtils;

import java.util.Locale;
import java.util.Map;

class QqDataListener
    implements SocializeListeners.UMDataListener {

    final QqAuthListener parent;

    QqDataListener(QqAuthListener parent)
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
                // Each value in the map must be non-null, and the three keys read below must be
                // present, or toString throws NullPointerException.
                sb.append(s + "=" + map.get(s).toString() + "\r\n");
            }

            AppUtils.log("getPlatformInfo------>sb.toString():" + sb.toString());
            String openid = map.get("openid").toString();
            String screen_name = map.get("screen_name").toString();
            String profile_image_url = map.get("profile_image_url").toString();
            // request signature: platform + id + salt, hashed
            StringBuffer sb1 = new StringBuffer();
            sb1.append("qq").append(openid).append("YOUR_SIGN_SALT");
            // For an openid of "abc", the encrypted input is "qqabc" followed by the salt; the
            // result is lower-cased with the default locale.
            String sign = AppUtils.encrypt(sb1.toString()).toLowerCase(Locale.getDefault());
            parent.activity.loginWithPlatform("qq", openid, screen_name, profile_image_url, sign);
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
