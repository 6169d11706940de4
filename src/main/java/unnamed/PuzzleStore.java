/*
 * Persists one game in two records of the "puzzle" record store. Record 1 holds grid type, cursor,
 * grid and an optional state, and record 2 holds level, an optional background and elapsed time.
 * The constructor opens the store and fills the public fields only from records whose length
 * matches a known layout, keeping the defaults otherwise. save builds both records in the longer
 * layouts, adds or overwrites them by record id, and then closes the store.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Saves and loads the game state in the "puzzle" record store.
 */
public final class PuzzleStore {

    /**
     * Long.MAX_VALUE has 19 digits, plus one byte each for level and background, which gives 21. A
     * record one byte shorter is read as having no background.
     */
    public static final int valueRecordSize = Long.toString(Long.MAX_VALUE).length() + 2;

    public RecordStore store;

    public byte gridType = 0;
    public byte[] cursor = { 0, 0 };
    public String grid = null;
    public String state = null;
    public byte level = 0;
    public byte background = 0;
    public long elapsedTime = 0;

    /**
     * Opens the record store and loads the saved game, if any.
     */
    public PuzzleStore() {
	try {
	    store = RecordStore.openRecordStore("puzzle", true);
	    // A new or empty store leaves every field at its default, so grid and state stay null.
	    if (store.getNumRecords() == 0) {
		return;
	    }

	    // RMS record ids start at 1, and save adds the grid record first, so it always sits at id
	    // 1.
	    int length = store.getRecordSize(1);
	    byte[] buf = new byte[length];
	    try {
		store.getRecord(1, buf, 0);
	    } catch (ArrayIndexOutOfBoundsException e) {
		return;
	    }

	    /*
	     * gridType : 1byte
	     * cursor : 2bytes
	     * grid : 81bytes
	     * state : 81bytes (optional)
	     * 84 or 165 bytes in total
	     */
	    if (length == 84 || length == 165) {
		// Offsets follow the layout below: gridType at 0, cursor at 1 and 2, grid from 3 to 83,
		// and state from 84 when present. Any other length stops loading before record 2 is read.
		gridType = buf[0];
		cursor[0] = buf[1];
		cursor[1] = buf[2];
		grid = new String(buf, 3, 81);
		if (length == 165) {
		    state = new String(buf, 84, 81);
		}
	    } else {
		return;
	    }

	    if (store.getNumRecords() == 1) {
		return;
	    }

	    length = store.getRecordSize(2);
	    buf = new byte[length];
	    try {
		store.getRecord(2, buf, 0);
	    } catch (ArrayIndexOutOfBoundsException e) {
		return;
	    }
	    /*
	     * level : 1byte
	     * background : 1byte (optional)
	     * elapsedTime : max length of Long.MAX
	     * 20 or 21 bytes in total
	     */
	    if (length == valueRecordSize || length == valueRecordSize - 1) {
		// The level is stored plus one, so a stored byte of 1 reads back as level 0.
		level = (byte) (buf[0] - 1);
		if (length == valueRecordSize) {
		    background = buf[1];
		}
		try {
		    if (length == valueRecordSize) {
			// The digits begin after the level and background bytes. For example,
			// "0000000000000012345" parses as 12345, because leading zeros are accepted.
			elapsedTime = Long.parseLong(new String(buf, 2, length - 2));
		    } else {
			elapsedTime = Long.parseLong(new String(buf, 1, length - 1));
		    }
		} catch (NumberFormatException e) {
		    // Unparsable digits reset the time to zero but keep the level and background already
		    // read.
		    elapsedTime = 0;
		}
	    } else {
		return;
	    }
	} catch (RecordStoreNotFoundException nfe) {
	    return;
	} catch (RecordStoreFullException rsfe) {
	    return;
	} catch (RecordStoreException rse) {
	    return;
	}
    }

    /**
     * save record
     */
    public final void save(byte gridTypeParam, byte[] cursorParam, String gridParam, String stateParam, byte levelParam, long elapsedTimeParam, byte backgroundParam) {
	// The 165-byte form is always written, so gridParam and stateParam must each yield at least 81
	// bytes from getBytes, or arraycopy throws.
	byte[] gridRecord = new byte[165];
	byte[] valueRecord = new byte[valueRecordSize];
	gridRecord[0] = gridTypeParam;
	gridRecord[1] = cursorParam[0];
	gridRecord[2] = cursorParam[1];
	System.arraycopy(gridParam.getBytes(), 0, gridRecord, 3, 81);
	System.arraycopy(stateParam.getBytes(), 0, gridRecord, 84, 81);
	valueRecord[0] = (byte) (levelParam + 1);
	valueRecord[1] = backgroundParam;
	// padZeros widens the time to 19 characters, filling exactly bytes 2 to 20 of the record.
	System.arraycopy(padZeros(Long.toString(elapsedTimeParam)).getBytes(), 0, valueRecord, 2, valueRecordSize - 2);
	try {
	    // addRecord on an empty store assigns id 1, and the next add assigns id 2, matching the
	    // ids the constructor reads.
	    if (store.getNumRecords() == 0) {
		store.addRecord(gridRecord, 0, gridRecord.length);
	    } else {
		store.setRecord(1, gridRecord, 0, gridRecord.length);
	    }
	    if (store.getNumRecords() == 1) {
		store.addRecord(valueRecord, 0, valueRecord.length);
	    } else {
		store.setRecord(2, valueRecord, 0, valueRecord.length);
	    }
	    store.closeRecordStore();
	} catch (RecordStoreException rse) {
	    // Write failures are swallowed, so the caller gets no signal that the game was not saved.
	    return;
	}
    }

    /**
     * zero-pad a String according to the maximum allowed length String of a Long.MAX_VALUE
     */
    public final String padZeros(String num) {
	// For example, "42" gets 17 zeros prepended to reach 19 characters. A string already 19 or
	// more characters long gives a pad of zero or less and is returned unchanged.
	int pad = Long.toString(Long.MAX_VALUE).length() - num.length();
	String res = num;
	for (int i = 0; i < pad; i++) {
	    res = "0" + res;
	}
	return res;
    }
}
