/*
 * Wraps a file as FileData, together with the languages FileCacheUtil lists for its absolute path.
 * The ids are turned into named languages once, in the constructor, so later cache changes are not
 * seen.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.FileData;
import solsavo.Language;

public class LanguageFileData implements FileData
{
    private final File file;
    private final Language[] languages;

    public LanguageFileData(File f)
    {
        file = f;
        
        List<Integer> tmp = FileCacheUtil.listLanguageIds(file.getAbsolutePath());
 
        languages = new Language[tmp.size()];
        
        for(int i = 0; i < tmp.size(); i++) 
        {
            languages[i] = new NamedLanguage(TokenTypes.getName(tmp.get(i)));
        }
    }

    @Override
    public File getFile()
    {
        return file;
    }

    @Override
    public Language[] getLanguages() 
    {
        // Returns a copy of the array so callers cannot replace its entries; the Language objects
        // themselves are shared.
        return languages.clone();
    }

    @Override
    public boolean hasLanguage(String language)
    {
        // Exact, case-sensitive name match; false when no languages were listed.
        for (Language l : languages)
        {
            if (l.name().equals(language))
            {
                return true;
            }
        }
        return false;
    }
}
