/*
 * Persists a saved-game flag and a level in an RMS record store named from the app id. The
 * constructor creates the store and writes an initial record if it has none. save writes the
 * boolean followed by the int. load reads both back into the static fields. Each method opens the
 * store itself and closes it when it is done.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
	private final String storeName;
	private RecordStore store;
	/**
	 * Static and written only by load, so it holds the value from the last successful load.
	 */
	public static int savedLevel;
	public static boolean hasSavedGame;

	static {
		SettingsStore.hasSavedGame = false;
	}

	public SettingsStore(final GameCanvas menu) {
		// Open and close failures are swallowed. An empty store is seeded with false and level 1.
		this.storeName = "MPU000" + AppConfig.appId;
		try {
			this.store = RecordStore.openRecordStore(this.storeName, true);
		} catch (Exception ex) {
		}
		if (!this.hasRecords()) {
			this.save(false, 1);
		}
		try {
			this.store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	private boolean hasRecords() {
		try {
			return this.store.getNumRecords() > 0;
		} catch (RecordStoreException ex) {
			System.out.println(ex);
			ex.printStackTrace();
			return false;
		}
	}

	public final void save(final boolean hasSavedGame, final int last_level) {
		try {
			this.store = RecordStore.openRecordStore(this.storeName, true);
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			dataOutputStream.writeBoolean(hasSavedGame);
			dataOutputStream.writeInt(last_level);
			dataOutputStream.flush();
			final byte[] record = byteArrayOutputStream.toByteArray();
			if (this.store.getNumRecords() > 0) {
				// Overwrite the last record in the store
				int recID = 1;
				// The empty loop leaves recID at the last id the enumeration returns. With a null
				// comparator RMS sets no order, which matters only when more than one record
				// exists.
				for (final RecordEnumeration re = this.store.enumerateRecords(null, null, false); re.hasNextElement(); recID = re.nextRecordId()) {
				}
				this.store.setRecord(recID, record, 0, record.length);
			} else {
				this.store.addRecord(record, 0, record.length);
			}
			byteArrayOutputStream.reset();
			byteArrayOutputStream.close();
			dataOutputStream.close();
			this.store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Problen in Write Setting DB=" + ex);
		}
	}

	public final void load() {
		try {
			this.store = RecordStore.openRecordStore(this.storeName, true);
			// Each record is a 1-byte boolean followed by a 4-byte int, read through a fixed
			// 1500-byte buffer.
			final byte[] in = new byte[1500];
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(in);
			final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			// Reads record ids 1 through the record count. Each record overwrites the statics, so
			// the last one read wins. reset rewinds the stream to offset 0 for the next record.
			for (int p = 1; p <= this.store.getNumRecords(); ++p) {
				this.store.getRecord(p, in, 0);
				SettingsStore.hasSavedGame = dataInputStream.readBoolean();
				SettingsStore.savedLevel = dataInputStream.readInt();
				byteArrayInputStream.reset();
			}
			byteArrayInputStream.close();
			dataInputStream.close();
			this.store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Problen in Read Setting DB=" + ex);
		}
	}
}
