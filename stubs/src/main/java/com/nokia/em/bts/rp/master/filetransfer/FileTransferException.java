// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.filetransfer;

/** A file transfer failed; the error code tells why (404 = file not found). */
public class FileTransferException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int NOT_FOUND = 404;
    public static final int CANCELLED = 410;
    public static final int IO_ERROR = 500;

    private final int errorCode;

    public FileTransferException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FileTransferException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + errorCode + ")";
    }
}
