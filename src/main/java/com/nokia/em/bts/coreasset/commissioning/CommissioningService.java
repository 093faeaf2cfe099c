package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

/**
 * Commissioning of a BTS: fetch its info (file list), transfer a commissioning file to it.
 */
public interface CommissioningService {

	/** Fetches the BTS id and file list; the result goes to listener.notifyFilesFetched or notifyResult. */
	void fetchBtsInfo(CommissioningListener listener);

	/**
	 * Serves the local file entry.getPath() to the BTS and asks the BTS to fetch it; with sendParseRequest the
	 * BTS is then asked whether it parsed the file.
	 */
	void transferFile(CommissioningListener listener, FileEntry entry, FileTransferSourceInfo transferListener,
			boolean sendParseRequest);
}
