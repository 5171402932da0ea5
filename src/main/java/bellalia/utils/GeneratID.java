package bellalia.utils;

/**
 * Makes ids for new reminder rows (ClockReminderGroup.clockgroupid, ClockReminder.clockid).
 */
public class GeneratID {

	private static long lastID = 0;

	/**
	 * Returns a new id on every call: the current time in milliseconds, or one more than the
	 * previous id when several calls fall in the same millisecond. So ids keep growing and never
	 * repeat, even within a loop, and stay far below 32 characters.
	 */
	public static synchronized long getGeneratID() {
		long id = System.currentTimeMillis();
		if (id <= lastID) {
			id = lastID + 1;
		}
		lastID = id;
		return id;
	}
}
