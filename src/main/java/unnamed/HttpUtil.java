package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;

/** Class which offers various helper methods for establishing and handling HTTP(S) connections. */
public class HttpUtil {
	public static String fetchUrl(String protocol, String host, String path, int timeoutMs, byte[] payload, int payloadSize, final int maxLength) {
		URLConnection connection = null;
		OutputStream dataStream = null;
		InputStream inputStream = null;

		try {
			connection = new URI(protocol, host, path, null).toURL().openConnection();

			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(2 * timeoutMs);
			connection.setDoInput(true);
			connection.setUseCaches(false);

			if (payload != null) {
				connection.setDoOutput(true);
				
				/* Sending: Set the correct headers */
				connection.setRequestProperty(tokens[4], tokens[5]);
				connection.setRequestProperty(tokens[0], Long.toString(payloadSize));

				/* If we get here, we want to send out the given payload */
				dataStream = connection.getOutputStream();
				dataStream.write(payload, 0, payloadSize);
			}

			/* This will block until either we get data, an error, or time out */
			inputStream = connection.getInputStream();

			/*
			 * Did we get a character encoding specified with the answer?
			 * If not, fall back to US-ASCII
			 */
			Charset charset = charsetOf(connection);
			if (charset == null) {
				charset = StandardCharsets.US_ASCII;
			}

			/* Now, read */
			InputStreamReader reader = new InputStreamReader(inputStream, charset);
			StringBuilder responseBuilder = new StringBuilder();
			int bufferSize = 1000;
			char[] buffer = new char[bufferSize];

			int readLength = 0;
			int totalLength = 0;
			while ((readLength = reader.read(buffer, 0, bufferSize)) >= 0) {
				if (readLength > 0) {
					totalLength += readLength;
					/* Do not read more characters than allowed */
					if (totalLength > maxLength) {
						/*
						 * Stop reading and keep what was read before this
						 * chunk
						 */
						break;
					}
					responseBuilder.append(new String(buffer, 0, readLength));
				}
			}
			FileUtil.closeQuietly(reader);

			/* Return the raw response */
			return responseBuilder.toString();
		} catch (IOException ex) {
			return null;
		} catch (URISyntaxException ex) {
			return null;
		} catch (IllegalArgumentException ex) {
			return null;
		} finally {
			/* Let's clean up. Nicely. */
			if (dataStream != null) {
				FileUtil.closeQuietly((Closeable) dataStream);
			}
			if (inputStream != null) {
				FileUtil.closeQuietly(inputStream);
			}

			if (connection != null && connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	private static final String[] tokens;

	static {
		String[] intermediateTokens = new String[6];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char partLength = '\f';
		int index = -1;
		main:
		while (true) {
			int key = 7;
			index++;
			String part = encoded.substring(index, index + partLength);
			int pass = -1;
			while (true) {
				String token = decode(key, prepareKey(part));
				switch (pass) {
				case 0:
					intermediateTokens[count++] = token;
					if ((index += partLength) < length) {
						partLength = encoded.charAt(index);
						break;
					}
					break main;
				default:
					intermediateTokens[count++] = token;
					if ((index += partLength) < length) {
						partLength = encoded.charAt(index);
						continue main;
					}
					/* Second block of encoded tokens */
					encoded = "";
					length = "".length();
					partLength = '\f';
					index = -1;
					break;
				}
				key = 106;
				index++;
				part = encoded.substring(index, index + partLength);
				pass = 0;
			}
		}
		
		tokens = intermediateTokens;
	}
	
	public static Charset charsetOf(URLConnection connection) {
		String contentType = connection.getHeaderField(tokens[2]);
		if (contentType == null) {
			return null;
		}

		String[] split1 = contentType.split("");
		for (String stringPart : split1) {
			stringPart = stringPart.trim();
			
			if (stringPart.toLowerCase(Locale.ENGLISH).startsWith(tokens[1])) {
				stringPart = stringPart.substring(tokens[3].length());

				if (stringPart.startsWith("")) {
					stringPart = stringPart.substring(1);
				}
				if (stringPart.endsWith("")) {
					stringPart = stringPart.substring(0, stringPart.length() - 1);
				}

				try {
					return Charset.forName(stringPart);
				} catch (IllegalCharsetNameException ex) {
					/* Unknown charset name, try the next part */
				} catch (UnsupportedCharsetException uce) {
					/* Unsupported charset, try the next part */
				}
			}
		}
		return null;
	}

	public static String findFreePort() throws IOException {
		ServerSocket serverSocket = null;
		try {
			/* Port 0 lets the system pick a free port */
			serverSocket = new ServerSocket(0);
			return Integer.toString(serverSocket.getLocalPort());
		} finally {
			if (serverSocket != null) FileUtil.closeQuietly(serverSocket);
		}
	}

	private static char[] prepareKey(String key) {
		char[] x = key.toCharArray();
		
		if (x.length < 2) {
			x[0] ^= 0x3a;
		}
		
		return x;
	}
	
	private static String decode(int y, char[] x) {
		for (int i = 0; i < x.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 100;
				break;
			case 1:
				mask = 102;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 39;
				break;
			case 4:
				mask = 66;
				break;
			case 5:
				mask = 32;
				break;
			default:
				mask = 58;
				break;
			}
			x[i] = (char) (x[i] ^ (y ^ mask));
		}
		return new String(x).intern();
	}
}
