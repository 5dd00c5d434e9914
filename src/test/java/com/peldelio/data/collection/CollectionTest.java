/*
 * Robolectric tests of the data-collection library. CollectionModule stores events through
 * DBManager, and UploadDataManager enqueues a unique periodic upload work. That work, or a direct
 * run of UploadDataWork or UploadDataListenerWorker, posts batches as JSON arrays to a local
 * MockWebServer. The worker tests check which rows are deleted, kept or marked after success, HTTP
 * errors and failed connections. setUp resets the static state by reflection, so each test begins
 * with no DBManager, no UploadDataManager and the default count and time.
 */
package com.peldelio.data.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import co.peldelio.CollectionModule;
import co.peldelio.CollectionPackage;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.peldelio.data.collection.constant.WorkParam;
import com.peldelio.data.collection.db.DBManager;
import com.peldelio.data.collection.work.UploadDataListenerWorker;
import com.peldelio.data.collection.work.UploadDataManager;
import com.peldelio.data.collection.work.UploadDataWork;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private CollectionModule module;

    /**
     * Only static fields can be cleared this way, because set(null, ...) needs no instance.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // a new process: the library's singletons start empty
        clear(DataCollectionApplication.class, "app");
        clear(DataCollectionApplication.class, "mDBManager");
        clear(DataCollectionApplication.class, "mUploadDataManager");
        clear(DataCollectionApplication.class, "mHeaderParam");
        clear(DBManager.class, "dbManager");
        clear(UploadDataManager.class, "mInstance");
        // COUNT and TIME are static and tests change them with setCount and setUploadTime, so they
        // are reset here.
        DataCollectionApplication.COUNT = 10;
        WorkParam.TIME = 15;
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new androidx.work.Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Port 0 makes the server pick a free port on loopback, and its URL becomes the library's
        // upload endpoint.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        DataCollectionApplication.setSetUrl(server.url("/collect").toString());
        module = (CollectionModule) new CollectionPackage().createNativeModules(new ReactApplicationContext(app)).get(0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private DBManager db() {
        return DataCollectionApplication.getDBManager();
    }

    private WorkInfo uploadWork() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(UploadDataManager.UPLOAD).get();
        // The last entry is taken because startWork re-enqueues under the same unique name.
        return infos.get(infos.size() - 1);
    }

    private void init() {
        module.init(JavaOnlyMap.of(CollectionModule.APP_NAME, "Reader", CollectionModule.APP_AUTHORIZATION, "Bearer a"));
    }

    @Test
    public void moduleStoresEventsAndThePeriodicWorkUploadsThem() throws Exception {
        // A null map leaves the library uninitialised, so the event is dropped and no DBManager
        // exists.
        module.init(null);
        module.uploadData("before", "{}");
        assertEquals(null, db());

        init();
        assertEquals("Reader", DataCollectionApplication.mHeaderParam.XAppName);
        assertEquals("Android", DataCollectionApplication.mHeaderParam.XOS);
        WorkInfo work = uploadWork();
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        assertEquals(NetworkType.CONNECTED, work.getConstraints().getRequiredNetworkType());
        assertTrue(work.getConstraints().requiresStorageNotLow());
        DBManager first = db();
        // Re-initialising keeps the same DBManager but replaces the app name, which later appears
        // as the X-App-Name header.
        module.init(JavaOnlyMap.of(CollectionModule.APP_NAME, "Other"));
        assertEquals(first, db());

        module.setToken("Bearer b");
        // With a count of 1 and three stored events, the run below posts "open" and "close" and
        // leaves "next" in the table.
        module.setCount(1);
        module.uploadData("open", "{\"book\":1}");
        module.uploadData("close", "{\"book\":2}");
        module.uploadData("next", "{\"book\":3}");
        server.enqueue(new MockResponse().setResponseCode(200));
        // Meeting the constraints and the period delay together makes the driver run the periodic
        // work now.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
        WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(work.getId());

        // The timeout makes the test fail instead of hanging if no request arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("Bearer b", request.getHeader("Authorization"));
        assertEquals("Other", request.getHeader("X-App-Name"));
        assertEquals("free.collection.download.read.ebook.peldelio", request.getHeader("X-App-Identifier"));
        JSONArray body = new JSONArray(request.getBody().readUtf8());
        assertEquals(2, body.length());
        assertEquals("open", body.getJSONObject(0).getString("eventCode"));
        assertEquals(2, body.getJSONObject(1).getJSONObject("payload").getInt("book"));
        assertEquals("[{\"eventCode\":\"next\",\"payload\":{\"book\":3}}]", db().queryByCount(10));

        module.setUploadTime(-5);
        // A negative upload time is stored as 0.
        assertEquals(0, WorkParam.TIME);
        module.setUploadTime(30);
        module.startWork();
        // After setUploadTime(30), startWork re-enqueues the work with a 30-minute repeat
        // interval.
        assertEquals(TimeUnit.MINUTES.toMillis(30), uploadWork().getPeriodicityInfo().getRepeatIntervalMillis());
    }

    private ListenableWorker.Result upload() {
        // This runs doWork directly on this thread, without WorkManager.
        return TestWorkerBuilder.from(app, UploadDataWork.class, new SynchronousExecutor()).build().doWork();
    }

    @Test
    public void uploadKeepsFailedBatchesAndDropsOneTriedThreeTimes() throws Exception {
        init();
        // An empty table fails without any request being sent, which is why the server later
        // counts only 2 requests.
        assertEquals(ListenableWorker.Result.failure(), upload());
        DataCollectionApplication.setCount(0);
        DataCollectionApplication.insertData("a", "1");
        DataCollectionApplication.insertData("b", "2");

        server.enqueue(new MockResponse().setResponseCode(500));
        // After a 500 the row stays uploadable.
        assertEquals(ListenableWorker.Result.failure(), upload());
        assertTrue(db().canUpload(1));
        server.enqueue(new MockResponse().setResponseCode(503));
        assertEquals(ListenableWorker.Result.failure(), upload());
        server.shutdown();
        // With the server shut down the connection fails and nothing is counted. After three
        // failed tries needDelete(1) is true, yet both rows are still present.
        assertEquals(ListenableWorker.Result.failure(), upload());
        assertEquals(2, server.getRequestCount());
        assertTrue(db().needDelete(1));
        assertEquals(2, new JSONArray(db().queryByCount(10)).length());

        // the next run drops "a" and tries "b"
        upload();
        assertEquals("b", new JSONArray(db().queryByCount(10)).getJSONObject(0).getString("eventCode"));
        assertFalse(db().needDelete(1));

        int id = db().getFirstId();
        // Once the first row's state is set to 1 in its own range, the run succeeds.
        db().updateState(id, id, 1);
        assertEquals(ListenableWorker.Result.success(), upload());
    }

    @Test
    public void listenerWorkerPostsAndDeletesItsRangeOrSetsItBack() throws Exception {
        init();
        for (int i = 0; i < 4; i++) {
            DataCollectionApplication.insertData("e" + i, "{}");
        }
        server.enqueue(new MockResponse().setResponseCode(500));
        ListenableWorker worker = TestListenableWorkerBuilder.from(app, UploadDataListenerWorker.class).build();
        assertEquals(ListenableWorker.Result.failure(), worker.startWork().get(5, TimeUnit.SECONDS));
        // After a 500, all four rows can be uploaded again.
        assertTrue(db().canUpload(4));

        server.enqueue(new MockResponse().setResponseCode(200));
        worker = TestListenableWorkerBuilder.from(app, UploadDataListenerWorker.class).build();
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get(5, TimeUnit.SECONDS));
        // the body holds the three rows that the run deletes
        assertEquals(3, new JSONArray(server.takeRequest().getBody().readUtf8()).length());
        assertEquals("e3", new JSONArray(db().queryByCount(10)).getJSONObject(0).getString("eventCode"));

        // a request that can't be built ends the run and sets the marked row back
        DataCollectionApplication.setSetUrl("127.0.0.1/collect");
        worker = TestListenableWorkerBuilder.from(app, UploadDataListenerWorker.class).build();
        assertEquals(ListenableWorker.Result.failure(), worker.startWork().get(5, TimeUnit.SECONDS));
        assertTrue(db().canUpload(1));
    }

    @Test
    public void eventsInsertedWhileAnUploadReadsTheTableAreAllKept() throws Exception {
        init();
        // A second thread reads the table repeatedly while the main thread inserts rows.
        Future<?> reads = Executors.newSingleThreadExecutor().submit(() -> {
            for (int i = 0; i < 200; i++) {
                db().getFirstId();
                db().canUpload(5);
            }
        });
        for (int i = 0; i < 200; i++) {
            module.uploadData("e" + i, "{}");
        }
        // get() rethrows any exception from the reader thread, so a failed read fails the test.
        reads.get();
        // The limit of 1000 is above 200, so every inserted row is read back.
        assertEquals(200, new JSONArray(db().queryByCount(1000)).length());
    }
}
