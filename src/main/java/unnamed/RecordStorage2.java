/*
 * Persists one int and one string in the record store named key, opening and closing it around
 * every call. The int has to be written first, since writeInt2 adds a record only to an empty
 * store and writeString adds its record only when exactly one exists, relying on the store handing
 * out IDs 1 and 2 in that order. Both read methods print errors and return -1 or an empty string
 * instead.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage2 {

    private RecordStore store;

    public RecordStorage2() {
    }

    private void open() throws RecordStoreException {
        // The true flag creates the store on first use, in which case it holds zero records.
        store = RecordStore.openRecordStore("key", true);
    }

    public void writeString(String value)
        throws RecordStoreException {

        // Convert data to bytes
        byte[] data = value.getBytes();

        try {
            this.open();

            // With zero records, meaning no int yet, nothing is written; with two records the
            // string in record 2 is replaced.
            if (store.getNumRecords() == 1) {
                store.addRecord(data, 0, data.length);
            } else if (store.getNumRecords() == 2) {
                this.store.setRecord(2, data, 0, data.length);
            }
        } finally {
            this.close();
        }
    }

    public void writeInt2(int value)
        throws IOException, RecordStoreException {

        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        // Encode data to bytes (4 bytes)
        DataOutputStream out;
        (out = new DataOutputStream(bout)).writeInt(value);

        // Get the output data
        byte[] data = bout.toByteArray();

        try {
            this.open();

            // Only store it as the first record
            if (this.store.getNumRecords() == 0) {
                this.store.addRecord(data, 0, data.length);
            }
        } finally {
            this.close();
        }
    }

    public String readString() {

        String value = "";
        byte[] data;

        try {
            this.open();

            // Read the second record when it exists
            if (this.store.getNumRecords() > 1) {
                data = store.getRecord(2);
                value = new String(data);
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        } finally {
            this.close();
        }
        return value;
    }

    public int readInt2() {
        // Returned unchanged when the store is empty or reading fails.
        int value = -1;
        byte[] data;
        ByteArrayInputStream bin;
        DataInputStream din;

        try {
            this.open();

            if (this.store.getNumRecords() != 0) {
                data = this.store.getRecord(1);

                // Decode the integer from the first record
                bin = new ByteArrayInputStream(data);
                din = new DataInputStream(bin);
                // Reads back the four big-endian bytes that writeInt2 produced with
                // DataOutputStream.writeInt.
                value = din.readInt();
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        } finally {
            this.close();
        }
        return value;
    }

    private void close() {
        // Close the record store, ignoring errors
        try {
            store.closeRecordStore();
        } catch (RecordStoreException ioe) {
        }
    }
}
