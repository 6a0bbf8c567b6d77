/*
 * Checks which supplier DeviceIdSupplierFactory.createSupplier picks for each device brand. Each
 * loop sets the brand through ShadowBuild before every call, so one test covers several brands.
 */
package com.umeng.openid.pro;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdSupplierFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void huaweiFamilyBrandsInAnyCaseGetTheHuaweiSupplier() {
        // Upper case, lower case and a non-Latin name all map to the same supplier type.
        for (String brand : new String[]{"HUAWEI", "honor", "华为"}) {
            ShadowBuild.setBrand(brand);
            assertTrue(brand, DeviceIdSupplierFactory.createSupplier(context) instanceof HuaweiDeviceIdSupplier);
        }
    }

    @Test
    public void otherOrEmptyBrandGetsNoSupplier() {
        // An empty brand gives null, just as an unrecognised brand does.
        for (String brand : new String[]{"samsung", ""}) {
            ShadowBuild.setBrand(brand);
            assertNull(brand, DeviceIdSupplierFactory.createSupplier(context));
        }
    }
}
