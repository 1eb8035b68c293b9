package com.bridatec.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Hands back the device's advertising id (OAID). No vendor OAID service is bundled, so the id is
 * made once per install and kept, as an advertising id is: the same until the app's data is cleared.
 */
public class OaidProvider {

    public interface OaidListener {
        void onOaid(String oaid);

        void onFailure();
    }

    public void requestOaid(Context context, OaidListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("oaid_provider", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        listener.onOaid(oaid);
    }
}
