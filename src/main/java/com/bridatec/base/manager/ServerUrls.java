package com.bridatec.base.manager;

import com.bridatec.base.R;
import com.bridatec.pintu.LsApplication;

/**
 * Holds the API base URL. The string resource api_base_url gives the default; setApiBaseUrl
 * changes it at run time.
 */
public class ServerUrls {
    private static ServerUrls instance;

    private String apiBaseUrl;

    public static synchronized ServerUrls getInstance() {
        if (instance == null) {
            instance = new ServerUrls();
        }
        return instance;
    }

    public String getApiBaseUrl() {
        if (apiBaseUrl == null) {
            apiBaseUrl = LsApplication.getInstance().getString(R.string.api_base_url);
        }
        return apiBaseUrl;
    }

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }
}
