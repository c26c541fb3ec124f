/*
 * Creates a "shared" folder under the app's files directory when _initialize runs and keeps its
 * path in _sharedfolder for the other modules.
 */
package b4a.digit;

import anywheresoftware.b4a.BA;

import java.io.File;

/**
 * The folder that the app's screens share files through, in the app's own files.
 */
public class fileprovider {
public String _sharedfolder = "";
public String  _initialize(BA _ba) throws Exception{
File folder = new File(_ba.context.getFilesDir(), "shared");
folder.mkdirs();
_sharedfolder = folder.getPath();
return "";
}
}
