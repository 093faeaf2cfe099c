// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Request: acknowledges the named files. */
public class FileReceivedMessage extends BtsMessage {
    private final List<String> fileNames;

    public FileReceivedMessage(int scenarioId, String[] fileNames) {
        super(scenarioId);
        this.fileNames = fileNames == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(Arrays.asList(fileNames.clone()));
    }

    public List<String> getFileNames() { return fileNames; }
}
