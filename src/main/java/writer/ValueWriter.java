/*
 * Declares writers for long, int and object values that take an adapter, may throw IOException and
 * return a ValueWriter.
 */
package writer;

import java.io.IOException;

import com.Fendanix.Modules.MyAccount.AckListAdapter;

public interface ValueWriter {
    ValueWriter writeLong(AckListAdapter adapter,long value) throws IOException;
    ValueWriter writeInt(AckListAdapter adapter, int value) throws IOException;
    ValueWriter writeObject(AckListAdapter adapter, Object value) throws IOException;
}
