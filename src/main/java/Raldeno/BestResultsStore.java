/*
 * Keeps per-track leaderboards of up to ten results plus track and cup unlock flags, and saves
 * both as one record in the "BestResults" record store. The byte layout is 18 track flags, then 4
 * cup flags, then for each of the 18 tracks a count followed by name, time and flag for each
 * entry. readUnlocks and readRecords must read in the same order that writeUnlocks and saveRecords
 * write. The unlock arrays are static and shared by every instance, while the leaderboards belong
 * to the instance.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class BestResultsStore
{
	/**
	 * Indexed in the same order as trackIdKeys; the track selection screen reads it directly to
	 * decide whether a track can be raced.
	 */
	public static boolean[] unlockedTracks = new boolean[18];

	private static boolean[] unlockedCups = new boolean[4];

	public static final String[] trackIdKeys =
	{
		"TRACK_ID_DESSERT1", "TRACK_ID_DESSERT2", "TRACK_ID_DESSERT3", "TRACK_ID_DESSERT4", "TRACK_ID_DESSERT5",
		"TRACK_ID_LUNA1", "TRACK_ID_LUNA2", "TRACK_ID_LUNA3", "TRACK_ID_LUNA4", "TRACK_ID_LUNA5", "TRACK_ID_LUNA6",
		"TRACK_ID_CITY1", "TRACK_ID_CITY2", "TRACK_ID_CITY3", "TRACK_ID_CITY4", "TRACK_ID_CITY5", "TRACK_ID_CITY6", "TRACK_ID_CITY7",
	};


	public BestResultsStore()
	{
		for (int i = 0; i < 18; ++i)
			this.bestTimes[i] = new Vector();
	}

	/**
	 * Unlocks the track after index, so index 4 opens track 5; index 17 has no next track and is
	 * ignored.
	 */
	public static final void unlockTrack(final int index)
	{
		if (index + 1 >= unlockedTracks.length)
			return;
		unlockedTracks[index + 1] = true;
	}

	/**
	 * Element 0 is the fastest because addResult keeps each list sorted ascending; an empty list
	 * gives 0.
	 */
	public final long getBestTime(final int track)
	{
		final Vector results = this.bestTimes[track];

		if (results.size() > 0)
		{
			final BestResultsStore.BestResultEntry bestTime = (BestResultEntry) results.elementAt(0);
			return bestTime.time;
		}
		return 0;
	}

	/**
	 * Add track leaderboard result
	 * @param track Track index
	 * @param nick Player name
	 * @param time Result time
	 * @return True if new record
	 */
	public final boolean addResult(final int track, final String nick, final long time)
	{
		final BestResultEntry entry = new BestResultEntry();
		entry.name = nick;
		entry.time = time;
		boolean newRecord = false;
		final Vector v = this.bestTimes[track];
		int i = 0;
		// Stops at the first entry strictly slower than the new time, so a new time equal to a
		// stored one goes after it and the earlier result keeps its rank.
		for (; i < v.size(); ++i)
		{
			final BestResultEntry r2 = (BestResultEntry) v.elementAt(i);
			if (entry.time < r2.time)
			{
				newRecord = true;
				break;
			}
		}
		// Example: in a full list whose slowest time is 70, a new time of 80 leaves i at 10 and
		// newRecord false, so nothing is inserted; a new time of 60 goes in before the 70 and the
		// list is cut back to ten.
		if (newRecord || v.size() < 10)
			v.insertElementAt(entry, i);
		if (v.size() > 10)
			v.setSize(10);
		// True whenever the time beats any stored entry, not only the top one.
		return newRecord;
	}


	public final void resetRecords()
	{
		// Restores the defaults: empty leaderboards, with only the first three tracks and the
		// first two cups unlocked; nothing is written until saveRecords runs.
		for (int i = 0; i < 18; i++)
			this.bestTimes[i] = new Vector();
			
		for( int i=0; i < 18; ++i )
			unlockedTracks[i] = ( i < 3 );

		for( int i=0; i < 4; ++i )
			unlockedCups[i] = ( i < 2 );
	}


	public final void loadRecords()
	{
		RecordStore r;
		try
		{
			r = RecordStore.openRecordStore("BestResults", true);
			try
			{
				// A new store has no records, and the single data record always has id 1; values
				// already read stay in memory if reading fails partway.
				if (r.getNumRecords() != 0)
				{
					final DataInputStream input = new DataInputStream(new ByteArrayInputStream(r.getRecord(1)));
					readUnlocks(input);
					readRecords(input);
				}
			}
			finally
			{
				r.closeRecordStore();
			}
		}
		catch (final RecordStoreException e)
		{
		}
		catch (final IOException rse)
		{
		}
	}


	private void readRecords(final DataInputStream input)
	{
		try
		{
			for (int track = 0; track < 18; ++track)
			{
				// Each track's list is replaced as it is read, so a truncated record leaves later
				// tracks with their previous lists.
				final int size = input.readInt();
				this.bestTimes[track] = new Vector();
				for (int i = 0; i < size; ++i)
				{
					final BestResultEntry entry = new BestResultEntry();
					entry.name = input.readUTF();
					entry.time = input.readLong();
					entry.flag = input.readBoolean();
					bestTimes[track].addElement(entry);
				}
			}
		}
		catch (final IOException e)
		{
		}
	}
	
	
	public final void resetAll()
	{
		resetRecords();
		saveRecords();
	}


	public final void saveRecords()
	{
		RecordStore r = null;
		try
		{
			r = RecordStore.openRecordStore("BestResults", true);
		}
		catch (final RecordStoreException e)
		{
		}
		// If the store cannot be opened, nothing is saved.
		if (r == null)
			return;

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream output = new DataOutputStream(baos);
		try
		{
        	writeUnlocks(output);
			for (int track = 0; track < 18; ++track)
			{
				final int size = this.bestTimes[track].size();
				output.writeInt(size);
				for (int i = 0; i < size; ++i)
				{
					final BestResultEntry entry = (BestResultEntry) this.bestTimes[track].elementAt(i);
					output.writeUTF(entry.name);
					output.writeLong(entry.time);
					output.writeBoolean(entry.flag);
				}
			}
		}
		catch (final IOException e)
		{
		}
		final byte[] bytes = baos.toByteArray();
		try
		{
			try
			{
				// Overwrites record 1 when it exists, so the store holds only this one record.
				if (r.getNumRecords() != 0)
					r.setRecord(1, bytes, 0, bytes.length);
				else
					r.addRecord(bytes, 0, bytes.length);
			}
			finally
			{
				r.closeRecordStore();
			}
		}
		catch (final RecordStoreException e)
		{
		}
	}


	private static final void readUnlocks( final DataInputStream input ) throws IOException
	{
        for( int j = 0; j < 18; ++j )
            unlockedTracks[j] = input.readBoolean();
            
        for( int j = 0; j < 4; ++ j )
            unlockedCups[j] = input.readBoolean();
	}


	private static final void writeUnlocks( final DataOutputStream output ) throws IOException
	{
		for( int j = 0; j < 18; ++j )
            output.writeBoolean( unlockedTracks[j] );
			
		for( int j = 0; j < 4; ++j )
			output.writeBoolean( unlockedCups[j] );
	}


	/**
	 * Inner class for one leaderboard row; flag is saved and loaded with each entry.
	 */
	final class BestResultEntry
	{
		/** Player nick */
		String name;
		/** Result time */
		long time;
		boolean flag;
	}

	/**
	 * Field initialisers run before the constructor body, so this array already exists when the
	 * constructor fills it; addResult keeps each list to ten entries.
	 */
	public Vector[] bestTimes = new Vector[18];

}
