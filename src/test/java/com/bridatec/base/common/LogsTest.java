/*
 * Checks that log reports leave the app as HTTP requests recorded by the shared server: the splash
 * ad's display log, an action log with its callback outcome, a refused action log, and an ad
 * click. Most tests wait on the server's per-path request list through nextRequest. Callback
 * outcomes go into the heard list, which the tests compare as text.
 */
package com.bridatec.base.common;

import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.common.model.ActionLogModel;
import com.bridatec.base.common.model.AdLogModel;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.ui.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Job 16: action logs and ad logs reach the log host (the stand-in server, through the proxy)
 * and the API server.
 */
public class LogsTest extends AppTest {
    /**
     * Callback outcomes in arrival order, so a test can assert the exact sequence as a string such
     * as "[ok]".
     */
    private final List<String> heard = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            heard.add("ok");
        }

        @Override
        public void onFailure(int code, String msg) {
            // A failure is recorded as code and message joined by one space, so code 0 becomes "0
            // " followed by the message.
            heard.add(code + " " + msg);
        }
    };

    @After
    public void acceptLogs() {
        // refuseLogs lives on the server, which is shared by the whole JVM. It is reset after
        // every test, or later tests would have their logs refused.
        server.refuseLogs = false;
    }

    /**
     * Waits for one more request on the path and gives its form fields.
     */
    private static Map<String, String> nextRequest(String path, Runnable action) throws Exception {
        // The count is taken before the action so that requests from earlier tests on the shared
        // server are skipped. The request returned is the one at that index: with 4 earlier
        // requests it is the fifth, index 4.
        int before = server.requests(path).size();
        action.run();
        waitFor(() -> server.requests(path).size() > before);
        return server.requests(path).get(before);
    }

    @Test
    public void shownSplashAdIsLogged() throws Exception {
        Map<String, String> log = nextRequest("/wguplogs.json", () -> Robolectric.buildActivity(MainActivity.class).setup());
        // The data field arrives as URL-encoded JSON. It is decoded and then parsed into a map
        // that keeps the JSON field order, which the string comparison below relies on.
        Map<?, ?> data = new Gson().fromJson(URLDecoder.decode(log.get("data"), "UTF-8"), Map.class);
        assertEquals("{site_id=1, soft_id=1, action=1, position=6, ad_id=887422257, ad_type=7}", data.toString());
    }

    @Test
    public void actionLogIsReported() throws Exception {
        Map<String, String> log = nextRequest("/wglogs.json", () -> ActionLogModel.report(3, null, "game://home", callback));
        // The request can reach the server before the callback has run on the looper, so heard
        // gets a wait of its own.
        waitFor(() -> !heard.isEmpty());
        assertEquals("[ok]", heard.toString());
        assertEquals("3", log.get("actionType"));
        assertEquals("game://home", log.get("url"));
    }

    @Test
    public void refusedActionLogReachesOnFailure() throws Exception {
        server.refuseLogs = true;
        // With refuseLogs set, the report's failure reaches onFailure as code 0 with the message
        // asserted below.
        ActionLogModel.report(3, null, "game://home", callback);
        waitFor(() -> !heard.isEmpty());
        assertEquals("[0 日志上报失败]", heard.toString());
    }

    @Test
    public void adClickIsReported() throws Exception {
        // The form fields carry ad_id and position exactly as the strings passed in.
        Map<String, String> click = nextRequest("ad/report_simulation_click", () -> AdLogModel.reportClick("ad-7", "3"));
        assertEquals("ad-7", click.get("ad_id"));
        assertEquals("3", click.get("position"));
    }
}
