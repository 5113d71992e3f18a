package unnamed;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import solsavo.FileData;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.DateTestType;
import solsavo.tool.DirType;
import solsavo.tool.ExecType;
import solsavo.tool.Highlightable;
import solsavo.tool.LocData;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecAction;

public class ProjectContext implements ActionContext, Conditions, ProjectContext2
{
	private final List<FileData> projectFiles;
	private final ContentMatcher project;
	private final FileData activeFile;
	private List<File> activeClassFiles;
	private final int tabSize;
	private List<File> projectClassAndJarFiles;
	private final List<FileData> projectTestFiles;
	private final Frame dialogParent;
	private final Charset charset;
	private final String classpath;
	private static final String[] messages;

	static
	{
		String[] cookedMessages = new String[5];
		int cookedMessageIndex = 0;
		String fileMessages = "";
		int fileMessagesLen = "".length();
		char messageLen = '?';
		int messageStartOffset = -1;
		int cryptKey = 121;
		boolean secondPart = false;

		// the messages are packed in two parts, each decoded with its own key
		do
		{
			String fileMessage = fileMessages.substring(++messageStartOffset,
			                                            messageStartOffset + messageLen);

			cookedMessages[cookedMessageIndex++] = ProjectContext.decryptString(cryptKey,
			                                                                    ProjectContext.toXorChars(fileMessage));
			messageStartOffset += messageLen;

			if( messageStartOffset < fileMessagesLen )
			{
				messageLen = fileMessages.charAt(messageStartOffset);
			}
			else if( !secondPart )
			{
				secondPart = true;
				fileMessages = "";
				fileMessagesLen = "".length();
				messageLen = '\u0006';
				messageStartOffset = -1;
				cryptKey = 21;
			}
			else
			{
				break;
			}
		} while( true );

		messages = cookedMessages;
	}

	public ProjectContext(FileData activeFile,
					List<? extends FileData> projectFiles,
					List<? extends FileData> projectTestFiles,
					ContentMatcher project,
					Frame dialogParent,
					int tabSize,
					Charset charset,
					String classpath)
	{
		this.activeFile = activeFile;
		this.projectFiles = projectFiles == null
		                    ? null
		                    : Collections.unmodifiableList(projectFiles);
		this.projectTestFiles = projectTestFiles == null
		                        ? null
		                        : Collections.unmodifiableList(projectTestFiles);
		this.project = project;
		this.dialogParent = dialogParent;
		this.tabSize = tabSize;
		this.charset = charset;
		this.classpath = classpath;
	}

	@Override
	public boolean checkDates(DateTestType testType,
									String message,
									Collection<? extends File> sourceFiles,
									Collection<? extends File> targetFiles)
	{
		return MenuHost.checkDates(null,
		                             "",
		                             false,
		                             sourceFiles,
		                             targetFiles,
		                             this.project,
		                             false,
		                             false,
		                             testType == DateTestType.SOURCES,
		                             testType == DateTestType.STRICT);
	}

	@Override
	public boolean checkDates(String target)
	{
		return MenuHost.checkProjectDates(target, this.project);
	}

	@Override
	public boolean checkFutureDates(String message,
											  Collection<? extends File> sourceFiles,
											  String jarFileName)
	{

		return MenuHost.checkFutureDates(sourceFiles, jarFileName, null);
	}

	@Override
	public boolean compileProject(final PostExecAction postExecAction,
													String target)
	{

		if( this.project == null )
		{
			return true;
		}

		if( MenuHost.needsCompilerCheck() && !MenuHost.checkCompiler(false) )
		{
			Dialogs.showError(this.dialogParent,
										ProjectContext.messages[0]);
			return false;
		}

		final PostExecListener listener = postExecData -> postExecAction.execute(this,
		                                                                         postExecData);

		return MenuHost.compile(3,
		                                 this.project,
		                                 null,
		                                 target,
		                                 this.dialogParent,
		                                 listener);
	}

	@Override
	public void executeCommand(String commandName,
										ExecType execType,
										String workingDir,
										String arguments,
										String preCommand,
										String postCommand,
										Highlightable highlightable,
										PostExecAction runner,
										OutputListener outputFilter,
										String stderrAs,
										DateTestType dateTestType,
										Collection<? extends File> sources,
										Collection<? extends File> targets)
	{
		final PostExecListener listener = runner == null
		                                  ? null
		                                  : postExecData -> runner.execute(this,
		                                                                   postExecData);

		String originPath = null;
		final FileData aFile = this.getActiveFile();

		if( aFile != null )
		{
			originPath = aFile.getFile()
			                  .getAbsolutePath();
		}

		AppController.executeCommand(commandName,
		                             execType,
		                             workingDir,
		                             preCommand,
		                             postCommand,
		                             originPath,
		                             arguments,
		                             (RunListener) highlightable,
		                             null,
		                             this.project,
		                             listener,
		                             outputFilter,
		                             stderrAs,
		                             dateTestType,
		                             sources,
		                             targets);
	}

	@Override
	public List<File> getActiveClassFiles()
	{
		if( this.activeClassFiles != null )
		{
			return this.activeClassFiles;
		}

		final List<File> activeClassFiles = new ArrayList<File>();

		if( this.activeFile != null )
		{
			ContentMatcher.collectClassFiles(this.activeFile.getFile(), false, false, activeClassFiles, null,
			                  this.getProject());
		}

		this.activeClassFiles = Collections.unmodifiableList(activeClassFiles);
		return this.activeClassFiles;
	}

	@Override
	public FileData getActiveFile()
	{
		return this.activeFile;
	}

	@Override
	public Charset getCharset()
	{
		return this.charset;
	}

	@Override
	public Frame getDialogParent()
	{
		return this.dialogParent;
	}

	@Override
	public LocData getLocationData()
	{
		final ProjectLocationData projectLocationData = new ProjectLocationData(this.project);
		return projectLocationData;
	}

	@Override
	public ContentMatcher getProject()
	{
		return this.project;
	}

	@Override
	public List<File> getProjectClassAndJarFiles()
	{
		if( this.projectClassAndJarFiles != null )
		{
			return this.projectClassAndJarFiles;
		}

		final ContentMatcher project = this.getProject();

		// an emtpy or invalid project should still return an empty list
		if( project != null )
		{
			this.projectClassAndJarFiles = Collections.unmodifiableList(project.getClassAndJarFiles());
		}

		if( this.projectClassAndJarFiles == null )
		{
			this.projectClassAndJarFiles = Collections.unmodifiableList(new ArrayList<File>());
		}

		return this.projectClassAndJarFiles;
	}

	@Override
	public File getProjectDir(DirType dirType,
										 boolean fallback)
	{
		File projectDir = null;

		if( this.project != null )
		{
			// numeric directory ids used by the project
			final int projectDirType = switch( dirType )
			{
				case SRC -> ContentMatcher.DIR_SRC;
				case CLASSES -> ContentMatcher.DIR_CLASSES;
				case TMP -> 98;
				case DOC -> 99;
				case RES -> 100;
				case TEST -> ContentMatcher.DIR_TEST;
				case BIN -> 102;
				case HELP -> 103;
			};

			if( fallback )
			{
				projectDir = this.project.resolveDir(projectDirType);
			}
			else
			{
				projectDir = this.project.getDirSetting(projectDirType);
			}

			if( projectDir != null )
			{
				return projectDir;
			}
		}

		if( !fallback )
		{
			return null;
		}

		final FileData activeFile = this.activeFile;

		if( activeFile == null )
		{
			return null;
		}

		if( activeFile.hasLanguage(ProjectContext.messages[4]) || this.activeFile.hasLanguage(ProjectContext.messages[1]) )
		{
			final File activeSourceFile = this.activeFile.getFile();
			final Charset charset = this.charset;
			final String scanPackageRootPath = SourcePathUtils.getSourceRoot(activeSourceFile,
			                                                           charset);

			if( scanPackageRootPath != null )
			{
				return new File(scanPackageRootPath);
			}
		}

		final FileData activeFile1 = this.activeFile;
		final File parentFile = activeFile1.getFile()
		                                   .getParentFile();
		return parentFile;
	}

	@Override
	public List<FileData> getProjectFiles()
	{
		return this.projectFiles;
	}

	@Override
	public List<FileData> getProjectTestFiles()
	{
		return this.projectTestFiles;
	}

	@Override
	public int getTabSize()
	{
		return this.tabSize;
	}

	@Override
	public String getClasspath()
	{
		return this.classpath;
	}

	@Override
	public String getTitle()
	{
		final String title;

		if( this.project != null )
		{
			String projectName = this.project.getProjectName();
			title = ProjectContext.messages[2] + projectName;
		}
		else if( this.activeFile != null )
		{
			final String fileName = this.activeFile.getFile()
			                                        .getName();
			title = ProjectContext.messages[3] + fileName;
		}
		else
		{
			title = "";
		}

		return title;
	}

	@Override
	public boolean isInProject()
	{
		return this.project != null;
	}

	@Override
	public boolean prepareExec(ExecType execType,
	                           String virtualPropsFile)
	{
		return AppController.prepareExec(execType,
		                                 virtualPropsFile);
	}

	private static char[] toXorChars(final String arg)
	{
		final char[] argChars = arg.toCharArray();

		if( argChars.length < 2 )
		{
			argChars[0] ^= 0x5b;
		}

		return argChars;
	}

	private static String decryptString(int key,
	                                    char[] stringBytes)
	{
		for( int offset = 0, length = stringBytes.length; offset < length; ++offset )
		{
			stringBytes[offset] ^= key ^ (
				offset % 7 == 0
				? 0x43
				: offset % 7 == 1
				  ? 0x35
				  : offset % 7 == 2
				    ? 0x25
				    : offset % 7 == 3
				      ? 0x68
				      : offset % 7 == 4
				        ? 0x07
				        : offset % 7 == 5
				          ? 0x0d
				          : 0x5b);
		}

		return new String(stringBytes).intern();
	}
}
