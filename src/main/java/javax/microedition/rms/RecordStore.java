package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import MG.Engin.J2ME.MMORPGActivity;

/**
 * A J2ME record store kept as one file in the app's private storage, so that it is there again
 * when the app is started anew. Record ids count from 1.
 */
public class RecordStore {
	private final File file;
	private final List<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	/** Throws FileNotFoundException when the store does not exist and is not to be created. */
	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws IOException {
		// Needs MMORPGActivity.instance; the file is getFilesDir()/name.rms.
		RecordStore store = new RecordStore(new File(MMORPGActivity.instance.getFilesDir(),
				recordStoreName + ".rms"));
		if (store.file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(store.file));
			try {
				// Layout: record count, then each record as its length and its bytes, ints as
				// DataOutputStream writes them.
				for (int count = in.readInt(); count > 0; count--) {
					// A cut-off file ends in an EOFException from readInt or readFully.
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					store.records.add(data);
				}
			} finally {
				in.close();
			}
		} else if (createIfNecessary) {
			// Writes an empty store (count 0), so the next open finds the file.
			store.write();
		} else {
			throw new FileNotFoundException("no record store " + recordStoreName);
		}
		return store;
	}

	public byte[] getRecord(int recordId) {
		// Ids start at 1, so id 1 is index 0; a bad id throws IndexOutOfBoundsException. The clone
		// keeps changes by the caller out of the store.
		return records.get(recordId - 1).clone();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
		// Stores a copy, so the caller may reuse data afterwards.
		records.add(copy(data, offset, numBytes));
		write();
		// The new id is the new size: adding to a store of 2 gives id 3.
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws IOException {
		records.set(recordId - 1, copy(newData, offset, numBytes));
		write();
	}

	/** Nothing is left to write: every change is written at once. */
	public void closeRecordStore() {
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] record = new byte[numBytes];
		System.arraycopy(data, offset, record, 0, numBytes);
		return record;
	}

	private void write() throws IOException {
		// Every change rewrites the whole file.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(records.size());
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
		} finally {
			out.close();
		}
	}
}
