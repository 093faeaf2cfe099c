// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Serves a local folder from which the device fetches uploaded files. The base-station stand-in copies the
 * files an upload request names from this folder into the device folder (see {@link #upload(String)}).
 */
public class FileTransferSession {
    private final FileTransferFactory factory;
    private final String userName = "upload";
    private final String password = UUID.randomUUID().toString();
    private volatile File folder;

    FileTransferSession(FileTransferFactory factory) {
        this.factory = factory;
    }

    /** Starts serving the local folder (the device reports on the transfer through the scenario, not here). */
    public void open(FileTransferSourceInfo listener, String localDir) {
        this.folder = localDir == null ? null : new File(localDir);
        if (!factory.getOpenSessions().contains(this)) {
            factory.getOpenSessions().add(this);
        }
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /** The port the device connects to (21 = default, nothing to append to the host). */
    public int getPort() {
        return 21;
    }

    /** Same as {@link #getPort()}. */
    public int execute() {
        return getPort();
    }

    /** Stops serving. */
    public void close() {
        factory.getOpenSessions().remove(this);
    }

    /**
     * Stub-only, the device's side of an upload: copies the named file of the served folder into the device
     * folder. Returns the device-side file, or null if the session is closed or does not hold that file.
     */
    public File upload(String name) {
        File dir = folder;
        if (dir == null || name == null || !factory.getOpenSessions().contains(this)) {
            return null;
        }
        File source = new File(dir, name);
        if (!source.isFile()) {
            return null;
        }
        File target = new File(factory.getDeviceFolder(), source.getName());
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            return null;
        }
    }
}
