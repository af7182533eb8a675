/*
 * Lets a result code and Bundle be delivered back through a binder. Writing it to a parcel creates
 * a ReceiverBinder on first use and sends its binder; reading from a parcel gives an instance that
 * holds the other side's interface. Results arriving at a ReceiverBinder reach onReceiveResult,
 * posted through the handler when there is one; the only constructor sets the handler to null, so
 * the call runs directly on the calling thread.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        @Override // android.os.Parcelable.Creator
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override // android.os.Parcelable.Creator
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    final boolean finished;
    final Handler handler;
    IResultReceiver receiver;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    ResultReceiver(Parcel in) {
        this.finished = false;
        this.handler = null;
        // asInterface yields the local ReceiverBinder when the binder comes from this process, or
        // a Proxy otherwise.
        this.receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    /**
     * Does nothing by default; subclasses override it to act on each result.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Locked so two threads writing at once cannot each create a ReceiverBinder; every write
        // then carries the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new ReceiverBinder();
            }
            out.writeStrongBinder(this.receiver.asBinder());
        }
    }

    class ReceiverBinder extends IResultReceiver.Stub {
        @Override // app.result.IResultReceiver
        public void send(int resultCode, Bundle resultData) {
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override // java.lang.Runnable
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }
}
