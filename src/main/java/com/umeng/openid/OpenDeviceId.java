/*
 * Returns the device's advertising identifier by choosing a brand-specific supplier once and
 * passing each request to it. The first call asks the factory for a supplier, and later calls
 * reuse that result. Callers must pass a non-null context and must not call from the main thread.
 * Any exception from the supplier becomes a null result.
 */
package com.umeng.openid;

import android.content.Context;
import android.os.Looper;

import com.umeng.openid.pro.DeviceIdSupplierFactory;

/**
 * 调用接口获取oaid
 */
public class OpenDeviceId {
    /**
     * 厂商OAID
     */
    private static IDeviceIdSupplier deviceIdSupplier = null;
    /**
     * 是否走过了初始化阶段
     */
    private static boolean isInitDeviceIdSupplier = false;

    public OpenDeviceId() {

    }

    /**
     * 获取oaid
     * 请不要在主线程调用，主线程直接跳出异常
     */
    public static synchronized String getOAID(Context context) {
        String oaid = null;
        if (context == null) {
            throw new RuntimeException("Context is null");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        initDeviceIdSupplier(context);
        if (deviceIdSupplier != null) {
            try {
                oaid = deviceIdSupplier.getOAID(context);
            } catch (Exception e) {
                oaid = null;
            }
        }
        return oaid;
    }

    /**
     * 根据设备品牌初始化对应厂商的OAID获取实现类
     */
    private static void initDeviceIdSupplier(Context context) {
        if (deviceIdSupplier == null && !isInitDeviceIdSupplier) {
            synchronized (OpenDeviceId.class) {
                if (deviceIdSupplier == null && !isInitDeviceIdSupplier) {
                    deviceIdSupplier = DeviceIdSupplierFactory.createSupplier(context);
                    // Set even when the factory returns null, so an unrecognized brand is probed
                    // only once per process and later calls return null directly.
                    isInitDeviceIdSupplier = true;
                }
            }
        }
    }
}
