package com.nokia.em.bts.coreasset.commissioning;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public interface CommissioningListener {

	/** BTS info fetch failed with the given code (85: snapshot active, 28: unexpected or no reply). */
	void notifyResult(int code);

	/** BTS info fetched: the BTS file list, or null when it has none. */
	void notifyFilesFetched(List<FileEntry> files);

	/** File transfer could not be done (85, 300, 301, 302, 28). */
	void notifyStatus(int code);

	/** The BTS has fetched the file. */
	void notifySuccess();

	/** The BTS has parsed the file. */
	void notifyCompleted();

	/** Parsing failed or was not answered (68). */
	void notifyError(int code);
}
