package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/** Opens web pages, generated documentation and the JDK documentation in the system browser. */
public final class UrlOpener {
	private UrlOpener() {
	}

	/** Whether the system has a browser that pages can be opened in. */
	public static boolean isSupported() {
		// The order matters: getDesktop must not be called when there is no display or no desktop
		// support.
		return !GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
	}

	public static void open(URI uri, Component parent) {
		if (!isSupported()) {
			// Without a browser the address is shown, so the user can open it by hand.
			Dialogs.showWarning(parent, uri.toString());
			return;
		}
		try {
			Desktop.getDesktop().browse(uri);
		} catch (IOException | UnsupportedOperationException | SecurityException e) {
			Dialogs.showWarning(parent, uri + "\n" + ErrorMessages.messageOf(e));
		}
	}

	public static void open(String url, Component parent) {
		try {
			// Trimmed, so blanks around a pasted address do not fail the parse.
			open(new URI(url.trim()), parent);
		} catch (URISyntaxException e) {
			Dialogs.showWarning(parent, url + "\n" + ErrorMessages.messageOf(e));
		}
	}

	/** Opens a generated page (the documentation of a file, say), naming it in the message if it fails. */
	public static void open(File file, String name, String version, Component parent) {
		// A missing file is reported by its name and version and is not opened.
		if (!file.exists()) {
			Dialogs.showWarning(parent, name + " " + version + ": " + file);
			return;
		}
		open(file.toURI(), parent);
	}

	/** Opens a page of the JDK documentation, the fragment taken relative to its root. */
	public static void showDoc(String urlFragment, Component parent) {
		String root = MainWindow.getInstance().getJdkDocRoot();
		if (root == null || root.isEmpty()) {
			Dialogs.showWarning(parent, urlFragment);
			return;
		}
		try {
			// The root gets a trailing slash and the fragment loses its leading one, so the
			// fragment is taken relative to the root.
			open(UriBuilder.resolveUri(new URI(root.endsWith("/") ? root : root + "/"),
					urlFragment.startsWith("/") ? urlFragment.substring(1) : urlFragment), parent);
		} catch (URISyntaxException e) {
			Dialogs.showWarning(parent, root + "\n" + ErrorMessages.messageOf(e));
		}
	}

	/**
	 * The anchor of a member in a documentation page: the signature without
	 * spaces and, for the old documentation format (up to Java 7), with its
	 * brackets and commas written as dashes.
	 */
	public static String resolve(String signature, String docRoot) {
		String anchor = signature.replaceAll("\\s+", "");
		// A root with "javase/7/" or "/1.6/" in its path has the old format; "javase/8/" has the
		// new one.
		boolean oldFormat = docRoot != null && docRoot.matches(".*(/1\\.[0-7]/|javase/[67]/).*");
		// "foo(int, String[])" becomes "foo-int-String:A-".
		if (oldFormat) anchor = anchor.replace('(', '-').replace(')', '-').replace(',', '-').replace("[]", ":A");
		// In the new format "foo(int,String[])" becomes "foo(int,String%5B%5D)".
		return anchor.replace("[", "%5B").replace("]", "%5D").replace("<", "%3C").replace(">", "%3E");
	}
}
