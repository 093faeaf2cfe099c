/*
 * A queue decouples fetching from delivery: addChunk enqueues files, and run() polls every 50 ms
 * and forwards each file to the state. cancel() and setRetry() set volatile flags that the loop
 * reads on its next pass.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Hands the fetched tech-log files of one scenario to its ScenarioState, one by one, on its own thread.
 * After cancel() it hands over what is queued (unless setRetry(false)), then reports finished().
 */
class ScenarioTimerTask extends Thread {

	private final Logger logger = Logger.getLogger(getClass());
	private final LinkedBlockingQueue<TechLogFileChunk> chunks = new LinkedBlockingQueue<TechLogFileChunk>();
	private final FileTransferSource source;
	private final ScenarioState state;
	private volatile boolean cancelled;
	private volatile boolean retry = true;

	ScenarioTimerTask(FileTransferSource source, ScenarioState state, String description, int btsId, boolean paused) {
		// A null description names the thread after the BTS id; for example, btsId 7 gives
		// "techlog-7".
		super(description == null ? "techlog-" + btsId : description);
		this.source = source;
		this.state = state;
	}

	void addChunk(TechLogFileChunk chunk) {
		// Chunks without a local file are dropped, so the loop only ever hands over real files.
		if (chunk.file != null) {
			chunks.add(chunk);
		}
	}

	boolean isCancelled() {
		return cancelled;
	}

	void cancel() {
		cancelled = true;
	}

	void setRetry(boolean retry) {
		this.retry = retry;
	}

	@Override
	public void run() {
		try {
			while (true) {
				TechLogFileChunk chunk = chunks.poll(50, TimeUnit.MILLISECONDS);
				// After cancel(), queued chunks are still delivered while retry is true, and the
				// loop ends at the first empty 50 ms poll. With retry false, the first chunk
				// polled ends the loop without being delivered.
				if (chunk != null && (retry || !cancelled)) {
					if (state != null) {
						state.fileReceived(chunk.name, chunk.file);
					}
				} else if (cancelled) {
					break;
				}
			}
		} catch (InterruptedException e) {
			logger.debug(e);
		} catch (RuntimeException e) {
			logger.error(e, e);
			if (source != null) {
				source.onError(-1);
			}
		}
		// finished() is reported however the loop ended, including after an interrupt or a runtime
		// failure.
		if (state != null) {
			state.finished();
		}
	}
}
