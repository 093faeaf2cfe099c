// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the file of one FileEntry from the device (a local folder, see FileTransferFactory) into a
 * local file or folder. Relative paths are resolved against the device folder; a path naming a folder is
 * joined with the entry's name; without a path the name alone is used.
 */
public class FileReceiver {
    /** One transfer thread for all asynchronous transfers: they complete in the order they were started. */
    private static final ExecutorService TRANSFERS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "file-transfer");
        t.setDaemon(true);
        return t;
    });

    private final FileTransferFactory factory;
    private volatile FileEntry entry;
    private volatile String targetPath;
    private volatile File received;
    private volatile boolean cancelled;

    FileReceiver(FileTransferFactory factory) {
        this.factory = factory;
    }

    public void setEntry(FileEntry entry) {
        this.entry = entry;
        this.received = null;
    }

    public void setFileEntry(FileEntry entry) {
        setEntry(entry);
    }

    public void setFile(FileEntry entry) {
        setEntry(entry);
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /** Starts receiving the entry's file in the background, reporting to the listener. */
    public void setListener(FileTransferSourceInfo listener) throws FileTransferException {
        start(listener);
    }

    /** Starts receiving the entry's file in the background, reporting to the handler. */
    public void startTransfer(FileTransferHandler handler) throws FileTransferException {
        start(handler);
    }

    public File receive() throws FileTransferException {
        return receive((FileTransferSourceInfo) null);
    }

    public File receive(FileEntry entry) throws FileTransferException {
        setEntry(entry);
        return receive();
    }

    /** Receives into the given local folder (or file). */
    public File receive(File target) throws FileTransferException {
        if (target != null) {
            targetPath = target.getPath();
        }
        return receive();
    }

    /** Receives synchronously; success is reported to the listener (may be null), failure is thrown. */
    public File receive(FileTransferSourceInfo info) throws FileTransferException {
        File source = source();
        return copy(source, info);
    }

    /** The received file; receives it first if that has not been done. */
    public File getFile() throws FileTransferException {
        File file = received;
        return file != null ? file : receive();
    }

    public void cancel() {
        cancelled = true;
    }

    private void start(final FileTransferSourceInfo info) throws FileTransferException {
        final File source = source();
        TRANSFERS.execute(() -> {
            try {
                copy(source, info);
            } catch (FileTransferException e) {
                String name = source.getName();
                if (info == null) {
                    return;
                }
                if (e.getErrorCode() == FileTransferException.CANCELLED) {
                    info.transferCancelled();
                    if (info instanceof FileTransferHandler) {
                        ((FileTransferHandler) info).transferAborted(name);
                    }
                } else {
                    info.transferFailed(e.getErrorCode(), e.getMessage());
                    if (info instanceof FileTransferHandler) {
                        FileTransferHandler h = (FileTransferHandler) info;
                        h.onError(e.getErrorCode());
                        h.onFailed(name);
                        h.transferFailed(String.valueOf(e.getErrorCode()));
                    }
                }
            }
        });
    }

    /** The device-side file of the entry; FileTransferException 404 if there is none. */
    private File source() throws FileTransferException {
        FileEntry e = entry;
        if (e == null) {
            throw new FileTransferException(FileTransferException.NOT_FOUND, "no file entry");
        }
        String path = e.getPath();
        String name = e.getName();
        boolean byPath = path != null && !path.isEmpty();
        String where = byPath ? path : name;
        if (where == null || where.isEmpty()) {
            throw new FileTransferException(FileTransferException.NOT_FOUND, "file entry names no file");
        }
        File file = new File(where);
        if (!file.isAbsolute()) {
            File device = factory.getDeviceFolder();
            if (device == null) {
                throw new FileTransferException(FileTransferException.NOT_FOUND, "no device attached");
            }
            file = new File(device, where);
        }
        if (file.isDirectory() && name != null && !name.isEmpty() && byPath) {
            file = new File(file, name);
        }
        if (!file.isFile()) {
            throw new FileTransferException(FileTransferException.NOT_FOUND, "file not found: " + where);
        }
        return file;
    }

    private File copy(File source, FileTransferSourceInfo info) throws FileTransferException {
        if (cancelled) {
            throw new FileTransferException(FileTransferException.CANCELLED, "transfer cancelled");
        }
        FileTransferHandler handler = info instanceof FileTransferHandler ? (FileTransferHandler) info : null;
        String name = source.getName();
        long size = source.length();
        if (info != null) {
            info.transferStarted();
        }
        if (handler != null) {
            handler.onStarted(name, size);
        }
        File target;
        try {
            target = target(name);
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new FileTransferException(FileTransferException.IO_ERROR, "transfer failed: " + name, ex);
        }
        if (cancelled) {
            target.delete();
            throw new FileTransferException(FileTransferException.CANCELLED, "transfer cancelled");
        }
        received = target;
        if (info != null) {
            info.progressChanged(100f);
            info.transferCompleted(name);
        }
        if (handler != null) {
            handler.transferCompleted(name, size);
            handler.onFinished(target.getParentFile().getAbsolutePath());
        }
        return target;
    }

    private File target(String name) throws IOException {
        String path = targetPath;
        if (path == null) {
            File dir = Files.createTempDirectory("download").toFile();
            dir.deleteOnExit();
            File file = new File(dir, name);
            file.deleteOnExit();
            return file;
        }
        File target = new File(path);
        if (target.isDirectory()) {
            return new File(target, name);
        }
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return target;
    }
}
