// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util;

import java.io.File;

/** Keeps temp files from being cleaned up; this stand-in cleans up nothing, so there is nothing to keep. */
public class TempFileProtectService {

    public void protect(File file) {
    }
}
