package com.umeng.openid;

import android.content.Context;

/**
 * 获取厂商OAID
 */
public  interface IDeviceIdSupplier {

    /**
     * get OAID for each manufacturer
     *
     * @param context  ApplicationContext
     * @return OAID
     */
    String getOAID(Context context);
}
