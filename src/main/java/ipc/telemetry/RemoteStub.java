/*
 * Receives Binder calls for a local object. The constructor registers it under a descriptor.
 * onTransact checks each incoming call and passes it to dispatchCall when kind is 0, or to
 * dispatchCallWithFlags otherwise. The base dispatch methods throw, so a subclass must override
 * the one its kind selects.
 */
package ipc.telemetry;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public final int kind;

    public RemoteStub(String descriptor, int kind) {
        this.kind = kind;
        switch (kind){
            case 1:
                // Kind 1 ignores the descriptor argument and registers a fixed descriptor string
                // instead.
                attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
                break;
            default:
                attachInterface(this, descriptor);
        }
    }

    public boolean dispatchCall(int methodId, Parcel parcel, Parcel result) {
        throw null;
    }

    public boolean dispatchCallWithFlags(int methodId, Parcel parcel, Parcel result, int flags) {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        switch (kind){
            case 0:
                // 16777215 is IBinder.LAST_CALL_TRANSACTION. Higher codes are system transactions
                // that Binder.onTransact may handle, and any it leaves unhandled still reach
                // dispatch.
                if (code>16777215){
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    // Checks the interface token the caller wrote and throws SecurityException on
                    // a mismatch.
                    data.enforceInterface(getInterfaceDescriptor());
                }

                return dispatchCall(code,data,reply);

            default:
                if (code>16777215){
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }

                return dispatchCallWithFlags(code,data,reply,flags);

        }

    }
}
