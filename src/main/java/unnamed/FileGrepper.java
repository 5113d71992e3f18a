package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileGrepper extends Thread
  {
    private final List<FileCharsetPair> entries;
    
    private final Pattern pattern;
    
    private final int maxMatches;
    
    private final OutputSink sink;
    
    private final int outputMode;
    
    private final boolean trimLines;
    
    private final Charset defaultCharset;
    
    private static final int MAX_LINE_LENGTH = 80;
    
    private static final String[] strings;
    
    // Builds the encoded string table.
    static
    {
        String[] table = new String[15];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        outer: while (true)
        {
            int key = 109;
            pos++;
            String chunk = source.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                String decoded = xorString(key, xorChars(chunk));
                switch (stage)
                {
                    case 0:
                        table[index++] = decoded;
                        if ((pos += chunkLength) < sourceLength)
                        {
                            chunkLength = source.charAt(pos);
                            break;
                        }
                        strings = table;
                        break outer;
                    default:
                        table[index++] = decoded;
                        if ((pos += chunkLength) < sourceLength)
                        {
                            chunkLength = source.charAt(pos);
                            continue outer;
                        }
                        source = "";
                        sourceLength = "".length();
                        chunkLength = '\u0004';
                        pos = -1;
                        break;
                }
                key = 120;
                pos++;
                chunk = source.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
    
    public FileGrepper(Collection<? extends File> files, Pattern pattern, boolean trimLines, int maxMatches, OutputSink sink, String defaultEncodingName, int outputMode)
    {
        this.pattern = pattern;
        this.trimLines = trimLines;
        this.maxMatches = maxMatches;
        this.sink = sink;
        this.outputMode = outputMode;
        this.entries = new ArrayList<FileCharsetPair>(files.size());
        this.defaultCharset = CharsetDefaults.getDefault();
        for (File file : files)
        {
            FileCharsetPair entry = new FileCharsetPair();
            entry.file = file;
            entry.charset = MenuHost.getCharset(file);
            this.entries.add(entry);
        }
    }
    
    @Override
    public void run()
    {
        int filesRan = 0;
        int outputSize = 0;
        boolean hadMatches = false;
        for (FileCharsetPair entry : this.entries)
        {
            try
            {
                    if (this.sink.cancelled)
                    {
                        return;
                    }
            }
            catch (StackOverflowError err)
            {
                throw unwrap(err);
            }
            File file = entry.file;
            Charset encoding = entry.charset;
            if (encoding == null)
            {
                encoding = FileCacheUtil.detectCharset(file);
            }
            if (encoding == null) {
                encoding = this.defaultCharset;
            }
            String filePath = file.getAbsolutePath();
            TextBuffer fileContents = FileUtil.readText(file, encoding);
            try
            {
                    if ((fileContents.getText() != null) && (fileContents.isEof()))
                    {
                        encoding = StandardCharsets.ISO_8859_1;
                        fileContents = FileUtil.readText(file, encoding);
                    }
            }
            catch (StackOverflowError err)
            {
                throw unwrap(err);
            }
            try
            {
                    if(fileContents.getText() != null)
                    {
                        this.sink.append(strings[10] + filePath + strings[13] + fileContents.getText() + "", entry.charset);
                        continue;
                    }
            }
            catch (StackOverflowError err)
            {
                throw unwrap(err);
            }
            filesRan++;
            try
            {
            if (this.trimLines) {
                fileContents.normalizeNewlines();
            }}
            catch (StackOverflowError err)
            {
                throw unwrap(err);
            }
            char[] fileChars = fileContents.getChars();
            int fileLength = fileContents.getSize();
            try
            {
                    if (fileLength == 0)
                    {
                        continue;
                    }
            }
            catch (StackOverflowError err)
            {
                throw unwrap(err);
            }
            // Start offset of every line, followed by a sentinel past the end of the text.
            int[] lineBreaks = new int[FileNames.countLineBreaks(fileChars, fileLength) + 1];
            lineBreaks[0] = 0;
            int lineBreakCounter = 1;
            int i = 0;
            do
            {
                try
                {
                            if (i >= fileLength) {
                                break;
                            }
                            if ((fileChars[i] == '\n') || (fileChars[i] == '\r'))
                            {
                                if ((fileChars[i] == '\r') && (i + 1 < fileLength) && (fileChars[(i + 1)] == '\n')) {
                                    i++;
                                }
                                lineBreaks[(lineBreakCounter++)] = (i + 1);
                            }
                }
                catch (StackOverflowError err)
                {
                    throw unwrap(err);
                }
                i++;
            }
            while (true);
            lineBreaks[lineBreakCounter] = (fileLength + 10);
            Matcher m = this.pattern.matcher(new String(fileChars, 0, fileLength));
            int[] matchCount = new int[1];
            while (true)
            {
                try
                {
                        if (!m.find()) {
                            break;
                        }
                }
                catch (StackOverflowError err)
                {
                    this.sink.append(strings[3] + filePath + strings[4], encoding);
                    hadMatches = true;
                    break;
                }
                try
                {
                        if (this.sink.cancelled) {
                            return;
                        }
                }
                catch (StackOverflowError err)
                {
                    throw unwrap(err);
                }
                if (reportMatches(m, lineBreaks, fileChars, filePath, entry.charset, matchCount))
                {
                    hadMatches = true;
                    break;
                }
                outputSize++;
            }
        }
        try
        {
            this.sink.append("", null);
            this.sink.appendFormatted(strings[1] + filesRan + (filesRan == 1 ? strings[6] : strings[5]) +
                    this.outputMode + (this.outputMode == 1 ? strings[8] : strings[14]) +
                            outputSize + (hadMatches ? "" : "") + (outputSize == 1 ? strings[2] : strings[0]),
                        null, 4, false);
            this.sink.finished = true;
        }
        catch (StackOverflowError err)
        {
            throw unwrap(err);
        }
    }
    
    private boolean reportMatches(MatchResult m, int[] lineBreaks, char[] fileChars, String filePath, Charset fileEncoding, int[] count)
    {
        int numGroups = m.groupCount();
        int firstGroup = numGroups == 0 ? 0 : 1;
        for (int group = firstGroup; group < numGroups + 1; group++)
        {
            if (this.sink.cancelled) {
                return true;
            }
            if (m.start(group) >= 0)
            {
                int startIndex = m.start(group);
                int endIndex = m.end(group);
                if (startIndex != -1)
                {
                    count[0] += 1;
                    if ((count[0] > this.maxMatches) && (this.maxMatches > 0))
                    {
                        this.sink.append(strings[9] + this.maxMatches + strings[12], null);
                        return true;
                    }
                    int startLine = LineSearch.lineOf(lineBreaks, startIndex);
                    int startCol = startIndex - lineBreaks[startLine];
                    int endLine = LineSearch.lineOf(lineBreaks, endIndex);
                    int endCol = endIndex - lineBreaks[endLine];
                    
                    int distance = 40;
                    int startPos = startIndex - startCol;
                    boolean truncated = false;
                    if (startPos + distance < startIndex + 5)
                    {
                        startPos = startIndex - 31;
                        truncated=true;
                    }
                    int l = 0;
                    while ((startPos + l < fileChars.length) && (l < 80) && (fileChars[(startPos + l)] != '\n') &&
                            (fileChars[(startPos + l)] != '\r')) {
                        l++;
                    }
                    String line = new String(fileChars, startPos, l);
                    if (truncated)
                    {
                        line = strings[7] + line;
                    }
                    this.sink.append(filePath + "" + (startLine + 1) + "" + (startCol + 1) + "" + (endLine + 1) + "" +
                            endCol + strings[11] + line + "", fileEncoding);
                }
            }
        }
        return false;
    }

	private static StackOverflowError unwrap(StackOverflowError err) {
		return err;
	}

	private static char[] xorChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x71;
		return chars;
	}

	private static String xorString(int key, char[] chars)
	{
		int length = chars.length;
		int index = 0;
		while (index < length)
		{
			int mask;
			switch (index % 7)
			{
				case 0 -> mask = 26;
				case 1 -> mask = 27;
				case 2 -> mask = 110;
				case 3 -> mask = 54;
				case 4 -> mask = 4;
				case 5 -> mask = 27;
				default -> mask = 113;
			}
			chars[index] = (char) (chars[index] ^ key ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

}
