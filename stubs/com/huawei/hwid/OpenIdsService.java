/*
 * Stand-in for HMS Core's open-device-ID service, which only a Huawei-family device has. Written
 * from HuaweiDeviceIdSupplier's calls alone: it answers the get-OAID transaction with the OAID
 * that it is given.
 */
package com.huawei.hwid;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class OpenIdsService extends Binder {
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    private final String oaid;

    public OpenIdsService(String oaid) {
        this.oaid = oaid;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeString(oaid);
        return true;
    }
}
