package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JTextArea;

import solsavo.Colors;

/**
 * Saves the text of a view ({@link SplitLayout}) to a file chosen in a save dialog: as RTF, in the view's colours
 * when the colour filter (index 1) was chosen and in black otherwise, as PostScript for
 * {@link PrintFormat#PRINT_PS_FILE}, and as plain text for the other formats.
 */
final class FileSaver {
	private FileSaver() {
	}

	/**
	 * Writes the file; returns whether it was written. A failure is shown on the view when report is set, else
	 * written to the messages.
	 */
	static boolean saveFile(PrintFormat format, File file, int filterIndex, boolean report, CharsetDefaults settings,
			SplitLayout view, String title) {
		char[] text = view.getText();
		// The buffer may be longer than the text, so only the first length chars are written; the
		// min keeps a text length above the buffer size from reading past the buffer.
		int length = Math.min(view.getTextLength(), text.length);
		try {
			switch (format) {
			case PRINT_RTF -> {
				// The attributes are cut to the same length as the text; if the view's array is
				// shorter, zero chars pad it.
				char[] attributes = java.util.Arrays.copyOf(view.getAttributes(), length);
				StringBuilder rtf = RtfWriter.buildRtf(text, attributes, length, Font.MONOSPACED, 10, filterIndex == 1,
						false, classifier());
				Files.writeString(file.toPath(), rtf, StandardCharsets.US_ASCII);
			}
			// The PostScript is printed through a print service, with the title as page header.
			case PRINT_PS_FILE -> writePostScript(file, new String(text, 0, length), title);
			default -> Files.writeString(file.toPath(), new String(text, 0, length), StandardCharsets.UTF_8);
			}
			return true;
		} catch (IOException | PrintException e) {
			// The message names the file, so the warning or the message line tells which save
			// failed.
			String message = file.getPath() + ": " + e.getMessage();
			if (report) {
				Dialogs.showWarning((Component) view, message);
			} else {
				MainWindow.append(message + "\n", 0);
			}
			return false;
		}
	}

	/** The colours of the view's attributes: attribute n > 0 shows in palette colour n - 1. */
	private static CharClassifier classifier() {
		ColorScheme scheme = ColorScheme.getInstance();
		// Slot 0 stays null because attribute 0 has no palette colour; e.g. attribute 5 takes
		// palette colour 4, up to attribute 31 with colour 30.
		Color[] colors = new Color[32];
		for (int i = 1; i < colors.length; i++) {
			colors[i] = scheme.deriveColor(scheme.getPaletteColor(i - 1, false));
		}
		return new CharClassifier(colors, new int[0], scheme.getColor(Colors.FG));
	}

	private static void writePostScript(File file, String text, String title) throws IOException, PrintException {
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory
				.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
		if (factories.length == 0) {
			// Thrown as a PrintException so that saveFile reports it like a failed write.
			throw new PrintException("no PostScript output is available");
		}
		JTextArea area = new JTextArea(text);
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
		// The stream is closed once print returns or throws.
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			DocPrintJob job = factories[0].getPrintService(out).createPrintJob();
			// A null title becomes an empty header; the title is a MessageFormat pattern, so
			// braces and single quotes in it are read as pattern syntax.
			job.print(new SimpleDoc(area.getPrintable(new MessageFormat(title == null ? "" : title), null),
					DocFlavor.SERVICE_FORMATTED.PRINTABLE, null), new HashPrintRequestAttributeSet());
		}
	}
}
