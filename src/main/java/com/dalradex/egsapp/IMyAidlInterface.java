/*
 * Binder IPC contract with one call, getServiceName, which returns a string. Stub is the service
 * side: onTransact answers the descriptor query and, for the getServiceName code, checks the
 * interface token, runs the local method, then writes a no-exception header followed by the
 * string. Proxy is the client side: it writes the token, sends the transaction, then reads the
 * exception header and the string in that same order. asInterface chooses between them, returning
 * the Stub itself when caller and service share a process and a Proxy otherwise.
 */
package com.dalradex.egsapp;

import android.os.IBinder;

/**
 * AIDL接口，用于跨进程调用。
 */
public interface IMyAidlInterface extends android.os.IInterface {
    /**
     * 本地实现了该接口的服务端
     */
    public static abstract class Stub extends android.os.Binder implements com.dalradex.egsapp.IMyAidlInterface {
        /**
         * Both sides must send and check this exact descriptor; changing it on one side only makes
         * enforceInterface reject every call.
         */
        private static final java.lang.String DESCRIPTOR = "com.dalradex.egsapp.IMyAidlInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dalradex.egsapp.IMyAidlInterface interface,
         * generating a proxy if needed.
         * 用于将服务端的Binder对象转换成客户端需要的AIDL接口类型对象的方法。
         */
        public static com.dalradex.egsapp.IMyAidlInterface asInterface(android.os.IBinder obj) {
            // A null binder yields null, so callers must check the result before using it.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dalradex.egsapp.IMyAidlInterface))) {
                return ((com.dalradex.egsapp.IMyAidlInterface) iin);
            }
            // A remote binder, or one registered for a different interface, returns no matching
            // local object, so calls go through a Proxy instead.
            return new com.dalradex.egsapp.IMyAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Built-in query that a client uses to read the descriptor; no request data is
                // read.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getServiceName: {
                    // enforceInterface throws SecurityException if the caller's token differs from
                    // the descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getServiceName();
                    // The reply layout, an exception header then a string, must match the reads in
                    // Proxy.getServiceName.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.dalradex.egsapp.IMyAidlInterface {
            /**
             * 用于保存远程对象
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * @return 接口描述符
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String getServiceName() throws android.os.RemoteException {
                // RPC(Remote Procedure Call)远程过程调用
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                // The try/finally returns both parcels to the pool even if transact or
                // readException throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    // readException rethrows any exception the service side wrote into the reply,
                    // before the string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Transaction codes begin at FIRST_CALL_TRANSACTION; a new method would take the next
         * offset, and both sides must agree on it.
         */
        static final int TRANSACTION_getServiceName = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public java.lang.String getServiceName() throws android.os.RemoteException;
}
