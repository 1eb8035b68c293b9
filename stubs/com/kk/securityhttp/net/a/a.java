// Stand-in for the securityhttp library's set-up entry point (no served package): installs the config.
package com.kk.securityhttp.net.a;

import com.kk.securityhttp.core.HttpConfig;

public class a {
    public static void d(HttpConfig config) {
        HttpConfig.setInstance(config);
    }
}
