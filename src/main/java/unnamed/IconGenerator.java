/*
 * Lets the user pick a directory and a pixel size in a file chooser, then renders every IconKey
 * icon, every ImageKind image and a fixed list of icon classes loaded from a jar under the project
 * root into image files. Files are written once for each of four colour-scheme states. The chooser
 * and size field are built once and kept in static fields. All texts, file suffixes and class
 * names are looked up by index in the string table filled by the static initializer. The colour
 * scheme is reset to its defaults after generation.
 */
package unnamed;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.imageio.ImageIO;

import solsavo.AutosizedIcon;
import solsavo.ScalableIcon;

import org.w3c.dom.DOMImplementation;

public class IconGenerator {
    /**
     * Created lazily by the first showIconDialog call and reused afterwards; sizeField is created
     * alongside it, so generateIcons relies on showIconDialog having run first.
     */
    private static FilterFileChooser fileChooser;
    private static ConfiguredTextField sizeField;
    private static final String[] strings;



    // Decodes the string table from two length-prefixed blocks.
    static {
        // Twenty-eight slots are filled in order by two blocks, the first decoded with key 58 and
        // the second with key 43.
        String[] data = new String[28];
        int strCount = 0;
        String s = "";
        int len = s.length();
        int chunk = 21;
        int pos = -1;
        while (true) {
            pos++;
            // The first piece's length is the chunk seed (21, then 10). After each piece, the char
            // at pos holds the next piece's length, and the pos++ at the loop head steps past it.
            String substr = s.substring(pos, pos + chunk);
            data[strCount++] = decodeString(58, decodeChars(substr));
            pos += chunk;
            if (pos >= len) {
                break;
            }
            chunk = s.charAt(pos);
        }
        s = "";
        len = s.length();
        chunk = 10;
        pos = -1;
        while (true) {
            pos++;
            String substr = s.substring(pos, pos + chunk);
            data[strCount++] = decodeString(43, decodeChars(substr));
            pos += chunk;
            if (pos >= len) {
                break;
            }
            chunk = s.charAt(pos);
        }
        strings = data;
    }

    public static void showIconDialog() {
        if (fileChooser == null) {
            fileChooser = new FilterFileChooser(DialogType.CHOOSE, MainWindow.getFrame(), strings[2],
                    EnumSet.of(ChooserOption.STAYUP_PIN), null);
            GridBagPanel panel = fileChooser.getPanel();
            sizeField = new ConfiguredTextField(10, strings[10]);
            sizeField.setText(strings[20]);
            panel.addLabel(strings[3], 33792);
            panel.add(sizeField, 33945);
            fileChooser.setDialogTitle(strings[11]);
            fileChooser.setCurrentDirectory(DialogUtils.getFile());
            fileChooser.setFileSelectionMode(1);
            // Only the action command stored at strings[25] triggers generation. On success,
            // setBusy(false) pairs with the setBusy(true) that ends every showIconDialog call; on
            // failure nothing is called, so the user can correct the input.
            fileChooser.addActionListener(ev -> {
                if (ev.getActionCommand().equals(strings[25])) {
                    File select = fileChooser.getSelectedFile();
                    if (select != null && generateIcons(fileChooser, select)) {
                        fileChooser.setBusy(false);
                    }
                }
            });
        }
        // Runs on every call, including after the first, when the chooser already exists.
        fileChooser.setBusy(true);
    }

    /**
     * Sets a square size, renders for the given configuration and writes to dir/name+size+suffix;
     * for example, name "X" with size 32 gives file X32 followed by strings[23]. An IOException is
     * printed to stderr, and the caller continues with the next icon.
     */
    private static void writeIcon(ScalableIcon ico, int size, File dir, String name, GraphicsConfiguration config,
            DOMImplementation dom, double space) {
        ico.setup(size, size);
        Image image = ico.getImage(config);
        String fileName = name + size;
        try {
            ImageIO.write((RenderedImage) image, strings[12], new File(dir, fileName + strings[23]));
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Returns false after a warning if dir is not a directory or the size is not an integer from
     * 16 to 400 inclusive. For example, "abc" fails parsing, "15" is too small and "400" is
     * accepted. Returns true once all four passes finish.
     */
    private static boolean generateIcons(Component parent, File dir) {
        if (!dir.isDirectory()) {
            String path = dir.getAbsolutePath();
            Dialogs.showWarning(parent, strings[6] + path + strings[0]);
            return false;
        }
        String sizeText = sizeField.getText();
        int size = 0;
        try {
            size = Integer.parseInt(sizeText);
        } catch (NumberFormatException e) {
            Dialogs.showWarning(parent, strings[17]);
            return false;
        }
        if (size < 16) {
            Dialogs.showWarning(parent, strings[18]);
            return false;
        }
        if (size > 400) {
            Dialogs.showWarning(parent, strings[22]);
            return false;
        }
        // A 10x10 image of type 6 (TYPE_4BYTE_ABGR) only supplies a device configuration, so
        // images are made for an off-screen target with alpha rather than for a screen.
        GraphicsConfiguration graphConfig = new BufferedImage(10, 10, 6).createGraphics().getDeviceConfiguration();
        ColorScheme colorScheme = ColorScheme.getInstance();
        // Pass t=0 sets no flag, t=1 inverted, t=2 inverted and dark, t=3 all three. The scheme's
        // state description is appended to every file name of the pass.
        for (int t = 0; t < 4; t++) {
            colorScheme.setInverted(t > 0);
            colorScheme.setDark(t > 1);
            colorScheme.setHighContrast(t > 2);
            String variant = colorScheme.describeState();
            for (IconKey iconKey : IconKey.values()) {
                AutosizedIcon abstractSizedIcon = IconFactory.getIcon(iconKey);
                String iconName = iconKey.name();
                writeIcon(abstractSizedIcon, size, dir, strings[1] + iconName + variant, graphConfig, null, -1.0);
            }
            for (ImageKind imageKind : ImageKind.values()) {
                ImageRenderer renderer = ImageRenderer.forType(imageKind, strings[4]);
                String imageName = imageKind.name();
                writeIcon(renderer, size, dir, strings[13] + imageName + variant, graphConfig, null,
                        imageKind == ImageKind.G ? 2.5 : 1.5);
            }
            // Seven class names, rebuilt in each pass.
            Collection<String> iconClassNames = new ArrayList<>();
            iconClassNames.add(strings[21]);
            iconClassNames.add(strings[9]);
            iconClassNames.add(strings[24]);
            iconClassNames.add(strings[7]);
            iconClassNames.add(strings[5]);
            iconClassNames.add(strings[15]);
            iconClassNames.add(strings[27]);
            URL[] jarPaths = new URL[1];
            File pluginDir = new File(ProjectDirs.getRootDir(), strings[26]);
            File jarFile = new File(pluginDir, strings[8]);
            // If the URL cannot be built, a notice is shown and jarPaths[0] stays null, so that
            // pass skips the jar icons.
            try {
                jarPaths[0] = jarFile.toURI().toURL();
            } catch (MalformedURLException e) {
                Dialogs.showNotice(parent, strings[14]);
            } catch (IllegalArgumentException e) {
                Dialogs.showNotice(parent, strings[16]);
            }
            if (jarPaths[0] != null) {
                URLClassLoader classLoader = new URLClassLoader(jarPaths);
                for (String iconClassName : iconClassNames) {
                    // Each step is null-checked; a class that fails to load, has no constructor
                    // found, or does not yield a ScalableIcon is skipped without a message.
                    Class<?> iconClass = ClassResolver.loadClass(classLoader, iconClassName, null);
                    if (iconClass != null) {
                        Constructor<?> constructor = ClassResolver.findConstructor(iconClass, null);
                        if (constructor != null) {
                            Object iconObj = ClassResolver.newInstance(constructor, null);
                            if (iconObj instanceof ScalableIcon) {
                                writeIcon((ScalableIcon) iconObj, size, dir,
                                        strings[19] + iconClassName + variant, graphConfig, null,
                                        -1.0);
                            }
                        }
                    }
                }
            }
        }
        // Restores the default scheme so the application is not left in the last pass's state.
        colorScheme.setInverted(false);
        colorScheme.setDark(false);
        colorScheme.setHighContrast(false);
        return true;
    }

    /**
     * Only an array shorter than two chars has its first char XORed with octal 0150; longer arrays
     * are returned unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0150;
        }
        return chars;
    }

    // XORs each char with the key mixed with a position-dependent value.
    private static String decodeString(int key, char[] chars) {
        // The position mix repeats every seven chars, so char 7 uses the same value as char 0. The
        // array is altered in place, and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int _key = key;
            switch (i % 7) {
            case 0:
                _key ^= 87;
                break;
            case 1:
                _key ^= 122;
                break;
            case 2:
                _key ^= 46;
                break;
            case 3:
                _key ^= 65;
                break;
            case 4:
                _key ^= 33;
                break;
            case 5:
                _key ^= 6;
                break;
            default:
                _key ^= 104;
            }
            chars[i] ^= _key;
        }
        return new String(chars).intern();
    }

}
