package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Base of the tech-log file scenarios: runs {@link #createTask()} on a worker and holds the state the
 * worker and cancel() share.
 */
public abstract class TechLogFileScenarioBase implements Scenario {

	/** Opaque switch, 0 normally. */
	static int debugMode;

	private static final long RESPONSE_WAIT_MS = 30000L;

	protected Logger logger = Logger.getLogger(getClass());
	protected BtsConnection connection;
	protected ScenarioState state;
	protected String label;
	protected String description;
	protected List<String> names;
	protected boolean paused;
	protected volatile boolean started;
	protected volatile boolean waitingForReply;
	protected volatile boolean receiving;
	protected final Object lock = new Object();
	protected volatile int retryCount;
	protected volatile int scenarioId;
	protected FileTransferSource messageHandler;
	protected TargetType target = TargetType.BTS;
	protected Map<Integer, WeakReference<ScenarioTimerTask>> runningThreads = new ConcurrentHashMap<Integer, WeakReference<ScenarioTimerTask>>();
	protected ActionListener timerListener;
	protected ActionListener timeoutListener;
	protected int timeout;
	private volatile WorkerThread worker;

	protected abstract Object createTask();

	protected void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public void start() {
		if (worker != null && worker.isAlive()) {
			throw new IllegalStateException();
		}
		worker = new WorkerThread() {
			@Override
			protected Object execute() {
				return createTask();
			}

			@Override
			protected void cleanup() {
				started = false;
				connection.deleteScenario(scenarioId);
				synchronized (lock) {
					lock.notifyAll();
				}
			}
		};
		worker.start();
	}

	/** Reports the first reply when it is not a ResultMessage (error 68, no reply 87, other 28). */
	void processMessage(BtsMessage msg) {
		stopScenarioThread(null, true, scenarioId);
		if (waitingForReply) {
			return;
		}
		if (msg instanceof ErrorMessage) {
			messageHandler.onError(68);
		} else if (msg == null) {
			messageHandler.onError(87);
		} else {
			messageHandler.onError(28);
		}
	}

	/** A reply other than file data while files are fetched: the answer to a cancel, or an error. */
	Object notifyMessage(BtsMessage msg) {
		if (waitingForReply) {
			synchronized (lock) {
				lock.notifyAll();
			}
			return true;
		}
		processMessage(msg);
		return false;
	}

	/** Ends the scenario's file task; with retry it still hands over the files already fetched. */
	void stopScenarioThread(ScenarioTimerTask task, boolean retry, int id) {
		if (task == null) {
			WeakReference<ScenarioTimerTask> ref = runningThreads.get(id);
			task = ref == null ? null : ref.get();
		}
		if (task != null) {
			if (!task.isCancelled()) {
				task.cancel();
			}
			task.setRetry(retry);
			try {
				task.join();
			} catch (InterruptedException e) {
				logger.debug(e);
			}
		}
		runningThreads.remove(id);
	}

	/** Waits (bounded) until the worker has read the answer to a cancel, or has ended. */
	void waitForResponse() {
		synchronized (lock) {
			WorkerThread w = worker;
			if (w != null && w.isAlive() && w != Thread.currentThread()) {
				try {
					lock.wait(RESPONSE_WAIT_MS);
				} catch (InterruptedException e) {
					logger.debug(e);
				}
			}
		}
	}

	/** Ends the scenario on the connection and its file task. */
	void cancelScenario() {
		connection.interruptScenario(scenarioId);
		stopScenarioThread(null, true, scenarioId);
	}

}
