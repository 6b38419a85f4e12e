/*
 * Stores one string, encoded with DataOutputStream.writeUTF, as record ID 1 of the "i18n" record
 * store and reads it back. Each save and each load opens the store, works on that single record
 * and closes the store in a finally block, so no store is left open between calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Keeps a single string in the first record of the "i18n" record store. */

public final class RecordStorage {

    private RecordStore store;

    public RecordStorage() {
    }

    /**
     * The store is created if it does not exist yet; the handle is kept in store so closeStore can
     * close it later.
     */
    private void openStore() throws RecordStoreException {
        store = RecordStore.openRecordStore("i18n", true);
    }

    public void saveString(String string) throws IOException, RecordStoreException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteArrayOutputStream);
        out.writeUTF(string);
        byte[] data = byteArrayOutputStream.toByteArray();
        openStore();

        try {
            // An empty store gets its record through addRecord, and the first record added to a
            // store gets ID 1. Later saves overwrite ID 1 in place, so the store never holds more
            // than one record.
            if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
            else store.setRecord(1, data, 0, data.length);
        }
        finally { closeStore(); }
    }

    public String loadString() {
        try {
            openStore();
            // Null means nothing has been saved yet; any failure while reading, caught below, also
            // returns null.
            if (store.getNumRecords() == 0) return null;

            // read the stored string back from the first record
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(store.getRecord(1));
            DataInputStream in = new DataInputStream(byteArrayInputStream);
            return in.readUTF();
        }
        catch (Exception e) { return null; }
        finally { closeStore(); }
    }

    private void closeStore() {
        if (store != null) try { store.closeRecordStore(); }
        catch (RecordStoreException rse) {  System.out.println(rse.getMessage()); }
    }
}
