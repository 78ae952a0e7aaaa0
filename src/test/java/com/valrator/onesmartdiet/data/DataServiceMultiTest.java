package com.valrator.onesmartdiet.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrator.onesmartdiet.common.URL;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import osd.OsdServer;

@RunWith(RobolectricTestRunner.class)
public class DataServiceMultiTest {

    static File data;

    // URL reads osd.base once, when app code first touches it; Robolectric runs @BeforeClass in the sandbox before
    // any test, so the server is up and osd.base set before URL loads
    @BeforeClass
    public static void server() throws Exception {
        data = OsdServer.forTests();
    }

    @Test
    public void getAnswersTheCouponCountsFromTheServersCouponFile() throws Exception {
        Files.writeString(new File(data, "coupons.properties").toPath(), "EVENT7=2/4\n");

        JSONObject counts = new JSONObject(call(URL.GET_COUPON_RD, DataServiceMulti.GET, "coupon", "EVENT7", "email", "a@b.c"));

        assertEquals(2, counts.getInt("currentCnt"));
        assertEquals(4, counts.getInt("totalCnt"));
        assertTrue(new JSONObject(call(URL.GET_COUPON_RD, DataServiceMulti.GET, "coupon", "NONE")).getInt("code") != 200);
    }

    @Test
    public void postOfAnImportWithAWrongCodeAnswersTheJsonError() throws Exception {
        JSONObject answer = new JSONObject(call(URL.POST_DATA_IMPORT, DataServiceMulti.POST, "email", "nobody@b.c", "code", "123456"));

        assertTrue(answer.getInt("code") != 200);
    }

    @Test
    public void noneAddsTheValuesAsPathSegmentsAndAFailedCallAnswersNull() {
        assertTrue(call(URL.BASE + "/fitbit/result", DataServiceMulti.NONE, "id", "AB12CD").contains("AB12CD"));
        assertNull(call(URL.BASE + "/fitbit/result", DataServiceMulti.NONE, "id", "not a path"));
    }

    // one call waits on a server that takes it and never answers (3 s) while another call is answered
    @Test
    public void aCallThatTimesOutAnswersNullWhileAnotherOneIsAnswered() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            silent.setSoTimeout(10000);
            String[] slow = {"none yet"};
            Thread other = new Thread(() -> slow[0] = call("http://127.0.0.1:" + silent.getLocalPort() + "/osd/import",
                    DataServiceMulti.POST, "email", "a@b.c"));
            other.start();
            try (Socket taken = silent.accept()) {
                assertTrue(call(URL.BASE + "/fitbit/result", DataServiceMulti.NONE, "id", "AB12CD").contains("AB12CD"));
                other.join();
            }
            assertNull(slow[0]);
        }
    }

    private static String call(String url, int method, String... pairs) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return new DataServiceMulti().serviceCall(url, method, params);
    }
}
