// Replacement for the Hyphenate chat SDK's utilities (com.hyphenate.util): only the members this app calls.
package com.hyphenate.util;

import java.io.File;

/** Where chat files are kept: under the app's files folder once EMClient.init has run. */
public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private File root = new File(System.getProperty("java.io.tmpdir"), "hyphenate");

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void initDirs(File root) {
        this.root = root;
    }

    public File getImagePath() {
        File dir = new File(root, "image");
        dir.mkdirs();
        return dir;
    }
}
