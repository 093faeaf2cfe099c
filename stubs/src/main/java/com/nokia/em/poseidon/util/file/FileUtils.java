// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** File helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /** A fresh temp directory whose name starts with the given name. */
    public static File getTempDirectory(String name) throws IOException {
        File dir = Files.createTempDirectory(name == null ? "tmp" : name).toFile();
        dir.deleteOnExit();
        return dir;
    }

    /** Renames the file in place; the renamed file, or the file unchanged if renaming failed. */
    public static File rename(File file, String newName) {
        if (file == null || newName == null || newName.isEmpty()) {
            return file;
        }
        File target = new File(file.getAbsoluteFile().getParentFile(), newName);
        if (target.equals(file.getAbsoluteFile())) {
            return file;
        }
        return file.renameTo(target) ? target : file;
    }

    /** The base name of the file. */
    public static String getFileName(File file) {
        return file == null ? null : file.getName();
    }
}
