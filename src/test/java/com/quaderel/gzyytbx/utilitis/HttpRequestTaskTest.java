package com.quaderel.gzyytbx.utilitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.application.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

    /** A request through the app's own task reaches the stand-in, and MainActivity's handler files the units. */
    @Test
    public void unitsOfTheBookReachTheHomeScreensHandler() throws Exception {
        MainActivity main = StartTest.home();
        MainApp.session.unitList = null;
        new HttpRequestTask(main).fetchAllUnit(String.valueOf(100));
        AppHost.runUntil(() -> MainApp.session.unitList != null, 20000);
        assertTrue(MainApp.session.unitList.size() >= 2);
        assertEquals(101, MainApp.session.bookId);
    }

    @Test
    public void readsGzipEncodedAndPlainReplies() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("[0,\"OK\"]".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("[0,\"OK\"]", HttpRequestTask.readResponseText(new ByteArrayInputStream(zipped.toByteArray()), "x-gzip"));
        assertEquals("plain", HttpRequestTask.readResponseText(
                new ByteArrayInputStream("plain".getBytes(StandardCharsets.UTF_8)), null));
    }
}
