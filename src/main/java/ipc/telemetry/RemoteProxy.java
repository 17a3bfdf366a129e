/*
 * Sends calls across a Binder to a remote object. A caller gets a request parcel from newParcel,
 * which already carries the interface token, and writes its arguments. It then passes the parcel
 * with a method id to transactAndRead, which returns the reply, or to transactAndForget, which
 * discards it.
 */
package ipc.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    public final int kind;

    public RemoteProxy(IBinder remote, String descriptor, int kind) {
        this.kind = kind;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final Parcel newParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    @Override
    public final IBinder asBinder() {
        switch (kind){
            case 0:
                return remote;
            default: return this.remote;
        }

    }

    /**
     * The request parcel is recycled here in every case. On success the caller owns the returned
     * reply and must recycle it.
     */
    public final Parcel transactAndRead(Parcel data, int methodId) {
        Parcel result = Parcel.obtain();
        try {
            // Flags 0 makes a blocking two-way call that waits for the reply.
            this.remote.transact(methodId, data, result, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            result.readException();
            return result;
        } catch (RuntimeException exception){
            result.recycle();
            throw exception;
        } catch (RemoteException exception) {
            result.recycle();
            throw sneakyThrow(exception);
        } finally {
            data.recycle();
        }
    }

    /**
     * Both parcels are recycled here whatever happens, so nothing is returned.
     */
    public final void transactAndForget(Parcel data, int methodId) {
        Parcel result = Parcel.obtain();
        try {
            this.remote.transact(methodId, data, result, 0);
            result.readException();
        } catch (RemoteException exception) {
            throw sneakyThrow(exception);
        } finally {
            data.recycle();
            result.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
