/*
 * Accepts file names whose text after the last dot matches one of the configured suffixes. A
 * stored "*" accepts every name. Directories are also accepted unless turned off. Each constructor
 * reduces its suffix strings to the same after-last-dot form that accept applies to names. So
 * "*.txt" and ".txt" both become "txt", while a suffix given with no dot, such as "txt", reduces
 * to "".
 */
package starlight.util;

import java.io.File;
import java.io.FilenameFilter;

/**
A file name filter that accepts files by their suffix.

*/
public class FileTypeFilter implements FilenameFilter
{
    private String[] types;

    private boolean acceptsDirectories = true;

//------------------------------------------------------------------------------------------

    public FileTypeFilter(String suffix)
    {
        this(suffix,true);
    }

//------------------------------------------------------------------------------------------

    public FileTypeFilter(String suffix, boolean acceptsDirectories)
    {
        this.types = new String[1];
        this.types[0] = getSuffix(suffix);
        this.acceptsDirectories = acceptsDirectories;
    }

//------------------------------------------------------------------------------------------

    public FileTypeFilter(String[] suffix)
    {
        this(suffix,true);
    }

//------------------------------------------------------------------------------------------

    public FileTypeFilter(String[] suffix, boolean acceptsDirectories)
    {
        // The caller's array is kept and rewritten in place, so after construction its entries
        // hold the reduced suffixes.
        this.types = suffix;
        for(int i = 0; i < this.types.length; i++) types[i] = getSuffix(types[i]);
        this.acceptsDirectories = acceptsDirectories;
    }

//------------------------------------------------------------------------------------------

    public boolean accept(File dir, String name)
    {
        String suffix = getSuffix(name);
        if(acceptsDirectories)
        {
            // The directory check runs before the suffix match, so with acceptsDirectories a
            // folder named "x.dat" is accepted even when "dat" is not listed.
            File f = new File(dir,name);
            if(f.isDirectory())
            {
                return true;
            }
        }

        for(int i = 0; i < types.length; i++)
        {
            // A stored "*" comes from an input such as "*.*", whose text after the dot is "*".
            if(types[i].equals("*"))
            {
                return true;
            }

            if(suffix.equals(types[i]))
            {
                return true;
            }
        }
        return false;
    }

//------------------------------------------------------------------------------------------

    String getSuffix(String name)
    {
        // Example: "a.tar.gz" gives "gz", "README" gives "" and "notes." gives "".
        int ix = name.lastIndexOf('.');
        if(ix == -1)
        {
            return "";
        }
        else
        {
            return name.substring(ix+1);
        }
    }

//------------------------------------------------------------------------------------------

}//FileTypeFilter
