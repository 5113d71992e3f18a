package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class MenuOwner extends DocumentWindow {
   boolean titleSuppressed;
   DetachableView view;
   String displayTitle;
   IconToggleButton toolbarToggle;
   private MnemonicMenu mainMenu;
   private List<Action> mainMenuActions;
   private List<Action> toolbarActions;
   private final Collection<JComponent> toolbarComponents = new ArrayList();
   private MnemonicMenu recentFilesMenu;
   private MnemonicMenu windowMenu;
   private JToolBar.Separator toolbarSeparator;
   private JPanel toolbarPanel;
   private int menuInsertIndex;
   private List<FileTarget> savedFileList;
   private List<FileTarget> fileList;
   private List<FileTarget> currentFileList;
   private ActionButton2 browseButton;
   File currentFile;
   File pendingFile;
   static GridBagPanel statusBar;
   private static JLabel statusLabelLeft;
   private static JLabel statusLabelMiddle;
   private static JLabel statusLabelRight;
   private final ActionListener menuBarListener;
   private final ActionListener menuItemListener;
   private final EntriesListener statusListener;
   String sourceName;
   /** The title under which the main window lists this window. */
   String windowTitle;
   /** Set when the window was brought forward; the layout of the windows changed. */
   boolean dirty;
   private final ActionKey saveListener;
   private static final String[] strings16;

   public static MenuOwner open(EventSource source, File file, boolean isNew, Component parent, List<FileTarget> fileList, ContentMatcher project, File pendingFile, int menuMode) {
      MenuOwner window = (MenuOwner)MenuOwner.windowsByFile.get(FileUtil.getBackupFile(file));
      if (window != null) {
         window.view.setVisible(false);
         window.view.updateContent();
         if (project != null) {
            window.currentFile = project.getFile();
         }

         window.pendingFile = pendingFile;
         return window;
      } else {
         boolean exists = file.exists();
         Node node = null;
         if (exists || !isNew) {
            node = loadDocument(file, parent);
            if (node == null) {
               return null;
            }

            if (menuMode == -1 && node instanceof Document) {
               Document doc = (Document)node;
               try {
                  String modeName = XmlHelper.getString(XmlHelper.getRootElement(doc, strings16[11]), strings16[17]);
                  menuMode = TokenTypes.indexOfName(modeName);
                  if (!TokenTypes.isBracket(menuMode)) {
                     String path = file.getAbsolutePath();
                     String mode = TokenTypes.getName(menuMode);
                     Dialogs.showWarning(parent, strings16[41] + path + strings16[38] + mode + strings16[37]);
                     return null;
                  }
               } catch (ParseFailure e) {
                  // an unreadable mode entry leaves the mode to the checks below
               }
            }
         }

         if (menuMode == -1 && exists) {
            menuMode = 3;
         }

         if (menuMode == -1) {
            menuMode = ListChooser.chooseIndex(parent);
            if (menuMode == -1) {
               return null;
            }
         }

         MenuOwner newWindow = new MenuOwner(source, null, null, null, null, null, null, null, null, menuMode);
         if (isNew && node == null) {
            newWindow.setFile(file);
         }

         if (node != null && !newWindow.openDocument(node, file, parent)) {
            newWindow.onClose();
            return null;
         } else {
            newWindow.view.finishWindow();
            if (fileList != null && !fileList.isEmpty()) {
               newWindow.savedFileList = fileList;
            }

            if (project != null) {
               newWindow.currentFile = project.getFile();
            }

            newWindow.pendingFile = pendingFile;
            newWindow.view.setFloating(true);
            return newWindow;
         }
      }
   }

   public static MenuOwner openWithFlags(EventSource source, File file, Component parent, int flags, String title, String path, int x, int y, int width) {
      Node node = loadDocument(file, parent);
      if (node == null) {
         return null;
      } else {
         int menuMode = -1;
         if (node instanceof Document) {
            Document doc = (Document)node;
            try {
               String modeName = XmlHelper.getString(XmlHelper.getRootElement(doc, strings16[23]), strings16[7]);
               menuMode = TokenTypes.indexOfName(modeName);
               if (!TokenTypes.isBracket(menuMode)) {
                  String pathStr = file.getAbsolutePath();
                  String mode = TokenTypes.getName(menuMode);
                  Dialogs.showWarning(parent, strings16[26] + pathStr + strings16[62] + mode + strings16[31]);
                  return null;
               }
            } catch (ParseFailure e) {
               // an unreadable mode entry leaves the default mode
            }
         }

         if (menuMode == -1) {
            menuMode = 3;
         }

         int view = (flags & 4) != 0 ? 1 : 0;
         MenuOwner newWindow = new MenuOwner(source, view, flags, title, path, x, y, width, menuMode);
         if ((flags & 8) != 0) {
            newWindow.view.setPinned(true);
         }

         if ((flags & 1) != 0) {
            newWindow.view.setVisible(true);
         }

         if ((flags & 2) != 0) {
            newWindow.view.bringToFront();
         }

         newWindow.view.setFloating(true);
         if (!newWindow.openDocument(node, file, parent)) {
            newWindow.onClose();
            return null;
         } else {
            return newWindow;
         }
      }
   }

   public static void sourceChanged(EventSource source) {
      DocumentWindow[] windows;
      synchronized(openWindows) {
         windows = openWindows.toArray(new DocumentWindow[0]);
      }

      for (DocumentWindow window : windows) {
         if (window instanceof MenuOwner && (source == null || window.mode == source.getMode())) {
            window.editor.setEventSource(source);
            if (source != null) {
               ContentMatcher project = MainWindow.getInstance().getProject();
               File file = project == null ? null : project.getFileForKind(ContentMatcher.MAIN_FILE);
               File dir = project == null ? null : project.getFile().getParentFile();
               String label = project == null ? null : project.getLabel();
               ((MenuOwner)window).fileList = FileUtil2.buildSpecs(file, dir, label, MainWindow.getInstance().getTypeSuffix());
            }

            if (!((MenuOwner)window).view.isTitleLocked()) {
               window.refreshUi();
            }
         }
      }
   }

   public MenuOwner(EventSource source, int mode, int flags, String title, String path, int width, int height, int flags3, int compactLevel) {
      super(false, compactLevel);
      this.menuBarListener = (e) -> {
         MainWindow.dispatchCommand(e.getActionCommand(), this.view.getContainer(), true);
      };
      this.menuItemListener = (e) -> {
         MainWindow.dispatchCommand(e.getActionCommand(), this.view.getContainer(), false);
      };
      this.statusListener = (ids) -> {
         this.setMenuItems(ids);
      };
      this.saveListener = new ProjectInfoAdapter(this);
      this.view = new DetachableView(this, title, path, mode, ImageKind.CANVAS, 1, flags3, height);
      this.initLayout(source, this.view.getContainer());
      this.view.setMenus(this.nextId());
      this.buildToolBar();
      this.view.refreshLayout();
      this.view.initialise();
      if (title == null && path == null) {
         this.view.prepareWindow();
         this.view.finishWindow();
      } else {
         this.view.loadSource(title, path);
         this.view.applyLayout();
      }

      if (width != 0) {
         this.view.setWindowState(width);
      }

      synchronized(openWindows) {
         openWindows.add(this);
      }

      this.view.getWindow().validate();
      this.setFile(null);
   }

   public MenuOwner(EventSource source, ValueNode3 node, Value value, Type type, String expression, String label, Scope scope, Document document, Point location, int mode) {
      super(node != null || value != null || expression != null, mode);
      this.menuBarListener = (e) -> {
         MainWindow.dispatchCommand(e.getActionCommand(), this.view.getContainer(), true);
      };
      this.menuItemListener = (e) -> {
         MainWindow.dispatchCommand(e.getActionCommand(), this.view.getContainer(), false);
      };
      this.statusListener = (ids) -> {
         this.setMenuItems(ids);
      };
      this.saveListener = new ProjectInfoAdapter(this);
      this.view = new PinnableView(this, (String)null, location == null ? null : PackedChars.pack(location.x, 6) + PackedChars.pack(location.y, 6) + PackedChars.pack(1, 6) + PackedChars.pack(1, 6), 1, node == null && value == null && expression == null ? ImageKind.CANVAS : ImageKind.VIEWER, 1, -1, -1);
      if (location != null) {
         this.view.setPosition(location);
      }

      this.initLayout(source, this.view.getContainer());
      if (!this.readOnly) {
         this.view.setMenus(this.nextId());
         this.buildToolBar();
         this.view.refreshLayout();
      }

      this.view.initialise();
      if (node != null || value != null || expression != null) {
         this.editor.openContent(source, node, value, type, expression, label, scope, (String)null, new Point(10, 30), document);
      }

      synchronized(openWindows) {
         openWindows.add(this);
      }

      this.view.getWindow().validate();
      this.setFile(null);
      if (FrameSource.shouldPin()) {
         this.view.setPinned(true);
      }

      this.view.prepareWindow();
      if (location == null) {
         this.view.finishWindow();
      }

   }

   static void initStatusLabels() {
      statusBar = new GridBagPanel();
      PopupUtils.register(statusBar);
      statusLabelLeft = new BlendedForegroundLabel(" ", ColorRole2.BLUE, ColorRole2.GREEN, BackgroundColors.getInstance());
      statusLabelLeft.setBorder(null);
      statusLabelLeft.setVisible(false);
      statusLabelMiddle = new BlendedForegroundLabel(strings16[40], ColorRole2.BLUE, ColorRole2.GREEN, BackgroundColors.getInstance());
      statusLabelMiddle.setBorder(null);
      statusLabelMiddle.setVisible(false);
      statusLabelRight = new ElidedTooltipLabel(" ");
      statusLabelRight.setBorder(null);
      statusLabelRight.setVisible(false);
      statusBar.add(statusLabelLeft, 1176);
      statusBar.add(statusLabelMiddle, 1048);
      statusBar.add(statusLabelRight, 1304);
      statusBar.clearConstraints();
   }

   public static File getFile(FrameSource frame) {
      return ((DetachableView)frame).getOwner().file;
   }

   public void setMenuItems(NameValuePair[] ids) {
      int itemCount = this.mainMenu.getMenuComponentCount();

      int i;
      for(i = this.menuInsertIndex; i < itemCount - 1; ++i) {
         this.mainMenu.remove(this.menuInsertIndex);
      }

      for(i = 0; i < ids.length; ++i) {
         JMenuItem item = new ResizableMenuItem(ids[i].getName(), ids[i].getDisplayValue());
         item.addActionListener(this.menuItemListener);
         this.mainMenu.insert(item, this.menuInsertIndex + i);
      }

   }

   public void setToolbarVisible(boolean show) {
      Iterator i = this.toolbarComponents.iterator();

      while(i.hasNext()) {
         JComponent component = (JComponent)i.next();
         if (component != null) {
            component.setVisible(show);
         }
      }

      this.toolbarSeparator.setVisible(show);
      this.contextMenu.validate();
   }

   final void release() {
      this.disposeDialogs();
      if (this.mainMenuActions != null) {
         MainWindow.getInstance().getMenuBuilder().unbindActions(this.mainMenuActions);
      }

      if (this.toolbarActions != null) {
         MainWindow.getInstance().getMenuBuilder().unbindActions(this.toolbarActions);
      }

      if (this.toolbarPanel != null) {
         MainWindow.getInstance().getMenuBuilder().removeCanvas(this.toolbarPanel);
      }

      if (this.recentFilesMenu != null) {
         MainWindow.getInstance().getMenuBuilder().addMenu(this.recentFilesMenu);
      }

      if (this.windowMenu != null) {
         MainWindow.getInstance().getMenuBuilder().removeMenu(this.windowMenu);
      }

      this.editor.close();
      synchronized(openWindows) {
         openWindows.remove(this);
      }

      if (this.fileKey != null) {
         windowsByFile.remove(this.fileKey);
      }

      this.view.dispose();
      if (!this.readOnly) {
         MainWindow.getInstance().getMenuBuilder().stopAll();
      }

      MainWindow.getInstance().getMenuEvents().removeListener(this.statusListener);
      PopupUtils.unregister(statusBar);
   }

   @Override
   protected void onClose() {
      this.release();
   }

   public void updateStatusLabels() {
      if (statusBar == null) {
         initStatusLabels();
      }

      statusLabelRight.setVisible(messageLabel.isVisible());
      statusLabelRight.setText(messageLabel.getText());
      statusLabelLeft.setVisible(primaryStatusLabel.isVisible());
      statusLabelLeft.setText(primaryStatusLabel.getText());
      statusLabelMiddle.setVisible(secondaryStatusLabel.isVisible());
      statusLabelLeft.getParent().validate();
   }

   @Override
   protected DropCallbacks createViewOptions() {
      return new SubtitleDropHandler(this);
   }

   @Override
   protected JComponent createToolBar(ActionListener listener) {
      JComponent toolBar = super.createToolBar(listener);
      this.toolbarToggle = ToolBarFactory.createCloseButton(primaryStatusLabel);
      if (!FrameSource.supportsMenus()) {
         ComponentUtil.setEnabledState((Component)this.toolbarToggle, false);
      }

      this.toolbarToggle.addActionListener(actionHandler);
      toolBar.add(this.toolbarToggle, 0);
      return toolBar;
   }

   private void buildToolBar() {
      this.contextMenu = ToolBarFactory.createToggleGroup();
      this.contextMenu.setMinimumSize(new Dimension(0, 0));
      this.browseButton = new ConditionalEnableButton(this, strings16[69], strings16[29], IconFactory.getIcon(IconKey.BROWSE_DIR), 0);
      this.contextMenu.addButtons(this.createToolButtons(), actionHandler);
      this.contextMenu.addButtons(new AbstractButton[]{this.browseButton}, actionHandler);
      this.mainMenuActions = MainWindow.getInstance().getMenuBuilder().createToolbarActions(this.saveListener);
      this.contextMenu.addSeparator();
      Iterator i$ = this.mainMenuActions.iterator();

      while(i$.hasNext()) {
         Action action = (Action)i$.next();
         this.contextMenu.add(action);
      }

      this.contextMenu.addSeparator();
      this.toolbarPanel = MainWindow.getInstance().getMenuBuilder().getCanvasPanel();
      this.contextMenu.add(this.toolbarPanel);
      this.toolbarSeparator = ButtonToolBar.create();
      this.contextMenu.add(this.toolbarSeparator);
      this.toolbarActions = MainWindow.getInstance().getMenuBuilder().buildToolbarActions(true, () -> {
         return this.content;
      });
      this.contextMenu.addActions(this.toolbarActions, this.toolbarComponents);
      this.contextMenu.add(FrameSource.getToolbarAction());
      this.setToolbarVisible(true);
   }

   private String updateTitle() {
      String dirty = this.modified ? strings16[25] : "";
      return FileUtil.buildFileName(this.title, this.file, dirty, (String)null);
   }

   @Override
   protected boolean handleAction(ActionEvent e) {
      String cmd = e.getActionCommand();
      if (!cmd.equals(strings16[4]) && (!cmd.equals(strings16[46]) || this.view.isFloating()) && super.handleAction(e)) {
         return true;
      }

      boolean selected = e.getSource() instanceof AbstractButton && ((AbstractButton)e.getSource()).isSelected();
      if (cmd.equals(strings16[12])) {
         if (this.file != null) {
            MainWindow.getInstance().openRecent(this.file);
         }
      } else if (cmd.equalsIgnoreCase(strings16[72])) {
         this.view.setAlwaysOnTop(selected);
      } else if (cmd.equals(strings16[73])) {
         this.view.reloadContent();
      } else if (cmd.equals(strings16[33])) {
         this.setToolbarVisible(selected);
      } else if (cmd.startsWith(strings16[45])) {
         new MenuOwner(this.editor.getEventSource(), null, null, null, null, null, null, null, null, this.mode).view.setFloating(true);
      } else if (cmd.equals(strings16[6])) {
         this.view.show();
      } else if (cmd.equals(strings16[30])) {
         this.view.hide();
      } else if (!cmd.isEmpty()) {
         MainWindow.getInstance().dispatchAction(e);
      }

      return true;
   }

   private List<JMenu> nextId() {
      List<JMenu> menus = new ArrayList();
      MnemonicMenu openMenu = new MnemonicMenu(1, strings16[66], 'o', null, false, MainWindow.getDefaultItems(), this.actionHandler);
      Object[] fileMenuItems = new Object[]{new HiddenMenu(strings16[39], 'w'), this.createTableItems(), openMenu, new ResizableMenuItem(1, strings16[63], 'y', null, 0, 0, null), new ToggleSeparator(1), new HiddenMenu(strings16[42]), new HiddenMenu(strings16[35]), null, this.view.getMenuItem(), strings16[19], new ResizableMenuItem(1, strings16[16], 'x', null, 81, ComponentUtil.DEFAULT_KEY, null)};
      MnemonicMenu fileMenu = new MnemonicMenu(65535, strings16[14], 'F', null, false, fileMenuItems, this.actionHandler);
      this.view.getMenuItem().removeActionListener(this.actionHandler);
      menus.add(fileMenu);
      Object[] editMenuItems = new Object[]{this.createStatusItems(), new ResizableMenuItem(1, strings16[28]), MainWindow.getWindowItems()};
      menus.add(new MnemonicMenu(65535, strings16[2], 'E', null, false, editMenuItems, this.actionHandler));
      boolean isAlwaysOnTop = this.view.isAlwaysOnTop();
      this.alwaysOnTopItem = new MaskedCheckBoxMenuItem(strings16[50], 'w', isAlwaysOnTop);
      ComponentUtil.setEnabledState((Component)this.alwaysOnTopItem, this.view.isFloating());
      MnemonicMenu optionsMenu = this.createOptionsMenu();
      MnemonicMenu positionMenu = this.createEditMenu();
      this.initMenuItems();
      Object[] viewMenuItems = new Object[]{new MaskedCheckBoxMenuItem(strings16[8], true), this.checkItem, this.optionItem, optionsMenu, positionMenu, new ToggleSeparator(1), new HiddenMenu(strings16[51]), new HiddenMenu(strings16[59]), new HiddenMenu(strings16[13]), new HiddenMenu(strings16[10]), new HiddenMenu(strings16[58]), new HiddenMenu(strings16[3]), this.alwaysOnTopItem};
      menus.add(new MnemonicMenu(65535, strings16[32], 'V', null, false, viewMenuItems, this.actionHandler));
      this.recentFilesMenu = MainWindow.getInstance().getMenuBuilder().createMenu(this.saveListener);
      menus.add(this.recentFilesMenu);
      this.windowMenu = MainWindow.getInstance().getMenuBuilder().createDebugMenu(() -> {
         return this.content;
      });
      menus.add(this.windowMenu);
      menus.add(new HiddenMenu(strings16[52]));
      menus.add(new HiddenMenu(strings16[64]));
      menus.add(new HiddenMenu(strings16[21]));
      menus.add(new HiddenMenu(strings16[9]));
      Object[] helpMenuItems = new Object[]{new ResizableMenuItem(65535, strings16[48], '\u0000', null, 112, 0, strings16[71]), new ResizableMenuItem(strings16[24], strings16[22]), new ResizableMenuItem(strings16[5], strings16[54]), new ResizableMenuItem(strings16[55], strings16[70])};
      this.mainMenu = new MnemonicMenu(65535, strings16[1], 'H', null, false, helpMenuItems, this.menuBarListener);
      menus.add(this.mainMenu);
      this.mainMenu.addItems(strings16[34], this.actionHandler);
      this.mainMenu.addItems(strings16[36], this.actionHandler);
      this.menuInsertIndex = this.mainMenu.getMenuComponentCount();
      this.mainMenu.addItems(strings16[18], this.actionHandler);
      NameValuePair[] ids = MainWindow.getInstance().getMenuEvents().getEntries();
      this.setMenuItems(ids);
      MainWindow.getInstance().getMenuEvents().addListener(this.statusListener);
      return menus;
   }

   @Override
   public void refreshUi() {
      if (this.editor != null && !this.titleSuppressed) {
         String projectPart = "";
         String project = this.editor.getDisplayName();
         if (project != null) {
            projectPart = strings16[43] + project + "";
         }

         String shortTitle;
         String frameTitle;
         if (this.readOnly) {
            String prefix;
            if (this.sourceName == null) {
               prefix = strings16[53];
               shortTitle = strings16[27];
               this.windowTitle = strings16[60];
            } else {
               prefix = strings16[57] + this.sourceName;
               shortTitle = this.sourceName;
               this.windowTitle = strings16[44] + shortTitle + "";
            }

            frameTitle = prefix + projectPart;
         } else {
            frameTitle = this.updateTitle() + strings16[15] + projectPart;
            String dirtyMarker = this.modified ? strings16[61] : "";
            shortTitle = (this.file != null ? this.file.getName() : this.title) + dirtyMarker;
            this.windowTitle = strings16[0] + shortTitle + "";
         }

         this.displayTitle = shortTitle;
         this.view.setTitle(frameTitle);
         MainWindow.getInstance().registerWindow(this.windowTitle, this, this.view.getWindowBounds());
      }

   }

   /** Shows the window: in a frame of its own when {@code floating}, else on the main window's desktop. */
   public void display(boolean floating) {
      this.view.setFloating(floating);
      this.view.bringToFront();
   }

   public void open(boolean floating) {
      this.display(floating);
   }

   /** Opens the dropped files (either may be null) in the main window; {@code quiet} shows no errors. */
   public void openFiles(String file, String otherFile, boolean quiet) {
      List<File> files = new ArrayList<>();
      if (file != null) {
         files.add(new File(file));
      }

      if (otherFile != null) {
         files.add(new File(otherFile));
      }

      if (!files.isEmpty()) {
         MainWindow.getInstance().openFiles(files, quiet, -1);
      }
   }

   public static boolean isDiagramView(FrameSource frame) {
      return frame instanceof DetachableView;
   }

   @Override
   protected void setStatus(String message, String id, boolean bold) {
      super.setStatus(message, id, bold);
      if (FrameSource.getFocusedView() == this.view) {
         this.updateStatusLabels();
      }

   }

   @Override
   public void setAlwaysOnTop(boolean show) {
      this.view.setFloating(show);
   }

   @Override
   protected JFrame getFrame() {
      return this.view.getFrame();
   }

   @Override
   protected JFrame getActiveFrame() {
      Container window = this.view.getWindow();
      return window instanceof JFrame ? (JFrame)window : null;
   }

   @Override
   protected void revert() {
      this.view.revertContent();
   }

   @Override
   protected Dimension getMainSize() {
      return this.view.getWindow().getSize();
   }

   @Override
   protected Dimension getMinSize() {
      return this.view.getWindow().getMinimumSize();
   }

   @Override
   protected Dimension getPreferredSize() {
      return this.view.getSizeHint();
   }

   @Override
   protected Dimension getSavedSize() {
      return this.view.getSavedBounds();
   }

   @Override
   protected BaseFileChooser createExportDialog(JFrame frame, File file) {
      return new FilterFileChooser(DialogType.OPEN, this.getFrame(), strings16[68], EnumSet.noneOf(ChooserOption.class), file);
   }

   @Override
   protected BaseFileChooser createOpenDialog(JFrame frame, File file) {
      return new FilterFileChooser(DialogType.SAVE, frame, strings16[68], EnumSet.noneOf(ChooserOption.class), file);
   }

   @Override
   protected BaseFileChooser createSaveDialog(JFrame frame, File file) {
      return new FilterFileChooser(DialogType.SAVE, frame, strings16[67], EnumSet.noneOf(ChooserOption.class), file);
   }

   @Override
   protected boolean canWriteTo(Component parent, File file) {
      return FileConfirmations.confirmOutsideFile(this.openDialog, file);
   }

   @Override
   protected File[] getDefaultFiles() {
      File[] result = new File[2];
      File file;
      if (this.savedFileList != null) {
         this.currentFileList = this.savedFileList;
      } else if (this.editor.getEventSource() != null) {
         ContentMatcher project = MainWindow.getInstance().getProject();
         file = project == null ? null : project.getFileForKind(ContentMatcher.MAIN_FILE);
         File dir = project == null ? null : project.getFile().getParentFile();
         String label = project == null ? null : project.getLabel();
         this.currentFileList = FileUtil2.buildSpecs(file, dir, label, MainWindow.getInstance().getTypeSuffix());
      } else {
         this.currentFileList = this.fileList;
      }

      File dir;
      if (this.currentFileList != null && !this.currentFileList.isEmpty()) {
         FileTarget desc = this.currentFileList.get(0);
         result[0] = desc.getDirectory();
         result[1] = FileUtil2.nextFreeFile(desc);
      } else if (this.file != null) {
         dir = this.file.getParentFile();
         if (dir != null) {
            result[0] = dir;
         }
      } else {
         dir = DialogUtils.getFile();
         result[0] = dir;
         String fileName = AppConstants.getKeyA();
         file = new File(dir, fileName + AppConstants.getKeyB());

         int counter;
         for(counter = 2; file.exists(); ++counter) {
            file = new File(dir, fileName + counter + AppConstants.getKeyB());
         }

         result[1] = file;
      }

      return result;
   }

   @Override
   protected boolean checkOverwrite(File targetFile, Component parent) {
      if (this.currentFileList != null && !this.currentFileList.isEmpty()) {
         if (FileUtil2.containsFile(this.currentFileList, targetFile)) {
            return true;
         } else {
            String kind = this.editor.getEventSource() == null ? strings16[65] : strings16[20];
            String prefix = FileUtil2.joinSpecs(this.currentFileList);
            return !Dialogs.askYesNo(parent, strings16[56] + kind + strings16[49] + prefix + "", strings16[47]);
         }
      } else {
         return true;
      }
   }

   @Override
   protected void refreshFileInfo() {
      this.browseButton.setEnabled(true);
   }

   @Override
   protected String getDefaultName() {
      File sourceFile = this.currentFile;
      File projectFile = null;
      if (sourceFile == null && this.file != null) {
         projectFile = MenuBuilder.findSourceFile(this.file);
         if (projectFile != null && ContentMatcher.isProjectFile(projectFile)) {
            sourceFile = projectFile;
         }
      }

      if (sourceFile != null) {
         StringBuilder result = new StringBuilder();
         ContentMatcher project = ContentMatcher.load(sourceFile);
         if (project != null) {
            List<File> files = project.getFiles(32);
            Iterator i$ = files.iterator();

            while(i$.hasNext()) {
               File file = (File)i$.next();
               String className = ClassNameReader.readClassName(file);
               if (!className.isEmpty()) {
                  if (!result.isEmpty()) {
                     result.append('\n');
                  }

                  result.append(className);
               }
            }

            return result.toString();
         }
      }

      if (this.pendingFile != null) {
         projectFile = this.pendingFile;
      }

      return projectFile == null ? "" : MenuHost.describeFile(projectFile, ContentMatcher.load(projectFile));
   }

   @Override
   protected File getDefaultDirectory(boolean projectMode) {
      ContentMatcher project = MainWindow.getInstance().getProject();
      if (project != null) {
         List<FileTarget> files = FileUtil2.buildSpecs(project.getFileForKind(ContentMatcher.MAIN_FILE), project.getFile().getParentFile(), project.getLabel(), (String)null);
         if (!files.isEmpty()) {
            return files.get(0).getDirectory();
         }
      }

      return MainWindow.getInstance().getDefaultDirectory();
   }

   @Override
   protected Rectangle getBounds2() {
      return this.view.getBoundsRect();
   }

   @Override
   protected void setSize(int width, int height) {
      this.view.resize(width, height);
   }

   @Override
   public void applyWindowSizes(Dimension min, Dimension pref, Dimension max) {
      if (pref != null) {
         Dimension contentSize = this.view.getContentPane().getSize();
         pref.width = Math.min(pref.width, contentSize.width);
         pref.height = Math.min(pref.height, contentSize.height);
      }

      this.view.setSizes(min, pref, max);
   }

   @Override
   protected void initToolbar() {
      this.view.updateVisibility();
   }

   @Override
   protected void setViewToggles(boolean ok) {
      this.view.activate(ok);
   }

   @Override
   protected boolean isEditing() {
      return this.view.isEditable();
   }

   private static ParseFailure wrapException(ParseFailure diagramErrors) {
      return diagramErrors;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 1;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 66;
               break;
            case 1:
               mask = 53;
               break;
            case 2:
               mask = 87;
               break;
            case 3:
               mask = 60;
               break;
            case 4:
               mask = 24;
               break;
            case 5:
               mask = 7;
               break;
            default:
               mask = 1;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   static {
      String[] decoded = new String[74];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\b';
      int offset = -1;
      outer:
      while (true) {
         int key = 41;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            String value = decode(key, toChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                     chunkLength = packed.charAt(offset);
                     break;
                  }
                  strings16 = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                     chunkLength = packed.charAt(offset);
                     continue outer;
                  }
                  packed = "";
                  length = "".length();
                  chunkLength = '\r';
                  offset = -1;
                  break;
            }
            key = 72;
            offset++;
            chunk = packed.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }
   }
}
