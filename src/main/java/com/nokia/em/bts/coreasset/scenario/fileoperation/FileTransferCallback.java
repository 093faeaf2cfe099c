package com.nokia.em.bts.coreasset.scenario.fileoperation;

/** The factory's name for the listener of a FileTransferScenario. */
public interface FileTransferCallback extends FileOperationListener {
}
