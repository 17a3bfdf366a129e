/*
 * Client side of a Binder call: newRequestParcel starts a request stamped with the interface
 * descriptor, the caller writes its arguments, then transact sends it under a method code and
 * hands back the reply.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    public final IBinder binder;

    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.binder = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * The caller must write arguments after the token and pass this parcel to transact, which
     * recycles it.
     */
    public final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * The request is always recycled; on success the caller owns the reply and must recycle it,
     * and on failure the reply is recycled before rethrowing.
     */
    public final Parcel transact(Parcel request, int methodCode) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(methodCode, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw (e);
        } finally {
            request.recycle();
        }
        return reply;
    }

}
