/*
 * Listens on a BTS connection for performance notifications and, on one background thread,
 * downloads each listed file through a transfer session picked by name from a map. Each file is
 * stored via the file resolver, renamed, and reported to the observer and the session. After each
 * notification, a FileTransferMessage listing every notified path is sent back over the
 * connection. Sessions and the callback must be registered through putTransfer and setCallback
 * before notifications arrive. The last name registered becomes the fallback for marker instance
 * names.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Receives performance notifications from the BTS and fetches the listed
 * files through the registered transfer sessions.
 */
public class PerformanceFileHandler implements ConnectionListener {
	// Encoded texts, decoded once at class load
	private static final String[] STRINGS = {
		decode("", 4, 16, 109, 42, 70),
		decode("", 4, 16, 109, 42, 70),
		decode("", 4, 16, 109, 42, 70),
		decode("", 4, 16, 109, 42, 70),
		decode("", 4, 16, 109, 42, 70),
		decode("", 4, 16, 109, 42, 70),
		decode("", 4, 16, 109, 42, 70)
	};
	private static final String TASK_STRING = decode("", 4, 40, 56, 80, 23);

	private Logger logger;
	private BtsConnection connection;
	private CompletionListener callback;
	private Map transfers;
	/**
	 * Runs notifications one at a time in arrival order, so processPerformanceFiles never overlaps
	 * itself and its busy-wait delays later notifications.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	private FileResolver fileResolver = new DefaultFileResolver();
	/**
	 * Kept as an Optional so the ifPresent calls need no null checks; setObserver(null) resets it
	 * to empty.
	 */
	private Optional<TransferObserver> observer = Optional.empty();

	/**
	 * Replaced by every putTransfer call, even one for a name already present.
	 */
	private String defaultName = STRINGS[6];

	public PerformanceFileHandler(BtsConnection connection) {
		this.logger = Logger.getLogger(getClass());
		this.transfers = new HashMap();
		this.connection = connection;
		// Notifications may arrive as soon as construction finishes, before any session is
		// registered.
		this.connection.subscribeNotification(this);
	}

	/**
	 * Disposing resources.
	 */
	public void dispose() {
		connection.unsubscribeNotification(this);
		transfers.clear();
	}
	
	/**
	 * Later downloads and replies use this connection, because processPerformanceFiles reads the
	 * field when it runs.
	 */
	public void setConnection(BtsConnection connection)
	{
		this.connection = connection;
		this.connection.subscribeNotification(this);
	}

	public void setFileResolver(FileResolver fileResolver) {
		this.fileResolver = fileResolver;
	}
	
	public void setObserver(TransferObserver observer) {
		this.observer = Optional.ofNullable(observer);
	}
	
	public FileResolver getFileResolver() {
		return this.fileResolver;
	}
	
	protected void putTransfer(String name, FileTransferSession session) {
		defaultName = name;
		// A duplicate name keeps its first session: putTransfer("A", s1) then putTransfer("A", s2)
		// keeps s1, while defaultName becomes "A".
		if (!transfers.containsKey(name)) {
			transfers.put(name, session);
		}
	}
	
	protected void removeTransfer(String name) {
		transfers.remove(name);
	}
	
	protected void setCallback(CompletionListener callback) {
		this.callback = callback;
	}

	//implements ConnectionListener.btsNotificationReceived
	public void btsNotificationReceived(BtsMessage notification) {
		// Other message types are ignored.
		if (notification instanceof PerformanceNotification) {
			final PerformanceNotification performanceNotif = (PerformanceNotification) notification;
			// Hands the work to the executor so the listener callback returns at once.
			executor.execute(new Runnable() {
				public void run() {
					try {
						observer.ifPresent(s-> s.transferStarted());
						processPerformanceFiles(performanceNotif);
						observer.ifPresent(s-> s.transferFinished());
					}
					catch (Exception e) {
						// If anything throws, it is logged and transferFinished is not reported.
						logger.error(TASK_STRING, e);
					}
				}
			});
		}
	}

	private void processPerformanceFiles(PerformanceNotification notif) {
		FileEntry[] files = notif.getFiles();
		// Collects every path, whether accepted or not, so the reply lists all notified files.
		String[] fileNames = new String[files.length];
		if (files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getPath().substring(files[i].getPath().lastIndexOf("") + 1);
				fileNames[i] = files[i].getPath();
				StringTokenizer st = new StringTokenizer(files[i].getPath(), "");
				// Only paths that the resolver accepts and that split into seven or eight tokens
				// are fetched; the rest are logged and skipped.
				if (fileResolver.accepts(fileName) && (st.countTokens() == 8 || st.countTokens() == 7)) {
					logger.debug(STRINGS[1] + files[i].getPath());
					// Tokens one and two are skipped, tokens three and four form recordingId, and
					// token five names the session.
					st.nextToken();
					st.nextToken();
					String recordingId = st.nextToken() + st.nextToken();
					String mrbtsInstance = st.nextToken();
					if (STRINGS[4].equals(mrbtsInstance)) {
						mrbtsInstance = defaultName;
					}
					FileTransferSession session = (FileTransferSession) transfers.get(mrbtsInstance);
					
					try {
						if (session != null) {
							// Wait until the session is free
							while (session.isBusy()) {
								try {
									Thread.sleep(60 * 1000); //1minute
								} catch (InterruptedException e) {
									// Ignore
								}
							}
							if (session.isActive()) {
								session.restart();
							} else {
								session.start();
							}
							FileReceiver receiver = connection.getFileTransferFactory().createReceiver();
							receiver.setFileEntry(files[i]);
							
							// The file is received into the session's own local directory.
							File localFile = receiver.receive(session.getLocalDirectory());
							
							File storedFile = fileResolver.resolve(localFile);
							if (storedFile != null) {
								// Maps the file name.
								storedFile = FileUtils.rename(storedFile, resolveName(files[i].getPath()));
							}
							if (storedFile != null) {
								final File file= storedFile;
								// The observer is told only when a stored file exists, but the
								// session is told even when the file is null.
								observer.ifPresent(s-> s.fileReceived(recordingId, file));
							}
							
							session.fileReceived(recordingId, storedFile);
							
						} else {
							logger.debug(new StringBuilder(STRINGS[2]).append(mrbtsInstance).append(STRINGS[0]).toString());
							callback.sessionNotAvailable();
						}
					} catch (FileTransferException e) {
						logger.warn(STRINGS[3], e);
						// The transfer failure is reported to the session with code 10, and the
						// loop continues with the next file.
						session.reportError(10);
					}
				}
				else {
					logger.warn(STRINGS[5] + files[i].getPath());
				}
			}
		}
		// Sent even when the notification lists no files, in which case the name array is empty.
		int transferId = notif.getTransferId();
		FileTransferMessage fileTransMsg = new FileTransferMessage(transferId, fileNames);
		connection.sendToBTS(fileTransMsg);
	}
	
	private String resolveName(String filePath) {
		return FileUtils.getFileName(new File(filePath));
	}

	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// XORs each character with the key values in turn, repeating the key cyclically.
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
}
