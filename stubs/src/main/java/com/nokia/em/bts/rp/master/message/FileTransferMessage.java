// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Request: the named files (fetched, or to be transferred) for one scenario or transfer id. */
public class FileTransferMessage extends BtsMessage {
    private final List<String> fileNames;
    private final int btsId;
    private int status;

    public FileTransferMessage(int scenarioId, String[] fileNames) {
        this(scenarioId, fileNames == null ? null : Arrays.asList(fileNames), 0);
    }

    public FileTransferMessage(int scenarioId, List<String> fileNames) {
        this(scenarioId, fileNames, 0);
    }

    public FileTransferMessage(int scenarioId, List<String> fileNames, int btsId) {
        super(scenarioId);
        this.fileNames = fileNames == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(fileNames));
        this.btsId = btsId;
    }

    public List<String> getFileNames() { return fileNames; }
    public void setStatus(int status) { this.status = status; }
    public int getStatus() { return status; }
}
