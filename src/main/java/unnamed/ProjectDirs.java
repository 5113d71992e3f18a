package unnamed;

import java.io.File;
import java.net.URI;

public final class ProjectDirs
{
	private static File rootDir;
	private static java.net.URI rootUri;
	private static File cacheDir;
	private static File tmpDir;
	private static File classesDir;
	private static java.net.URI classesUri;
	private static File docDir;
	private static File resDir;
	private static File binDir;
	private static final String[] messages;

	static
	{
		String[] cookedMessages = new String[15];
		int cookedMessageIndex = 0;
		String fileMessages = "";
		int fileMessagesLen = "".length();
		char messageLen = '\u0007';
		int messageStartOffset = -1;
		int cryptKey = 30;
		boolean secondPart = false;

		// the messages are packed in two parts, each decoded with its own key
		do
		{
			String fileMessage = fileMessages.substring(++messageStartOffset,
			                                            messageStartOffset + messageLen);

			cookedMessages[cookedMessageIndex++] = ProjectDirs.decryptString(cryptKey,
			                                                                 ProjectDirs.toXorChars(fileMessage));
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
				messageLen = '\u0004';
				messageStartOffset = -1;
				cryptKey = 11;
			}
			else
			{
				break;
			}
		} while( true );

		messages = cookedMessages;
	}

	private ProjectDirs()
	{
		super();
	}

	public static File getResDir()
	{
		return resDir;
	}

	public static File getClassesDir()
	{
		return classesDir;
	}

	public static File getDocDir()
	{
		return docDir;
	}
	
	public static java.net.URI getClassesUri()
	{
		return classesUri;
	}

	public static File getCacheDir()
	{
		return cacheDir;
	}

	public static File getTmpDir()
	{
		return tmpDir;
	}

	public static File getRootDir()
	{
		return rootDir;
	}

	public static java.net.URI getRootUri()
	{
		return rootUri;
	}

	public static File getBinDir()
	{
		return binDir;
	}

	public static void setCacheDir(File cacheDir)
	{
		ProjectDirs.cacheDir = cacheDir;
	}

	public static void setRootDir(File rootDir)
	{
		ProjectDirs.rootDir = rootDir;
		rootUri = ProjectDirs.rootDir.toURI();

		classesDir = new File(ProjectDirs.rootDir,
		                      ProjectDirs.messages[10]);
		classesUri = classesDir.toURI();
		
		if( !classesDir.exists() )
		{
			final String path = classesDir.getPath();
			Console.errorLine(ProjectDirs.messages[8] + path + ProjectDirs.messages[13]);
			CompatUtils.exitProcess(1);
		}

		if( !classesDir.isDirectory() )
		{
			final String path = classesDir.getPath();
			Console.errorLine(ProjectDirs.messages[3] + path + ProjectDirs.messages[4]);
			CompatUtils.exitProcess(1);
		}

		if( classesDir.list() == null )
		{
			final String path = classesDir.getPath();
			Console.errorLine(ProjectDirs.messages[5] + path
			                                        + ProjectDirs.messages[1]);
			CompatUtils.exitProcess(1);
		}

		final String buildDirName = ProjectDirs.rootDir.getName();

		// for this root directory name the doc directory is found three levels up
		if( buildDirName.equals(ProjectDirs.messages[7]) )
		{
			final File bsBmDir = ProjectDirs.rootDir.getParentFile();

			if( bsBmDir != null )
			{
				final File aDir = bsBmDir.getParentFile();

				if( aDir != null )
				{
					final File progDir = aDir.getParentFile();

					if( progDir != null )
					{
						final File distroDir = new File(progDir,
						                                ProjectDirs.messages[2]);
						final File docJgrMainDir = new File(distroDir,
						                                    ProjectDirs.messages[0]);
						docDir = new File(docJgrMainDir,
						                  ProjectDirs.messages[9]);
					}
				}
			}
		}
		else
		{
			docDir = new File(ProjectDirs.rootDir,
			                  ProjectDirs.messages[6]);
		}

		if( !docDir.exists() || !docDir.isDirectory() )
		{
			docDir = null;
		}

		resDir = new File(ProjectDirs.rootDir,
		                  ProjectDirs.messages[12]);

		tmpDir = new File(ProjectDirs.rootDir,
		                  ProjectDirs.messages[11]);
		
		binDir = new File(ProjectDirs.rootDir,
		                  ProjectDirs.messages[14]);
	}

	private static char[] toXorChars(final String arg)
	{
		final char[] argChars = arg.toCharArray();

		if( argChars.length < 2 )
		{
			argChars[0] ^= 0x1b;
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
				? 0x4a
				: offset % 7 == 1
				  ? 0x60
				  : offset % 7 == 2
				    ? 0x7a
				    : offset % 7 == 3
				      ? 0x65
				      : offset % 7 == 4
				        ? 0x6d
				        : offset % 7 == 5
				          ? 0x19
				          : 0x1b);
		}

		return new String(stringBytes).intern();
	}
}
