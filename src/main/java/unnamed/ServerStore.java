package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps ServerEntry records in the record store "servidores". Each public operation opens the
 * store and then closes it.
 */
public final class ServerStore {
	private RecordStore store;

	private RecordEnumeration records;

	/**
	 * Orders records by name, ignoring case, using the first UTF field. Records that cannot be
	 * read compare as equal.
	 */
	private RecordComparator comparator = new RecordComparator() {
		private ByteArrayInputStream stream;

		private DataInputStream reader;

		public final int compare(byte[] rec1, byte[] rec2) {
			try {
				stream = new ByteArrayInputStream(rec1);
				reader = new DataInputStream(stream);
				String s1 = reader.readUTF().toLowerCase();
				stream = new ByteArrayInputStream(rec2);
				reader = new DataInputStream(stream);
				String s2 = reader.readUTF().toLowerCase();
				int result = s1.compareTo(s2);
				if (result == 0)
					return EQUIVALENT;
				else if (result >= 0)
					return FOLLOWS;
				else
					return PRECEDES;
			} catch (IOException ioe) {
				return EQUIVALENT;
			}
		}
	};

	private void openStore() throws RecordStoreException {
		store = RecordStore.openRecordStore("servidores", true);
		records = store.enumerateRecords(null, comparator, true);
	}

	/**
	 * Record layout is name, host, port as an int, password, and ssl as a boolean. readServer must
	 * read the fields in this same order.
	 */
	public final void save(ServerEntry server) throws IOException,
			RecordStoreException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream writer = new DataOutputStream(out);
		writer.writeUTF(server.name);
		writer.writeUTF(server.host);
		writer.writeInt(server.port);
		writer.writeUTF(server.password);
		writer.writeBoolean(server.ssl);
		byte[] data = out.toByteArray();
		int id = server.id;
		openStore();
		try {
			// An id of 0 adds a new record. Any other id overwrites the record with that id.
			if (id == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(id, data, 0, data.length);
		} finally {
			closeStore();
		}
	}

	public final void delete(ServerEntry server) throws RecordStoreException {
		openStore();
		store.deleteRecord(server.id);
		closeStore();
	}

	private static ServerEntry readServer(int id, byte[] data)
			throws IOException, RecordStoreException {
		ServerEntry server = new ServerEntry();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		DataInputStream reader = new DataInputStream(in);
		server.name = reader.readUTF();
		server.host = reader.readUTF();
		server.port = reader.readInt();
		server.password = reader.readUTF();
		server.ssl = reader.readBoolean();
		server.id = id;
		return server;
	}

	/**
	 * Returns entries sorted by name. Each one carries its record id for a later save or delete.
	 */
	public final Vector loadAll() throws IOException, RecordStoreException {
		Vector result = new Vector();
		openStore();
		try {
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				byte[] data = store.getRecord(id);
				ServerEntry e = readServer(id, data);
				result.addElement(e);
			}
		} finally {
			closeStore();
		}
		return result;
	}

	/**
	 * Destroys the enumeration before closing the store it was built on.
	 */
	private void closeStore() throws RecordStoreException {
		records.destroy();
		store.closeRecordStore();
	}
}
