/*
 * Tests OpenDeviceId.getOAID under Robolectric. setUp clears the class's static supplier state and
 * sets a device brand so that each test starts fresh. getOAIDOnWorkerThread makes the call off the
 * test thread while pumping the main looper, so the service connection can arrive. The tests cover
 * reading the OAID from a bound OpenIdsService and then unbinding, a refused bind giving null, and
 * the rejection of a null context or a main-thread call.
 */
package com.umeng.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hwid.OpenIdsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class OpenDeviceIdTest {
    private static final String ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApplication = shadowOf(context);

    @Before
    public void setUp() {
        // OpenDeviceId keeps its supplier for the whole process.
        ReflectionHelpers.setStaticField(OpenDeviceId.class, "deviceIdSupplier", null);
        // The flag is reset together with the supplier, so state left by an earlier test does not
        // reach this one.
        ReflectionHelpers.setStaticField(OpenDeviceId.class, "isInitDeviceIdSupplier", false);
        // The factory test shows this brand gets a HuaweiDeviceIdSupplier, so getOAID goes through
        // that supplier.
        ShadowBuild.setBrand("HUAWEI");
    }

    private String getOAIDOnWorkerThread() throws Exception {
        // The call runs on its own thread because calling it from the test thread throws
        // IllegalStateException, as the last test shows.
        FutureTask<String> task = new FutureTask<>(() -> OpenDeviceId.getOAID(context));
        new Thread(task).start();
        // The main looper is polled every 10 ms until the worker finishes, so the blocked call can
        // get its connection.
        while (!task.isDone()) {
            // The service connection is delivered on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If getOAID threw on the worker, get rethrows that exception wrapped in an
        // ExecutionException.
        return task.get();
    }

    @Test
    public void readsTheOaidFromTheHmsCoreService() throws Exception {
        Intent intent = new Intent(ACTION).setPackage("com.huawei.hwid");
        // Binding an intent with this action and package hands back the OpenIdsService binder,
        // which answers the get-OAID transaction with "oaid-1234".
        shadowApplication.setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.hwid", "OpenIdsService"), new OpenIdsService("oaid-1234"));

        assertEquals("oaid-1234", getOAIDOnWorkerThread());
        // One unbound connection shows that getOAID released its binding after reading.
        assertEquals(1, shadowApplication.getUnboundServiceConnections().size());
    }

    @Test
    public void refusedBindGivesNull() throws Exception {
        // This makes bindService fail for this action.
        shadowApplication.declareActionUnbindable(ACTION);

        assertNull(getOAIDOnWorkerThread());
        // The bind failed, so no connection was created and none was unbound.
        assertTrue(shadowApplication.getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void nullContextOrMainThreadIsRefused() {
        try {
            OpenDeviceId.getOAID(null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Context is null", e.getMessage());
        }
        try {
            // The test itself runs on Robolectric's main thread, so this call is refused.
            OpenDeviceId.getOAID(context);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
