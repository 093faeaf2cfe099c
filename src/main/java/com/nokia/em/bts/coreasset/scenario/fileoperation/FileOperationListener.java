package com.nokia.em.bts.coreasset.scenario.fileoperation;

/** Caller's side of a FileTransferScenario (files fetched from the base station). */
public interface FileOperationListener {

	/** The scenario ended with this code (37 not sent, 68 error reply, 28 unexpected reply, 87 not connected, 66 no files, 85 snapshot). */
	void onStatus(int code);

	void onFileNotReceived(String path);

	void onFileStarted(String path);

	void onFileReceived(String folder, String path);

	void onFileReceived(String folder, String path, int resultCode);

	/** All listed files have been handled. */
	void onCompleted();
}
