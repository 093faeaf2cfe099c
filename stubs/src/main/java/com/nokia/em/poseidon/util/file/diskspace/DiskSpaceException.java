// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util.file.diskspace;

import java.io.IOException;

/** Not enough disk space. */
public class DiskSpaceException extends IOException {
    private static final long serialVersionUID = 1L;
}
