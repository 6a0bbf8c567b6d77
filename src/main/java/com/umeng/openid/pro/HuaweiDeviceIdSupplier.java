/*
 * Fetches the identifier by binding to a system service and making raw binder transactions instead
 * of using generated stubs. getOAID binds with auto-create and waits up to five seconds for the
 * connection callback to pass over the binder through a blocking queue. It then sends the get-ID
 * transaction and unbinds in finally. An unbound service, a timeout or a remote error all end with
 * a null result.
 */
package com.umeng.openid.pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.umeng.openid.IDeviceIdSupplier;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class HuaweiDeviceIdSupplier implements IDeviceIdSupplier {

    private static final String SERVICE_NAME = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    /**
     * These codes must match the order of methods on the remote interface: the first call code
     * fetches the ID and the next reports the tracking-limit flag.
     */
    private static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_IS_TRACK_LIMITED = IBinder.FIRST_CALL_TRANSACTION + 1;

    @Override
    public String getOAID(Context context) {
        String openId = null;
        OpenIdServiceConnection connection = new OpenIdServiceConnection();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        // Bind HMS core aidl service
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // HMS core service connected
                HmsOpenIdService hmsOpenIdService = new HmsOpenIdService(connection.waitForBinder());
                openId = hmsOpenIdService.getOpenId();
            } catch (InterruptedException e) {
                // The ID is still null, and the interrupt is kept so that the caller can see it.
                Thread.currentThread().interrupt();
            } catch (Exception e) {

            } finally {
                context.unbindService(connection);
            }
        }
        return openId;
    }


    /**
     * Service connect proxy
     */
    private static final class HmsOpenIdService implements IInterface {
        private IBinder remote;

        public HmsOpenIdService(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        /**
         * Get OAID
         */
        public String getOpenId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token is written first so the remote side's interface check
                // accepts the parcel; readException rethrows any exception the service reported
                // before the string is read.
                data.writeInterfaceToken(SERVICE_NAME);
                this.remote.transact(TRANSACTION_GET_ID, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels come from the shared pool and are returned in finally, so a failed
                // transaction does not leak them.
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Get user open device flag
         */
        public boolean isTrackLimited() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_NAME);
                this.remote.transact(TRANSACTION_IS_TRACK_LIMITED, data, reply, 0);
                reply.readException();
                // The service replies with an int, and any nonzero value means tracking is
                // limited.
                return 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Open device ID connection
     */
    private static final class OpenIdServiceConnection implements ServiceConnection {
        boolean used = false;
        private final LinkedBlockingQueue<IBinder> binderQueue;

        private OpenIdServiceConnection() {
            binderQueue = new LinkedBlockingQueue<>();
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The callback arrives on the main thread while getOAID blocks on a worker; the
                // unbounded queue holds the binder whichever side gets there first.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
                //ignore
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder waitForBinder() throws InterruptedException {
            if (used) throw new IllegalStateException();
            used = true;
            // Returns null after five seconds without a callback; the null binder then makes
            // getOpenId throw, which getOAID catches, returning null.
            return this.binderQueue.poll(5, TimeUnit.SECONDS);
        }
    }
}
