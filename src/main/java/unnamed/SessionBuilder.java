package unnamed;

public class SessionBuilder {
	private static ClientSession cachedInfo;
	private static long lastFetchTime;
	private static int attemptCount;

	private static final int TIMEOUT_MS = 10000;
	/**
	 * One day is 86,400,000 and one week 604,800,000 ms, both within int range.
	 */
	private static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;
	private static final int ONE_WEEK_MS = ONE_DAY_MS * 7;
	private static final int MAX_ATTEMPTS = 15;
	private static final int RETRY_INTERVAL = 300;

	/**
	 * Returns the cached client session, fetching a new one only when none is cached.
	 * <p>
	 * After more than {@code MAX_ATTEMPTS} calls, the cached value is returned as is until a day
	 * has passed since the last fetch. If a week has passed since the last fetch, the cache is
	 * cleared. The fetched response is expected as three colon-separated parts.
	 *
	 * @param code the client code or activation identifier
	 * @param key the authentication key
	 * @param damd additional parameter identifier
	 * @return the ClientSession, or null if none is cached and the fetch fails
	 */
	public static synchronized ClientSession fetchInfo(String code, String key, String damd) {
		long currentTimeMillis = System.currentTimeMillis();
		// On the first call lastFetchTime is 0, so this branch clears the cache and a fetch
		// follows.
		if (currentTimeMillis - lastFetchTime > ONE_WEEK_MS) {
			cachedInfo = null;
			attemptCount = 0;
		} else {
			// Post-increment: the count before this call is compared, so the 17th call after a
			// reset returns the cache without fetching.
			if (attemptCount++ > MAX_ATTEMPTS) {
				if (currentTimeMillis - lastFetchTime > ONE_DAY_MS) {
					attemptCount = 0;
				} else {
					return cachedInfo;
				}
			}
			// Also reached after the daily reset, so a cached session still stops the fetch.
			if (cachedInfo != null) return cachedInfo;
		}
		// Set before fetching, so a failed fetch also starts the day and week windows.
		lastFetchTime = currentTimeMillis;
		String response = HttpUtil.fetchUrl(code, key, damd, TIMEOUT_MS, null, 0, RETRY_INTERVAL);
		// cachedInfo is always null here, so a failed or malformed response returns null.
		if (response != null) {
			int i1 = response.indexOf(':');
			if (i1 > 0) {
				// The third part runs to the end and may itself contain colons.
				int i2 = response.indexOf(':', i1 + 1);
				if (i2 > 0) {
					cachedInfo = new ClientSession(
							response.substring(0, i1),
							response.substring(i1 + 1, i2),
							response.substring(i2 + 1));
				}
			}
		}
		return cachedInfo;
	}

	/**
	 * Serializes the cache state to a colon-delimited string.
	 * <p>
	 * Format: lastFetchTime[:id:key:value]
	 *
	 * @return the serialized string
	 */
	public static synchronized String toCacheString() {
		// A part containing ':' yields more than four parts on restore, and the session is then
		// not restored.
		StringBuilder serialized = new StringBuilder(String.valueOf(lastFetchTime));
		if (cachedInfo != null) {
			serialized.append(":");
			serialized.append(cachedInfo.id);
			serialized.append(":");
			serialized.append(cachedInfo.key);
			serialized.append(":");
			serialized.append(cachedInfo.value);
		}
		return serialized.toString();
	}

	/**
	 * Restores the cache state from a colon-delimited string.
	 * <p>
	 * Does not overwrite an existing session. A last fetch time in the future is reset to 0.
	 *
	 * @param infos the serialized string
	 */
	public static synchronized void restoreFromString(String infos) {
		// split drops trailing empty strings, so "5:a:b:" gives three parts and no session; a
		// string of only colons gives none.
		String[] infosParts = infos.split(":");
		if (infosParts.length < 1) return;
		try {
			lastFetchTime = Long.parseLong(infosParts[0]);
			if (lastFetchTime > System.currentTimeMillis()) {
				// With 0, the next fetchInfo sees more than a week passed and fetches again.
				lastFetchTime = 0;
			}
		} catch (NumberFormatException e) {
			return;
		}
		// The restored time is kept even when the session parts are rejected.
		if (infosParts.length != 4 || cachedInfo != null) return;
		cachedInfo = new ClientSession(infosParts[1], infosParts[2], infosParts[3]);
	}
}
