/*
 * Defines a binder interface that carries a result code and an optional Bundle between processes.
 * Stub is the receiving side: onTransact checks the descriptor and unpacks transaction 1 into a
 * call to send, while asInterface gives back the local object when the binder lives in this
 * process and otherwise wraps it in a Proxy. The Proxy here cannot send, so results arrive only
 * through a Stub, either called directly or reached by a transaction.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void send(int i, Bundle bundle);

    public static abstract class ParcelUtils {
        /**
         * A leading int acts as a null flag: zero means the writer sent null and nothing more is
         * read; any other value means the object follows.
         */
        private static <T extends Parcelable> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IResultReceiver {
        /**
         * Both sides must use this exact string; enforceInterface in onTransact rejects a parcel
         * written under another descriptor.
         */
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                return new Proxy(iBinder);
            }
            return (IResultReceiver) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes 1 to 16777215 are Binder's range for user calls, so only those are checked
            // against the descriptor.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // Interface descriptor query
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                send(parcel.readInt(), ParcelUtils.readNullableParcelable(parcel, Bundle.CREATOR));
                return true;
            }
        }

        private static class Proxy implements IResultReceiver {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // app.result.IResultReceiver
            public void send(int i, Bundle bundle) {
                // This proxy does not forward results.
                throw new UnsupportedOperationException();
            }
        }
    }
}
