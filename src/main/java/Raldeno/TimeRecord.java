package Raldeno;

/** Name and time pair. */
final class TimeRecord {
	/**
	 * Plain holder with public fields; nothing here checks name or time.
	 */
	public String name;
	public long time;
}
