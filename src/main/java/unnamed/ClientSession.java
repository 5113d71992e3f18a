package unnamed;

/**
 * The session the product's server hands out (see {@link SessionBuilder}): its
 * answer has three colon-separated parts, the server id (its host), the
 * session key (the credentials of later requests) and the value (the path
 * under which updates and reports are requested).
 */
public class ClientSession {
	final String id;
	final String key;
	final String value;

	ClientSession(String id, String key, String value) {
		this.id = id;
		this.key = key;
		this.value = value;
	}

	public String getHost() {
		return id;
	}

	public String getName() {
		return id;
	}

	public String getCredentials() {
		return key;
	}

	/** The session key also identifies the server's build of the session. */
	public String getBuild() {
		return key;
	}

	public String getPath() {
		return value;
	}

	/** Requests are made under the session's path. */
	public String getRequestPrefix() {
		// Adds a slash only when missing: "/v2" and "/v2/" both give "/v2/".
		return value.endsWith("/") ? value : value + "/";
	}

	/** The path names the server's version of the service. */
	public String getVersion() {
		// Searching from before the last character passes over a trailing slash: "/api/v2/" gives
		// "v2/", "/api/v2" gives "v2".
		int slash = value.lastIndexOf('/', value.length() - 2);
		return slash < 0 ? value : value.substring(slash + 1);
	}
}
