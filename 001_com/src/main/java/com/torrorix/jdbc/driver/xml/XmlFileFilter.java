/*
 * Used by XmlDataSourceRegistry.loadEntries through File.listFiles, this filter accepts only
 * regular files whose lower-cased name ends with the suffix returned by decode.
 */
package com.torrorix.jdbc.driver.xml;

import java.io.File;
import java.io.FileFilter;

/**
 * FileFilter for the data source files of the driver.
 */
final class XmlFileFilter
    implements FileFilter
{
    //~ Methods ------------------------------------------------------------------

    /**
     * Accepts regular files with the expected extension.
     *
     * @param pFile File to test
     *
     * @see java.io.FileFilter#accept(java.io.File)
     */
    public boolean accept(File pFile)
    {
        // Directories and other non-regular entries are rejected before the name is examined.
        if (!pFile.isFile())
        {
            return false;
        }

        // Lower-casing the name makes the suffix test case-insensitive, so it can only match if
        // the decoded suffix is itself lower case.
        if (pFile.getName().toLowerCase().endsWith(decode("")))    
        {
            return true;
        }

        return false;
    }
    private static String decode(String pEncoded)
    {
        char[] encodedChars = pEncoded.toCharArray();
        int eLen = encodedChars.length;
        int key;
        for (int i = 0; i < eLen; i++)
        {
            // Each character is XORed with one of five keys chosen by its index modulo 5, so the
            // keys repeat every five characters and XORing again restores the input.
            switch (i%5)
            {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 118;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                    key = 31;
                    break;
            }
            encodedChars[i] = (char)(encodedChars[i] ^ key);
        }
        return new String(encodedChars);
    }
}
