// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

/** File helpers. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored: nothing to do on a failed close
            }
        }
    }
}
