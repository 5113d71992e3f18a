package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.text.NumberFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import solsavo.tool.SolsaVoDialog;

public class ZipBrowserDialog extends SolsaVoDialog
{

    private final static String[] lookupStrings;

    // Decodes the packed string table; each chunk is preceded by its length.
    static
    {
        final String[] result = new String[52];
        final String[] packedSegments = {"", ""};
        final char[] firstChunkLengths = {'\u001b', '\u0005'};
        final int[] keys = {60, 69};
        int count = 0;

        for (int segment = 0; segment < packedSegments.length; segment++)
        {
            final String packed = packedSegments[segment];
            char chunkLength = firstChunkLengths[segment];
            int index = 0;

            while (true)
            {
                final String chunk = packed.substring(index, index + chunkLength);
                result[count++] = decode(keys[segment], toChars(chunk));

                index += chunkLength;
                if (index >= packed.length())
                {
                    break;
                }
                chunkLength = packed.charAt(index);
                index++;
            }
        }

        lookupStrings = result;
    }

    final static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    static
    {
        numberFormat.setGroupingUsed(true);
    }

    final static DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(lookup(45));

    private static final FileFilter allFilesFilter = new PatternFileFilter(
        lookup(43),
        lookup(23));

    private static final FileFilter sourceFilter = new ExtensionFileFilter(
        lookup(11),
        lookup(1));

    private static final FileFilter classFilter = new ExtensionFileFilter(
        lookup(30),
        lookup(44));

    final JTable table;
    private final ResizableMenuItem saveMenuItem;
    private final ActionButton2 extractButton;

    private File currentFile;
    ZipFile zipFile;
    File tempFile;

    final JLabel statusLabel;
    long statusTime;

    private CharsetFileChooser saveDialog;
    private CharsetFileChooser openDialog;

    SortOrder sortOrder = SortOrder.SORT_ORIGINAL;

    private JComboBox<String> charsetCombo;

    static String describeCharsetError(final IllegalArgumentException e, final Charset charset)
    {
        final String str = lookup(20);
        if (!(e.getCause() instanceof MalformedInputException)) return null;

        else if (charset != null && !charset.equals(StandardCharsets.UTF_8))
            return str + lookup(51) + charset.name() + lookup(34) + lookup(38);

        else if (charset != null) return str + lookup(13) + charset.name() + lookup(8) + lookup(38);

        else return str + lookup(21) + lookup(38);
    }

    public ZipBrowserDialog(final Window owner)
    {
        super(owner, lookup(24));

        final ZipEntryTableModel tableModel = new ZipEntryTableModel(this, new ZipEntryComparator(this));
        table = new StyledTable(tableModel);
        table.setShowGrid(false);
        table.addMouseMotionListener(new TableMouseMotionListener(this));

        new ZipEntryDragSource(this, table, () -> {
            final ZipEntry[] entries = ((ZipEntryTableModel) table.getModel()).getEntries();
            final List<ZipEntry> list = new ArrayList<>();
            for (int row = 0; row < entries.length; row++)
            {
                if (table.isRowSelected(row))
                    list.add(entries[row]);
            }
            return list;
        });

        final JScrollPane tablePane = new ViewportBackgroundScrollPane(this, table);
        tablePane.addMouseListener(new ClearSelectionOnClick(this));
        getContentPane().setLayout(new BorderLayout());

        JPanel p = new JPanel(false);
        p.setLayout(new BorderLayout());
        getContentPane().add(p, lookup(17));
        p.add(tablePane, lookup(14));

        final ButtonToolBar tb = ToolBarFactory.createToggleGroup();
        extractButton = new ActionButton2(lookup(40), lookup(41), IconFactory.getIcon(IconKey.EXTRACT));
        final ActionListener l = e -> {
            final String actionCommand = e.getActionCommand();
            if (actionCommand.equals(lookup(47))) setVisible(false);

            else if (actionCommand.startsWith(lookup(9))) showOpenDialog();

            else if (actionCommand.startsWith(lookup(36))) showExportDialog();
        };
        tb.addButtons(new AbstractButton[]{
            new ActionButton2(lookup(5), lookup(15), IconFactory.getIcon(IconKey.OPEN)),
            extractButton
        }, l);
        extractButton.setEnabled(false);
        p.add(tb, lookup(50));

        statusLabel = new JLabel(" ");
        getContentPane().add(statusLabel, lookup(18));
        final JMenuBar bar = new JMenuBar();
        setJMenuBar(bar);
        final MnemonicMenu fileMenu = new MnemonicMenu(
            65535, lookup(2),
            'F',
            null,
            false,
            new Object[]{
                lookup(25),
                saveMenuItem = new ResizableMenuItem(lookup(27)),
                null,
                lookup(6)
            },
            l);
        bar.add(fileMenu);
        saveMenuItem.setEnabled(false);
        final ButtonGroup sortGroup = new ButtonGroup();

        final MnemonicMenu sortMenu = new MnemonicMenu(
            65535, lookup(19),
            'S',
            null,
            false,
            SortOrder.class,
            sortOrder,
            sortGroup,
            new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    setSortOrder(EnumUtils.fromId(SortOrder.class, e.getActionCommand(), SortOrder.SORT_ORIGINAL));
                }
            });
        bar.add(sortMenu);
    }

    public boolean loadZip(final File file, final Charset charset, final Component owner)
    {
        final ZipFile zipFile;
        try
        {
            zipFile = charset != null ? new ZipFile(file, charset) : new ZipFile(file);
        }
        catch (final IOException e2)
        {
            Dialogs.showWarning(openDialog, FileUtil.describeFailure(e2, file, lookup(10)));
            return false;
        }
        if (openZip(file, zipFile, owner, charset))
        {
            final String displayName = FileUtil.buildFileName(null, file, "", null);
            setTitle(lookup(46) + displayName);
            return true;
        }
        else
        {
            setTitle(lookup(29));
            return false;
        }
    }

    @Override
    public void setVisible(final boolean visible)
    {
        if (visible)
        {
            if (!isVisible())
            {
                pack();
                final Dimension screenSize = getToolkit().getScreenSize();
                if ((screenSize.width / 2) > getWidth() || (screenSize.height / 2) > getHeight())
                {
                    final int width = Math.max(getWidth(), screenSize.width / 2);
                    final int height = Math.max(getHeight(), screenSize.height / 2);
                    setSize(width, height);
                    table.getColumn(table.getColumnName(0)).setPreferredWidth(width / 2);
                }
            }
            setLocationRelativeTo(getOwner());
            super.setVisible(true);
        }
        else
        {
            // Close the current ZIP file
            openZip(null, null, null, null);
            super.setVisible(false);
        }
    }

    private void addCharsetSelector(final GridBagPanel opts)
    {
        final String label = lookup(22);
        opts.addLabel(label, 34329);
        charsetCombo = new SizeGuardComboBox<String>(label);
        opts.add(charsetCombo, 33817);
        charsetCombo.addItem(lookup(16));
        final Map<String, Charset> charsets = Charset.availableCharsets();
        for (final String cs : charsets.keySet())
        {
            charsetCombo.addItem(cs);
        }
    }

    private void showExportDialog()
    {
        final File dir = currentFile.getParentFile();
        final File currentDir = dir == null ? DialogUtils.getFile() : dir;

        if (saveDialog == null)
        {
            saveDialog = new CharsetFileChooser(
                DialogType.CHOOSE,
                this,
                List.of(lookup(42), lookup(28)),
                lookup(12),
                lookup(3),
                EnumSet.of(ChoiceOption.NO_LANGUAGE_FILTERS),
                EnumSet.noneOf(ChooserOption.class),
                currentDir);
            saveDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            saveDialog.setDialogTitle(lookup(49));
            saveDialog.setApproveButtonText(lookup(36));
            saveDialog.setApproveButtonMnemonic('E');
            saveDialog.setApproveButtonToolTipText(lookup(37));
            saveDialog.finishSetup();
            saveDialog.getDialog().setModal(true);
            saveDialog.addActionListener(e -> {
                final String cmd = e.getActionCommand();
                if (cmd.equals(lookup(35)))
                {
                    final File f = saveDialog.getSelectedFile();
                    if (f == null) return;
                    final String message = exportEntries(f, saveDialog.getSelectedChoice().equals(lookup(48)));
                    if (message != null)
                    {
                        saveDialog.setDialogVisible(false);
                        setStatus(message);
                        MainWindow.refresh();
                    }
                }
            });
        }
        saveDialog.setCurrentDirectory(currentDir);
        saveDialog.selectChoice(table.getSelectedRowCount() == 0 ? lookup(12) : lookup(28));
        saveDialog.setChoiceEnabled(table.getSelectedRowCount() != 0);
        saveDialog.setDialogVisible(true);
    }

    private String exportEntries(final File dir, final boolean selectedFilesOnly)
    {
        final ZipEntry[] entries = ((ZipEntryTableModel) table.getModel()).getEntries();
        final Collection<ZipEntry> entryCollection = new ArrayList<>();
        for (int i = 0; i < entries.length; i++)
        {
            if (selectedFilesOnly && !table.isRowSelected(i)) continue;
            entryCollection.add(entries[i]);
        }
        return ZipExtractor.extract(zipFile, dir, entryCollection, true, this, false);
    }

    private void loadSelectedZip()
    {
        final File rawFile = openDialog.getSelectedFile();
        if (rawFile == null) return;
        final File file = ShortcutResolver.resolveFile(rawFile);
        Charset charset = null;
        final String charsetName = ComponentUtil.getSelectedItemText(charsetCombo);
        if (!charsetName.equals(lookup(32)))
        {
            try
            {
                charset = Charset.forName(charsetName);
            }
            catch (final IllegalCharsetNameException e4)
            {
                Dialogs.showWarning(openDialog, lookup(33) + charsetName + lookup(31));
            }
            catch (final UnsupportedCharsetException e3)
            {
                Dialogs.showWarning(openDialog, lookup(0) + charsetName + lookup(4));
                return;
            }
        }
        if (loadZip(file, charset, openDialog))
        {
            openDialog.setDialogVisible(false);
        }
    }

    private void setStatus(final CharSequence message)
    {
        statusTime = message.isEmpty() ? 0 : System.currentTimeMillis();
        statusLabel.setText(" " + message);
    }

    private void showOpenDialog()
    {
        if (openDialog == null)
        {
            openDialog = new CharsetFileChooser(
                DialogType.OPEN,
                this,
                null,
                null,
                null,
                EnumSet.of(ChoiceOption.NO_LANGUAGE_FILTERS),
                EnumSet.noneOf(ChooserOption.class),
                DialogUtils.getFile());
            openDialog.addChoosableFileFilter(allFilesFilter);
            openDialog.addChoosableFileFilter(classFilter);
            openDialog.addChoosableFileFilter(sourceFilter);
            openDialog.setFileFilter(allFilesFilter);

            addCharsetSelector(openDialog.getOptionsPanel());
            openDialog.finishSetup();
            openDialog.addActionListener(e -> {
                final String cmd = e.getActionCommand();
                if (cmd.equals(lookup(26)))
                {
                    loadSelectedZip();
                }
            });
        }
        openDialog.setDialogVisible(true);
    }

    private void setSortOrder(final SortOrder order)
    {
        sortOrder = order;
        ((ZipEntryTableModel) table.getModel()).sortEntries();
        ((AbstractTableModel) table.getModel()).fireTableDataChanged();
    }

    private boolean openZip(final File f, final ZipFile z, final Component parentComponent, final Charset charset)
    {
        if (zipFile != null) FileUtil.closeQuietly(zipFile);
        if (tempFile != null)
        {
            FileUtil.deleteRecursively(tempFile, lookup(7));
            FileUtil.deleteOrLog(tempFile, lookup(39));
            tempFile = null;
        }
        currentFile = f;
        zipFile = z;
        saveMenuItem.setEnabled(zipFile != null);
        extractButton.setEnabled(zipFile != null);
        if (!((ZipEntryTableModel) table.getModel()).loadEntries(zipFile, parentComponent, charset))
        {
            currentFile = null;
            zipFile = null;
            saveMenuItem.setEnabled(false);
            extractButton.setEnabled(false);
            return false;
        }
        return true;
    }

    /**
     * Returns the decoded string at the given index of the string table.
     *
     * @param lookupCode The index.
     * @return The string.
     */
    private static String lookup(final int lookupCode)
    {
        return lookupStrings[lookupCode];
    }

    private static char[] toChars(final String str)
    {
        final char[] chars = str.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x7a;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 68;
                    break;
                case 4:
                    mask = 85;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
