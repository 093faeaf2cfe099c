// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Keeps temp files from being cleaned up. */
public class TempFileProtectService {
    private final Set<File> protectedFiles = new CopyOnWriteArraySet<File>();

    public void protect(File file) {
        if (file != null) {
            protectedFiles.add(file);
        }
    }

    public boolean isProtected(File file) {
        return protectedFiles.contains(file);
    }
}
