/*
 * Persists Settings in the record store "cfg" as a single record written with DataOutputStream:
 * three booleans and then two ints. loadSettings reads the same fields in the same order. Each
 * call opens the store and closes it again. When no record exists, the values of a fresh Settings
 * object are returned.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
    private RecordStore store;

    private void openStore() throws RecordStoreException {
        store = RecordStore.openRecordStore("cfg", true);
    }
    
    public final void saveSettings(Settings settings) throws IOException, RecordStoreException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Field order must match loadSettings exactly; the record is 1+1+1+4+4 = 11 bytes, and a
        // new field has to be appended in both methods.
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeBoolean(settings.alertEnabled);
        dos.writeBoolean(settings.jpegEnabled);
        dos.writeBoolean(settings.pluginEnabled);
        dos.writeInt(settings.maxBytes);
        dos.writeInt(settings.bitsPerPixel);
        
        byte[] buf = baos.toByteArray();
        openStore();
        try {
            // The first record added to an empty store gets ID 1, so later saves overwrite that
            // same record.
            int id = 1;
            if (store.getNumRecords() == 0) {
                store.addRecord(buf, 0, buf.length);
            }
            else {
                store.setRecord(id, buf, 0, buf.length);
            }
        }
        finally {
            // Closing in finally releases the store even when adding or setting the record throws.
            closeStore();
        }
    }
    
    // returns the defaults when nothing is stored or reading fails
    public final Settings loadSettings() {
        Settings result = new Settings();
        
        try {
            openStore();
            int id = 1;
            if (store.getNumRecords() != 0) {
                // A record shorter than 11 bytes makes a read throw, and that is caught below.
                // Fields read before the failure keep their stored values, and the rest keep their
                // defaults.
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                result.alertEnabled = dis.readBoolean();
                result.jpegEnabled = dis.readBoolean();
                result.pluginEnabled = dis.readBoolean();
                result.maxBytes = dis.readInt();
                result.bitsPerPixel = dis.readInt();
            }
        }
        catch (Exception e) {
        }
        finally {
            try {
                closeStore();
            }
            catch (RecordStoreException e) {
            }
        }
        return result;
    }
    
    private void closeStore() throws RecordStoreException {
        store.closeRecordStore();
    }
}
