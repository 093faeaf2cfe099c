/*
 * The task's state lives on the TechLogFilesScenario it was given: execute sets scenarioId,
 * firstRun and fileTransferHandle, checks stopped, and cleanup clears running. Each blocking
 * receive is framed by a timer on the scenario's timerListener. After a successful request reply,
 * a ScenarioTimerTask registered under the scenario id collects the fetched files, and every later
 * exit stops it before reporting. Files are also appended to the caller's list.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Worker of a TechLogFilesScenario: asks the base station for the tech-log files, fetches each file it
 * announces and hands it to the scenario's ScenarioState; reports the outcome through reportStatus
 * (36 done; error codes as received, 68 error reply, 87 no reply, 28 unexpected reply).
 */
class TechLogFilesTransferTask extends WorkerThread {

	private final TechLogFilesScenario scenario;
	/**
	 * Passed in by the creator and appended to, so the caller sees each file fetched before the
	 * task ended.
	 */
	private final LinkedList<File> received;

	TechLogFilesTransferTask(TechLogFilesScenario scenario, LinkedList<File> received) {
		this.scenario = scenario;
		this.received = received;
	}

	@Override
	protected Object execute() {
		TechLogFilesScenario s = scenario;
		// Returns before createScenario, so cleanup then deletes whatever id the scenario already
		// held.
		if (CoreAssetFactory.isSnapshotActive()) {
			s.fileTransfer.reportStatus(85);
			return false;
		}
		s.scenarioId = s.connection.createScenario();
		int id = s.scenarioId;
		// With files null the single fileName is sent as a one-element list, e.g. fileName "a.log"
		// sends ["a.log"].
		List<String> names = s.files != null ? s.files : Collections.singletonList(s.fileName);
		s.connection.sendToBTS(new TechLogFilesRequest(id, s.logPath, names, s.getSource()));
		BtsMessage msg = receive(id);
		// A null reply also ends the task here, and fail reports it as 87.
		if (!(msg instanceof ResultMessage) || !((ResultMessage) msg).isSuccess()) {
			return fail(msg);
		}
		s.firstRun = false;
		s.connection.sendToBTS(new ScenarioCommandMessage(id, 119));

		ScenarioTimerTask task = new ScenarioTimerTask(new TransferProgressTracker(s.fileTransfer), s.handler,
				s.fileName, s.connection.getBTSId(), false);
		// Stored as a weak reference under the id, so code holding only the id can find the task
		// without keeping it alive.
		s.references.put(Integer.valueOf(id), new WeakReference<ScenarioTimerTask>(task));
		task.start();

		while (true) {
			msg = receive(id);
			if (!(msg instanceof FileDataMessage)) {
				// Every exit from the loop stops the timer task with retry true before the outcome
				// is reported.
				s.stopThread(task, true, id);
				return fail(msg);
			}
			FileDataMessage data = (FileDataMessage) msg;
			// Statuses 36 and -1 keep the loop going; any other is reported as is, e.g. status 12
			// ends the task with reportStatus(12).
			if (data.getStatus() != 36 && data.getStatus() != -1) {
				s.stopThread(task, true, id);
				s.fileTransfer.reportStatus(data.getStatus());
				return false;
			}
			if (!data.getFiles().isEmpty()) {
				fetch(task, data.getFiles().get(0));
			}
			if (data.isLast()) {
				s.stopThread(task, true, id);
				s.fileTransfer.reportStatus(36);
				return true;
			}
		}
	}

	/**
	 * Each file gets a new receiver, kept on the scenario as fileTransferHandle. On success the
	 * file goes to received and to the timer task under its base-station name. On failure the
	 * error is reported and the file counted failed. In both cases the same transfer message for
	 * the name is sent.
	 */
	private void fetch(ScenarioTimerTask task, FileEntry entry) {
		TechLogFilesScenario s = scenario;
		String name = entry.getName();
		try {
			s.fileTransferHandle = s.connection.getFileTransferFactory().createReceiver();
			s.fileTransferHandle.setEntry(entry);
			File file = s.fileTransferHandle.receive(s.fileTransfer);
			received.add(file);
			task.addChunk(new TechLogFileChunk(FileNameHelper.toBtsFileName(name), file));
			s.connection.sendToBTS(FileNameHelper.createTransferMessage(s.scenarioId, name));
		} catch (FileTransferException e) {
			FileNameHelper.reportError(s.connection, s.scenarioId, name, e);
			s.fileTransfer.transferFailed(e.getErrorCode(), name);
			s.connection.sendToBTS(FileNameHelper.createTransferMessage(s.scenarioId, name));
		}
	}

	/**
	 * The timer is cancelled as soon as the receive returns, so it fires only when one receive
	 * takes longer than TIMEOUT_MS.
	 */
	private BtsMessage receive(int id) {
		TimerService.getInstance().schedule(scenario.timerListener, TechLogFilesScenario.TIMEOUT_MS);
		BtsMessage msg = scenario.connection.receiveFromBTS(id);
		TimerService.getInstance().cancel(scenario.timerListener);
		return msg;
	}

	/**
	 * When the scenario was stopped, nothing is reported, so an ending caused by a stop does not
	 * reach fileTransfer as an error.
	 */
	private Boolean fail(BtsMessage msg) {
		TechLogFilesScenario s = scenario;
		if (s.stopped) {
			return false;
		}
		if (msg instanceof ResultMessage) {
			s.fileTransfer.reportStatus(((ResultMessage) msg).getErrorCode());
		} else if (msg instanceof ErrorMessage) {
			s.fileTransfer.reportStatus(68);
		} else if (msg == null) {
			s.fileTransfer.reportStatus(87);
		} else {
			s.fileTransfer.reportStatus(28);
		}
		return false;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}
}
