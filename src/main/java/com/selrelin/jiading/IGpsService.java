package com.selrelin.jiading;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The location service's interface (AIDL style, written out in Java): the client sends typed
 * string messages and registers the listener that the service answers through.
 */
public interface IGpsService extends IInterface {

    void onJsonReceive(int what, String json) throws RemoteException;

    void setJsonListener(JsonListener listener) throws RemoteException;

    abstract class GpsServiceStub extends Binder implements IGpsService {
        private static final String DESCRIPTOR = "com.selrelin.jiading.IGpsService";
        static final int TRANSACTION_onJsonReceive = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setJsonListener = IBinder.FIRST_CALL_TRANSACTION + 1;

        public GpsServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGpsService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGpsService) return (IGpsService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onJsonReceive:
                    data.enforceInterface(DESCRIPTOR);
                    onJsonReceive(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setJsonListener:
                    data.enforceInterface(DESCRIPTOR);
                    setJsonListener(JsonListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGpsService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onJsonReceive(int what, String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeString(json);
                    remote.transact(TRANSACTION_onJsonReceive, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setJsonListener(JsonListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_setJsonListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
