/*
 * Picks an identifier supplier from the device brand reported by the build, matching
 * case-insensitively; an empty or unrecognized brand yields null, which callers treat as no
 * identifier available.
 */
package com.umeng.openid.pro;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.openid.IDeviceIdSupplier;

public class DeviceIdSupplierFactory {

    public static IDeviceIdSupplier createSupplier(Context context) {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return null;
        }
        //华为系
        if (brand.equalsIgnoreCase("huawei") ||
                brand.equalsIgnoreCase("honor") || //荣耀依旧使用华为的SDK
                //华为中文名
                brand.equalsIgnoreCase("华为")) {
            return new HuaweiDeviceIdSupplier();
        }
        return null;

    }
}
