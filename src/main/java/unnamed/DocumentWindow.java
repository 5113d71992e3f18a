package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The base for top-level document windows: it holds an {@link ActionHost},
 * handles the file dialogs, tracks the modification state and maps files
 * to the windows that have them open.
 * The concrete subclass supplies the frame and the view/tool bar wiring.
 */
public abstract class DocumentWindow {
	private final long creationOrder = nextId();

	private static long idCounter = 0;

	protected final boolean readOnly;

	protected String title;
	/** The document's list that its list dialog ({@link TitleManager}) edits, one item a line, or null. */
	String text;

	protected File file;

	/** The key used in windowsByFile. */
	protected File fileKey;

	protected boolean modified;

	protected String content;

	protected String note;

	protected int mode;

	private static int untitledCounter;

	protected static final Set<DocumentWindow> openWindows;
	protected static final int DEFAULT_LIMIT = 100;

	public DocumentWindow(boolean readOnly,int mode) {
		this.readOnly=readOnly;
		this.mode=mode;
		}

	private static long nextId() {
		return idCounter++;
	}

	//----------------------------------------------------------------------
	// State
	//----------------------------------------------------------------------

	protected static KeyCodec settings;

	// --- File Association ---

	/** Maps file keys to the windows that have them open. */
	protected static Map<File,DocumentWindow> windowsByFile;
	public static boolean isFileOpen(final File file) {
		return windowsByFile.containsKey(FileUtil.getBackupFile(file));
	}

	public static javax.swing.JFrame getFocusedFrame() {
		synchronized(openWindows) {
			for(final DocumentWindow pw: openWindows) {
				if(pw.readOnly) continue;
				final javax.swing.JFrame frame=pw.getActiveFrame();
				if(frame!=null&&frame.isFocused()) return frame;
			}
		}
		return null;
	}

	protected void setModified(final boolean modified) {
		if(modified==this.modified) return;
		this.modified=modified;
		refreshUi();
	}

	public static String getActiveContent() {
		String result=null; long lastCreationOrder=-1;
		synchronized(openWindows) {
			for(final DocumentWindow pw: openWindows) {
				if(pw.readOnly) continue;
				if(pw.creationOrder>lastCreationOrder) {
					lastCreationOrder=pw.creationOrder;
					result=pw.content;
				}
			}
		}
		return result;
	}

	/**
	 * Saves the open files and shows an error if a window has no file yet.
	 * @return true if every file was saved
	 */
	public static boolean checkAllSaved(final boolean multiWindow,final Component parent) {
		return checkAllSavedOrHidden(multiWindow,parent,false);
	}

	/**
	 * Saves the open files and shows an error if a window has no file yet.
	 * @return true if every file was saved
	 */
	public static boolean checkAllSavedOrHidden(final boolean multiWindow,final Component parent,final boolean allowHidden) {
		boolean allSaved=true; boolean unsavedLayout=false;
		synchronized(openWindows) {
			for(final DocumentWindow pw: openWindows) {
				if(allowHidden&&pw.isEditing()||pw.readOnly) continue; // not a real editor
				if(multiWindow&&!pw.modified) continue; // unchanged window, so skip it
				if(pw.file==null) { // window without a file; should report it
					unsavedLayout=true;
					allSaved=false;
					continue;
				}
				allSaved&=pw.saveFile();
			}
		}
		if(unsavedLayout) {
			Dialogs.showError(parent,strings[87]);
		}
		return allSaved;
	}
	
	protected String buildXml(final Component parent) {
		final Document doc;
		try {
			doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}catch(final javax.xml.parsers.ParserConfigurationException e) {
			return null;
		}
		final Element savedDocument=editor.buildElement(doc); // savedDocument: the root element of the document
		XmlHelper.appendDimension(doc,savedDocument,strings[40],getMainSize());
		XmlHelper.appendDimension(doc,savedDocument,strings[15],getPreferredSize());
		final Dimension savedSize=getSavedSize();
		if(savedSize!=null) {
			XmlHelper.appendDimension(doc,savedDocument,strings[56],savedSize);
		}

		XmlHelper.appendStringIfNotNull(doc,savedDocument,strings[55],content);
		doc.appendChild(savedDocument); // Hook the XML block tree to the XML document
		XmlHelper.removeNamespaceAttributes(doc);
		final String[] errorMessage=new String[1];
		final String result=XmlHelper.toXmlString(doc,2,true,errorMessage);
		if((result==null)&&(errorMessage[0]!=null)) {
			Dialogs.showError(parent,strings[79]+errorMessage[0]);
		}
		return result;
	}

	/**
	 * Write this document to its file.
	 * @return true if the save succeeded, otherwise false
	 */
	protected boolean saveFile() {
		final String xml=buildXml(panel);
		if(xml==null) return false;

		// Save the modified XML tree to the original file
		final boolean fileExists=file.exists();
		final java.util.EnumSet<SaveCheckOption> options=java.util.EnumSet.of(SaveCheckOption.CHECK);
		if(detailedChecks) options.add(SaveCheckOption.DETAIL_CHECK);
		final String saveError=FileUtil.writeText(file,StandardCharsets.UTF_8,options,xml);
		if(saveError!=null) {
			Dialogs.showError(panel,strings[77]+saveError);
			return false;
		}
		setModified(false);
		if(!fileExists) FileOperationNotifier.fireFileCreated(file);
		return true;
	}

	protected void showOpenDialog() {
		final javax.swing.JFrame parent=getFrame();
		if(openDialog!=null&&openDialog.getDialog().getOwner()!=parent) {
			openDialog.getDialog().dispose();
			openDialog=null;
		}
		final File[] defaults=getDefaultFiles();
		if(openDialog==null) {
			openDialog=createOpenDialog(parent,defaults[0]);
			openDialog.addChoosableFileFilter(DocumentFileFilter.getInstance());
			openDialog.initFilters();
			openDialog.setFileFilter(DocumentFileFilter.getInstance());
			openDialog.addActionListener(event -> {
				if(!event.getActionCommand().equals(strings[53])) return;
				final File selected=openDialog.getSelectedFile();
				if(selected==null) return;
				final DocumentWindow existing=DocumentWindow.windowsByFile.get(FileUtil.getBackupFile(selected));
				if(existing!=null&&existing!=DocumentWindow.this) {
					Dialogs.showError(openDialog,strings[59]+selected.getAbsolutePath()+strings[29]);
					return;
				}
				if(!canWriteTo(openDialog,selected)) return;
				if(!checkOverwrite(selected,openDialog)) return;
				if(selected.exists()&&!FileUtil.isSameFile(selected,DocumentWindow.this.file)) { // the window's own file needs no confirmation
					if(!Dialogs.confirmOverwrite(openDialog,selected)) return;
				}
				final String xml=buildXml(openDialog);
				if(xml==null) return;
				final java.util.EnumSet<SaveCheckOption> options=java.util.EnumSet.of(SaveCheckOption.CHECK);
				if(detailedChecks) options.add(SaveCheckOption.DETAIL_CHECK);
				final String saveError=FileUtil.writeText(selected,java.nio.charset.StandardCharsets.UTF_8,options,xml);
				if(saveError==null) {
					openDialog.setOpen(false);
					setFile(selected);
					setModified(false);
					FileOperationNotifier.fireFileCreated(selected);
				}else {
					Dialogs.showError(openDialog,strings[66]+saveError);
				}
			});
		}
		if(defaults[0]!=null) openDialog.setCurrentDirectory(defaults[0]);
		if(defaults[1]!=null) openDialog.setSelectedFile(defaults[1]);
		openDialog.setOpen(true);
	}

	protected void showSaveDialog() {
		final javax.swing.JFrame parent=getFrame();
		if(saveDialog!=null&&saveDialog.getDialog().getOwner()!=parent) {
			saveDialog.getDialog().dispose();
			saveDialog=null;
		}
		if(saveDialog==null) {
			final File startDirectory=getSaveDirectory(true);
			saveDialog=createSaveDialog(parent,startDirectory);
			saveDialog.addChoosableFileFilter(DocumentFileFilter.getInstance());
			saveDialog.initFilters();
			saveDialog.setFileFilter(DocumentFileFilter.getInstance());
			saveDialog.setCurrentDirectory(startDirectory);
			saveDialog.addActionListener(event -> {
				if(!event.getActionCommand().equals(strings[45])) return;
				final File selected=saveDialog.getSelectedFile();
				if(selected==null) return;
				final DocumentWindow existing=DocumentWindow.windowsByFile.get(FileUtil.getBackupFile(selected));
				if(existing!=null&&existing!=DocumentWindow.this) {
					Dialogs.showError(saveDialog,strings[65]+selected.getAbsolutePath()+strings[50]);
					return;
				}
				if(!canWriteTo(saveDialog,selected)) return;
				if(selected.exists()) {
					if(!Dialogs.confirmOverwrite(saveDialog,selected)) return;
				}
				final String xml=buildXml(saveDialog);
				if(xml==null) return;
				final java.util.EnumSet<SaveCheckOption> options=java.util.EnumSet.of(SaveCheckOption.CHECK);
				if(detailedChecks) options.add(SaveCheckOption.DETAIL_CHECK);
				final String saveError=FileUtil.writeText(selected,java.nio.charset.StandardCharsets.UTF_8,options,xml);
				if(saveError==null) {
					saveDialog.setOpen(false);
					FileOperationNotifier.fireFileCreated(selected);
				}else {
					Dialogs.showError(saveDialog,strings[20]+saveError);
				}
			});
		}
		saveDialog.setDialogTitle(strings[24]+title+strings[68]);
		saveDialog.setOpen(true);
	}

	protected void setFile(final File file) {
		if(file==null&&readOnly) {
			refreshUi();
			return;
		}
		if(fileKey!=null) windowsByFile.remove(fileKey);
		String title;
		if(file==null) {
			this.file=null;
			fileKey=null;
			title=strings[49]+(untitledCounter)+"";
			untitledCounter++;
		}else {
			title=file.getAbsolutePath();
			this.file=file;
			fileKey=FileUtil.getBackupFile(this.file);
		}
		this.title=title;
		if(this.file!=null) windowsByFile.put(fileKey,this);
		refreshUi(); refreshFileInfo();
	}

	public static boolean hasOpenWindows() {
		synchronized(openWindows) {return !openWindows.isEmpty();}
	}

	public static boolean allSaved(final boolean multiWindow) {
		synchronized(openWindows) {
			for(final DocumentWindow pw: openWindows) {
				if(multiWindow&&pw.isEditing()) continue; // skip this mode
				if(!pw.isClean()) return false;
			}
			return true;
		}
	}

	public static boolean isAllSaved() { return allSaved(false); }

	public boolean isClean() { return readOnly||(!modified); }

	// --- Title dialog ---


	private TitleManager titleUpdater;
	private void updateTitle() {
		if(titleUpdater==null) titleUpdater=new TitleManager(getFrame(),new TextBinding(this));
		String name=title;
		if(file!=null) {
			name=DocumentFileFilter.stripSuffix(file.getName());
			if(name==null) name=file.getName();
		}
		titleUpdater.showDialog(panel,name);
	}

	private void setLayoutMode(final boolean layoutMode) {
		editor.setEditable(!layoutMode);
		hideSubviewerButton.setSelected(layoutMode);
		showSubviewerButton.setSelected(layoutMode);
		if(checkItem!=null) checkItem.setSelected(layoutMode);
	}


	protected void setStatus(final String message,final String changeMarker,final boolean attachMarker) {
		if(message==null) messageLabel.setVisible(false);
		else {
			messageLabel.setText(message); messageLabel.setVisible(true);
		}
		if(changeMarker==null) {
			primaryStatusLabel.setVisible(false); secondaryStatusLabel.setVisible(false);
		}else {
			primaryStatusLabel.setText(changeMarker); primaryStatusLabel.setVisible(true); secondaryStatusLabel.setVisible(attachMarker);
		}
		primaryStatusLabel.getParent().validate();
	}

	public boolean confirmDiscard(final boolean allowSave) {
		// Ask the user only when the file has unsaved changes.
		if(readOnly) return true;
		if(!modified) return true;
		final SaveChoice choice;
		if(file==null||!allowSave) {
			choice=Dialogs.askDiscard(getFrame(),strings[51])
					?SaveChoice.DISCARD:SaveChoice.CANCEL;
		}else {
			choice=Dialogs.askSaveChoice(getFrame(),strings[36],strings[39]);
		}
		if(choice==SaveChoice.SAVE) return saveFile();
		return choice==SaveChoice.DISCARD;
	}

	protected void disposeDialogs() {
		if(exportDialog!=null) {exportDialog.getDialog().dispose(); exportDialog=null;}
		if(openDialog!=null) {openDialog.getDialog().dispose(); openDialog=null;}
		if(saveDialog!=null) {saveDialog.getDialog().dispose(); saveDialog=null;}
		editor.refresh();
	}
	protected void onClose() {}

public static final int FLAG_BIT1 = 0x0001;

public static final int FLAG_BIT2 = 0x0002;

public static final int FLAG_BIT3 = 0x0004;

public static final int FLAG_BIT4 = 0x0008;

public static final int FLAG_BIT5 = 0x0010;

public static final int FLAG_BIT6 = 0x0020;

public static final int FLAG_BIT7 = 0x0040;



	protected static AbstractButton[] createToolButtons() {
		return new AbstractButton[] {
				new ActionButton2(strings[73],
						strings[12],
						IconFactory.getIcon(IconKey.OPEN),0),
				new ActionButton2(strings[28],
						strings[69],
						IconFactory.getIcon(IconKey.SAVE),0)
		};
	}

	public ActionHost getView() { return editor; }

	public File getFile() { return file; }

	/** The directory of the current file, or the default directory if there is none. */
	private File getSaveDirectory(final boolean forFileChooser) {
		if(file!=null) {
			final File parentFile=file.getParentFile();
			if(parentFile!=null) return parentFile;
		}
		return getDefaultDirectory(forFileChooser);
	}

	public boolean openDocument(final Node xmlNode,final File file,final Component parent) {
		final String filePath=file.getAbsolutePath();
		final DocumentWindow existing=windowsByFile.get(FileUtil.getBackupFile(file));
		String title;
		File newFile=file;
		if(existing!=null) {
			final String existingTitle=existing.title;
			if(existingTitle.equals(filePath)) title="";
			else title=strings[74]+existingTitle+strings[16];
			if(Dialogs.showConfirm(parent,strings[59]+filePath+strings[30]+title+strings[23],strings[82])) {
				existing.revert();
				return false;
			}
			newFile=null;
		}
		if(!confirmDiscard(false)) return false;
		try {
			editor.loadNode(xmlNode,DEFAULT_LIMIT);
			final Dimension dim;
			final Document doc=(Document)xmlNode;
			final Element docnode=XmlHelper.getRootElement(doc,strings[37]);
			final Dimension minSize=getMinSize();

			Dimension preferredSize=null;
			final Element prefDim=XmlHelper.getSingleElement(docnode,strings[22],false);
			if(prefDim!=null) {
				final int w=XmlHelper.getInteger(prefDim,"");
				final int h=XmlHelper.getInteger(prefDim,"");
				final int maxWidth=Math.max(w,minSize.width);
				final int maxHeight=Math.max(h,minSize.height);
				preferredSize=new Dimension(maxWidth,maxHeight);
			}
			Dimension mainLocation=null;
			final Element mainLocationDim=XmlHelper.getSingleElement(docnode,strings[54],false);
			if(mainLocationDim!=null) {
				final int w=XmlHelper.getInteger(mainLocationDim,"");
				final int h=XmlHelper.getInteger(mainLocationDim,"");
				final Dimension mainScreenSize=getFrame().getGraphicsConfiguration().getBounds().getSize();
				final int maxWidth=Math.max(Math.min(w,mainScreenSize.width),minSize.width);
				final int maxHeight=Math.max(Math.min(h,mainScreenSize.height),minSize.height);
				mainLocation=new Dimension(maxWidth,maxHeight);
			}
			// force minimum size
			dim=XmlHelper.getDimension(docnode,strings[42],false);
			if(dim!=null) {
				final Dimension screenSize=getBounds2().getSize();
				dim.width=Math.min(dim.width,screenSize.width);
				dim.width=Math.max(dim.width,minSize.width);
				dim.height=Math.min(dim.height,screenSize.height);
				dim.height=Math.max(dim.height,minSize.height);
			}
			applyWindowSizes(mainLocation,preferredSize,dim);
			content=XmlHelper.getStringOrDefault(docnode,strings[86],false,null);
		}catch(final ParseFailure e) {
			final String message=ErrorMessages.messageOf(e);
			Dialogs.showError(parent,strings[26]+filePath+strings[75]+message);
			return false;
		}
		setFile(newFile);
		setModified(false);
		return true;
	}
	//--------------------------------------------------------------------------
	// Toolbar and status bar
	//--------------------------------------------------------------------------

	protected javax.swing.JToolBar toolBar;
	protected IconToggleButton alwaysOnTopToggle;
	protected MaskedCheckBoxMenuItem alwaysOnTopItem;
	protected List<Component> subviewerButtons;
	protected JLabel messageLabel;
	protected JLabel primaryStatusLabel;
	protected JLabel secondaryStatusLabel;
	protected IconToggleButton hideSubviewerButton;
	protected IconToggleButton showSubviewerButton;

	protected javax.swing.JComponent createToolBar(final ActionListener listener) {
		primaryStatusLabel=new BlendedForegroundLabel(" ",ColorRole2.BLUE,ColorRole2.GREEN,BackgroundColors.getInstance());
		primaryStatusLabel.setBorder(null); primaryStatusLabel.setVisible(false);
		secondaryStatusLabel=new BlendedForegroundLabel(strings[64],ColorRole2.BLUE,ColorRole2.GREEN,BackgroundColors.getInstance());
		secondaryStatusLabel.setBorder(null); secondaryStatusLabel.setVisible(false);
		toolBar=new WindowToolBar(this);
		toolBar.setMargin(new Insets(0,0,0,0));
		initToolbar();

		alwaysOnTopToggle=ToolBarFactory.createAlwaysOnTopToggle(primaryStatusLabel);
		syncAlwaysOnTop();
		alwaysOnTopToggle.addActionListener(listener);

		messageLabel=new ElidedTooltipLabel(" ");
		messageLabel.setBorder(null); messageLabel.setVisible(false);

		toolBar.add(alwaysOnTopToggle);
		hideSubviewerButton=new SubviewerHideToggle(this,
			IconFactory2.create(IconType.HIDE_SUBVIEWER,10),
			IconFactory2.create(IconType.SHOW_SUBVIEWER,10),
			strings[85],
			strings[0],
			primaryStatusLabel);
		hideSubviewerButton.setActionCommand(strings[70]);
		hideSubviewerButton.addActionListener(listener);
		toolBar.add(hideSubviewerButton);
		showSubviewerButton=new SubviewerShowToggle(this,
			IconFactory2.create(IconType.HIDE_SUBVIEWER,10),
			IconFactory2.create(IconType.SHOW_SUBVIEWER,10),
			strings[38],
			strings[25],
			primaryStatusLabel);
		showSubviewerButton.setToolTipText("");
		showSubviewerButton.setActionCommand(strings[70]);
		showSubviewerButton.addActionListener(listener);
		subviewerButtons=new ArrayList<>();
		subviewerButtons.add(showSubviewerButton);
		toolBar.add(new JLabel(" "));
		toolBar.add(primaryStatusLabel);
		toolBar.add(new JLabel(" "));
		toolBar.add(secondaryStatusLabel);
		toolBar.add(new JLabel(" "));
		toolBar.add(messageLabel);
		return toolBar;
	}

	/** Sync toggle states with actual window always-on-top state. */
	protected void syncAlwaysOnTop() {
		final boolean actual=getFrame().isAlwaysOnTop();
		if(alwaysOnTopToggle!=null&&alwaysOnTopToggle.isSelected()!=actual)
			alwaysOnTopToggle.setSelected(actual);
		if(alwaysOnTopItem!=null&&alwaysOnTopItem.isSelected()!=actual)
			alwaysOnTopItem.setSelected(actual);
	}
	protected BaseFileChooser exportDialog;
	protected BaseFileChooser openDialog;
	protected BaseFileChooser saveDialog;

	//--------------------------------------------------------------------------
	// Dialogs
	//--------------------------------------------------------------------------

	private void showExportDialog() {
		final javax.swing.JFrame parent=getFrame();
		if(exportDialog!=null&&exportDialog.getDialog().getOwner()!=parent) {
			exportDialog.getDialog().dispose(); exportDialog=null;
		}
		if(exportDialog==null) {
			final File startDir=getDefaultDirectory(false);
			exportDialog=createExportDialog(parent,startDir);
			exportDialog.addChoosableFileFilter(DocumentFileFilter.getInstance());
			exportDialog.initFilters();
			exportDialog.setFileFilter(DocumentFileFilter.getInstance());
			exportDialog.setCurrentDirectory(startDir);
			exportDialog.addActionListener(event -> {
				if(!event.getActionCommand().equals(strings[53])) return;
				final File selected=exportDialog.getSelectedFile();
				if(selected==null) return;
				final Node xmlNode=loadDocument(selected,exportDialog);
				if(xmlNode!=null&&openDocument(xmlNode,selected,exportDialog)) exportDialog.setOpen(false);
			});
		}
		exportDialog.setOpen(true);
	}

	public void autoSize() {
		final Dimension screen=getBounds2().getSize();
		final int width=readOnly?(screen.width/3):(screen.width/2);
		final int height=screen.height/2;
		final Dimension min=getFrame().getMinimumSize();
		setSize(Math.max(width,min.width),Math.max(height,min.height));
	}
	//--------------------------------------------------------------------------
	// Layout / panel initialization
	//--------------------------------------------------------------------------

	protected ActionHost editor;
	protected javax.swing.JPanel panel;

	protected ActionListener actionHandler=this::handleAction;

	public static Node loadDocument(final File file,final Component parent) {
		final String[] errorHolder=new String[1];
		final Node xmlNode=XmlHelper.parseFile(file,errorHolder);
		if(xmlNode==null) {
			Dialogs.showError(parent,strings[11]+file.getAbsolutePath()+strings[9]+errorHolder[0]);
			return null;
		}
		return xmlNode;
	}

	/**
	 * Builds the component tree for this document: the ActionHost view,
	 * the main panel and the toolbar.
	 */
	protected void initLayout(final EventSource eventSource,final Container parent) {
		editor=new ActionHost(eventSource,false,true,readOnly,createViewOptions(),mode);
		final Container contentPane=parent;
		contentPane.setLayout(new BorderLayout());
		panel=new javax.swing.JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(editor,strings[47]);
		contentPane.add(panel,strings[67]);
		createToolBar(actionHandler);
		contentPane.add(toolBar,strings[46]);
		toolBar.updateUI();
	}

	//--------------------------------------------------------------------------
	// Abstracts (host-mode specific)
	//--------------------------------------------------------------------------

	/** Toggles the always-on-top state of this view window. */
	public abstract void setAlwaysOnTop(boolean onTop);

	protected abstract javax.swing.JFrame getFrame();
	protected abstract javax.swing.JFrame getActiveFrame();

	protected MnemonicMenu createOptionsMenu() {
		final MaskedCheckBoxMenuItem colorsItem=new MaskedCheckBoxMenuItem(strings[83],editor.isFlagOne());
		final MaskedCheckBoxMenuItem detailsItem=new MaskedCheckBoxMenuItem(strings[57],editor.isFlagTwo());
		return new MnemonicMenu(65535,strings[60],(char)0,null,false,new Object[]{colorsItem,detailsItem,strings[71]},actionHandler);
	}

	protected boolean handleAction(final ActionEvent e) {
		final String cmd=e.getActionCommand();
		final boolean sel=(e.getSource() instanceof AbstractButton)&&((AbstractButton)e.getSource()).isSelected();

		// The command names live in the string table, so they are compared one by one.
		if(cmd.equals(strings[8])) {
			if(editor.isFlagOne()==sel) return true;
			setModified(true);
			editor.setFlagOne(sel);
		}else if(cmd.equals(strings[84])) {
			if(editor.isFlagTwo()==sel) return true;
			setModified(true);
			editor.setFlagTwo(sel);
			editor.repaint();
		}else if(cmd.equals(strings[78])) {
			ChoiceDialogs.choose(getFrame(),editor.getColorChoice(),strings[61],DEFAULT_LIMIT,x->{
				if(editor.getColorChoice().equals(x)) return;
				setModified(true);
				editor.setColorChoice(x);
				editor.repaint();
			});
		}else if(cmd.equals(strings[76])) {
			editor.setHighlight(true);
		}else if(cmd.equals(strings[48])) {
			editor.setHighlight(false);
		}else if(cmd.equals(strings[14])||cmd.equals(strings[1])) {
			setLayoutMode(sel);
		}else if(cmd.equals(strings[63])) {
			editor.setOverlay(sel);
		}else if(cmd.equals(strings[19])) {
			editor.zoomIn();
		}else if(cmd.equals(strings[44])) {
			editor.zoomOut();
		}else if(cmd.equals(strings[17])) {
			editor.resetZoom();
		}else if(cmd.equals(strings[31])) {
			updateTitle();
		}else if(cmd.equals(strings[32])) {
			if(confirmDiscard(false)) editor.reload();
		}else if(cmd.equals(strings[41])) {
			showExportDialog();
		}else if(cmd.equals(strings[80])) {
			setViewToggles(true);
		}else if(cmd.equals(strings[4])) {
			if(file==null) showOpenDialog();
			else saveFile();
		}else if(cmd.equals(strings[35])) {
			showOpenDialog();
		}else if(cmd.equals(strings[7])) {
			showSaveDialog();
		}else if(cmd.equals(strings[6])) {
			checkAllSaved(false,getFrame());
		}else {
			return false;
		}
		return true;
	}

	protected abstract Dimension getMainSize();

	protected abstract Dimension getMinSize();

	protected abstract Dimension getPreferredSize();

	protected abstract Dimension getSavedSize();

	protected abstract BaseFileChooser createOpenDialog(javax.swing.JFrame parent,File startDir);

	protected abstract BaseFileChooser createSaveDialog(javax.swing.JFrame parent,File startDir);

	protected abstract BaseFileChooser createExportDialog(javax.swing.JFrame parent,File startDir);

	protected abstract boolean canWriteTo(Component parent,File file);

	protected abstract File[] getDefaultFiles();

	protected MnemonicMenu createEditMenu() {
		return new MnemonicMenu(65535,strings[58],(char)0,null,false,new Object[]{new ResizableMenuItem(strings[43]),new ResizableMenuItem(strings[13])},actionHandler);
	}

	protected abstract boolean checkOverwrite(final File file,Component parent);

	protected abstract void refreshFileInfo();

	protected abstract String getDefaultName();

	protected abstract File getDefaultDirectory(boolean forFileChooser);

	protected void initMenuItems() {
		checkItem=new MaskedCheckBoxMenuItem(strings[81],false);
		if(!readOnly)
			optionItem=new MaskedCheckBoxMenuItem(strings[2],editor.isShowDetails());
	}


	public abstract void refreshUi();
	protected abstract Rectangle getBounds2();
	
	protected static Object[] createStatusItems() {
		return new Object[]{new ResizableMenuItem(65535,strings[21]),new ResizableMenuItem(65535,strings[62]),new ResizableMenuItem(65535,strings[27]),new ResizableMenuItem(65535,strings[3])};	}

	protected static Object[] createTableItems() {
		return new Object[]{new ResizableMenuItem(65535,strings[34],strings[18]),new ResizableMenuItem(65535,strings[33]),new ResizableMenuItem(65535,strings[73],'p',(String)null,0,0,null),new ResizableMenuItem(65535,strings[72],'l',(String)null,KeyEvent.VK_W,ComponentUtil.menuShortcutKeyMask,null),null,new ResizableMenuItem(65535,strings[28],(char)0,null,KeyEvent.VK_S,ComponentUtil.menuShortcutKeyMask,null),new ResizableMenuItem(strings[5]),new ResizableMenuItem(65535,strings[10],(char)0,null,KeyEvent.VK_S,ComponentUtil.menuShortcutKeyMask|0x40,null),new ResizableMenuItem(65535,strings[52])};	}

	protected abstract void setSize(int width,int height);

	protected abstract void revert();
	protected abstract DropCallbacks createViewOptions();
	protected abstract void setViewToggles(boolean on);
	/** Applies the window sizes read from a document. */
	protected abstract void applyWindowSizes(Dimension mainLocation,Dimension preferredSize,Dimension size);
	protected abstract void initToolbar();
	protected abstract boolean isEditing();
	protected MaskedCheckBoxMenuItem checkItem;

	protected ButtonToolBar contextMenu;

	protected MaskedCheckBoxMenuItem optionItem;

	private static boolean detailedChecks=false;
	public static void setDetailedChecks(final boolean on) { detailedChecks=on; }

private static final String[] strings;
static{
	final String[] decoded=new String[88];
	int sp=0;
	String raw="";
	int rawLen=raw.length();
	char c='!';
	int key=50;
	boolean secondPart=false;
	int pos=-1;
	for(;;){
	char[] seg=raw.substring(++pos,pos+c).toCharArray();
	if(seg.length<2) seg[0]^=0x18;
	int len=seg.length;
	int i=0;
	while(len>i){char t=seg[i];
	t^=(key^(i%7==0?95:(i%7==1?76:(i%7==2?41:(i%7==3?103:(i%7==4?70:(i%7==5?88:24)))))));
	seg[i]=t;
	i++;
	}
	decoded[sp++]=new String(seg).intern();
	pos+=c;
	if(pos<rawLen){
		c=raw.charAt(pos);
		continue;
		}
	if(secondPart) break;
	// the second block of the table uses another key
	secondPart=true;
	raw="";
	rawLen=raw.length();
	c='\u0004';
	key=85;
	pos=-1;
	}
	strings=decoded;
	untitledCounter=1;
	openWindows=new HashSet<>();
	settings=KeyCodec.create();
	windowsByFile=new HashMap<>();
}
}
