package com.nokia.em.bts.coreasset.configuration;

/**
 * The download command of a unit; same exchange as UploadTask.
 */
class DownloadTask extends UploadTask {

	DownloadTask(CoreAssetConfiguration2 owner, ConfigurationCallback listener) {
		super(owner, listener, DOWNLOAD);
	}
}
