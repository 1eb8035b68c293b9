// Stand-in for the WeChat sign-in SDK: authorises the app id at once and hands back an auth string.
package wechat;

import java.util.UUID;

public class WeChatAuth {

    /**
     * The auth string is the app id, a colon and a random token.
     */
    public static String authorize(String appid) {
        return appid + ":" + UUID.randomUUID().toString().replace("-", "");
    }
}
