/*
 * Supplies a fixed resource table of icon paths, display name, description and version strings,
 * which ListResourceBundle serves by key.
 */
package Ps.client;

import java.util.ListResourceBundle;

public class PsToolResources extends ListResourceBundle
{
    /**
     * Each row pairs a lookup key with its value.
     */
    static final Object[][] contents = { 
	{"locale_file_version", "1.0"},
	{"LARGEICON", "images/icon_32.gif"},
        {"SMALLICON", "images/icon_18.gif"},
        {"BEANNAME", "Process Lister"},
        {"DESCRIPTION", "Display System Processes"},
        {"VERSION", "1.0"},
        {"VENDOR", "Solaris Management Console"},
    	{"_end_", "_end_"}
    };
    
    /** 
     * Returns the resource contents
     */
    public Object[][] getContents() {
        return contents;
    }
}
