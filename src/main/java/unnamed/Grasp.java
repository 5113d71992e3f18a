package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.SplashScreen;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import nativ.NativeDesktop;

/**
 * The launcher: shows the splash window, whose first paint starts the main window ({@link Main#start}).
 * The first argument, when given, is the initial directory of the Browse panel.
 */
public class Grasp {

	/** Set by the splash window once it has started the main window. */
	static boolean started;

	/**
	 * Set while an error report is made and its dialog opened (the dialog does not wait to be closed); a report that
	 * fails leaves it set, and later errors are only printed.
	 */
	private static boolean reporting;

	public static void main(final String[] args) {
		final long startTime = System.currentTimeMillis();
		// Installed first, so anything thrown later in this start-up is printed too.
		Thread.setDefaultUncaughtExceptionHandler(Grasp::reportError);
		// the scale of the user interface chosen in the GUI Scale dialog, before the first window is made
		FrameSource.applySavedScale();
		final String fbInitDir = args.length > 0 ? args[0] : System.getProperty("user.dir");
		// the install root holds the code in <root>/classes, the native libraries in its bin directory
		final File codeDir = JarLocator.getCodeDirectory(Grasp.class);
		// A code directory with no parent (a filesystem root) is used as the install root itself.
		ProjectDirs.setRootDir(codeDir.getParentFile() == null ? codeDir : codeDir.getParentFile());
		// The load result is not acted on here; it is passed on to the splash window.
		final String libLoadResult = NativeDesktop.loadNativeLibrary(ProjectDirs.getBinDir());
		// the data folders (work, preferences, configuration, log); one that can't be used stops the start
		final String dataDirsProblem = DataDirs.resolveRoot(null);
		if (dataDirsProblem != null) {
			Console.errorLine(dataDirsProblem);
			// The start ends with status 1 before any window is made.
			CompatUtils.exitProcess(1);
		}
		// Windows are made on the event dispatch thread.
		SwingUtilities.invokeLater(() -> showSplash(fbInitDir, libLoadResult, startTime));
	}

	/** An error that nothing handled: printed, and once the main window is up reported with the system information. */
	static void reportError(final Thread thread, final Throwable e) {
		Console.errorWithTrace("Exception in thread \"" + thread.getName() + "\"", e);
		// Until the main window runs, an error is only printed.
		if (!MainWindow.isRunning()) return;
		SwingUtilities.invokeLater(() -> {
			// Read and set only on the event dispatch thread, so an error that comes while a
			// report is being made is printed but not reported.
			if (reporting) return;
			reporting = true;
			final SystemInfoReporter source = new SystemInfoReporter(Version.current().getMajor(),
					Version.current().getSegment(1), Version.current().getSegment(2));
			TextDialog.showTextDialog(source.getParentComponent(), "Error Report", ReportText.ofError(source, e));
			reporting = false;
		});
	}

	static void showSplash(final String fbInitDir, final String libLoadResult, final long startTime) {
		final GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration();
		final double scale = gc.getDefaultTransform().getScaleX();

		// the image given to the java launcher (-splash:), replaced by this window once it shows
		URI imageUri = null;
		final SplashScreen launcherSplash = SplashScreen.getSplashScreen();
		if (launcherSplash != null) {
			final URL url = launcherSplash.getImageURL();
			try {
				imageUri = url.toURI();
			} catch (URISyntaxException e) {
				// no image: the title is drawn instead
			}
		}

		final AppStarter starter = new AppStarter();
		final JFrame dummyFrame = new JFrame(gc);
		dummyFrame.setTitle(VersionInfo.getProductName());

		// the title font: the first TrueType font of the resource directory
		final File[] fonts = ProjectDirs.getResDir().listFiles((dir, name) -> name.endsWith(".ttf"));
		// With no .ttf file, or a directory that can't be listed, the resource directory itself is
		// passed as the font file.
		final File fontFile = fonts != null && fonts.length > 0 ? fonts[0] : ProjectDirs.getResDir();

		final String[] lines = { System.getProperty("java.vm.name"), System.getProperty("java.version") };
		// The window is 480 by 300 times the screen scale, e.g. 720 by 450 at scale 1.5.
		final SplashWindowStarter splash = new SplashWindowStarter(gc, imageUri, VersionInfo.getProductName(),
				new Rectangle2D.Double(0.1, 0.15, 0.8, 0.3), fontFile, java.awt.Font.TRUETYPE_FONT, lines,
				new Rectangle2D.Double(0.1, 0.55, 0.8, 0.2), VersionInfo.getVersion(),
				new Rectangle2D.Double(0.4, 0.82, 0.55, 0.1), scale,
				new Dimension((int) (480 * scale), (int) (300 * scale)), starter, gc, dummyFrame, fbInitDir,
				libLoadResult, startTime);
		splash.addWindowListener(new SplashWindowListener(splash, starter));
		splash.setVisible(true);
		// The launcher's image is closed only after this window is visible, so a splash stays on
		// screen throughout.
		if (launcherSplash != null && launcherSplash.isVisible()) {
			launcherSplash.close();
		}
	}
}
