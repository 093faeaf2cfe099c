/*
 * Holds the state of one tech-log collection from a BTS: the connection, the result sink, target
 * path and name, an optional file list, and flags shared with the TechLogFilesTransferTask that
 * start launches. start refuses to run while running is set and resets the run flags first. A
 * timer listener counts expirations and, on the second one since its last reset, reports status 68
 * and calls cancel. cancel tears down once per start: it cancels the receiver, may send
 * StopTechLogMessage, interrupts and deletes the BTS scenario, closes the sink, and stops the
 * timer task stored under the scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StopTechLogMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TechLogFilesScenario implements Scenario {
    BtsConnection connection;

    FileTransferSourceInfo fileTransfer;

    ScenarioState handler;

    String logPath;

    String fileName;

    /**
     * Set by start; a call to start while it is true throws IllegalStateException.
     */
    boolean running = false;

    boolean restarting = false;

    /**
     * start sets it to true; cancel sends StopTechLogMessage only when it is false and withAck is
     * on.
     */
    boolean firstRun = true;

    boolean active = true;

    boolean retrying = false;

    /**
     * 650000 ms, just under eleven minutes; package-visible so other code in the package can read
     * it.
     */
    static final int TIMEOUT_MS = 650000;

    /**
     * Number of timer expirations tolerated; with 1, the second expiration triggers the timeout.
     */
    private static final int RETRY_COUNT = 1;

    private static final String EMPTY_PATH = "";

    private static final String EMPTY_NAME = "";

    /**
     * Expiration count kept by timerListener, reset to 0 when the timeout fires.
     */
    int counter = 0;

    /**
     * cancel reads it through getScenarioId to address the BTS scenario it interrupts and deletes.
     */
    int scenarioId;

    FileReceiver fileTransferHandle;

    /**
     * Maps boxed scenario ids to WeakReferences of ScenarioTimerTask, so the map does not keep a
     * task reachable; cancel treats a cleared reference the same as a missing entry.
     */
    Map references = Collections.synchronizedMap(new HashMap());

    ActionListener timerListener = null;

    /**
     * Makes cancel's teardown run at most once per start, since start resets it to false.
     */
    boolean stopped;

    Logger logger;

    List<String> files;

    private boolean withAck = false;
    
    boolean enabled = true;
    
    private TargetType source = TargetType.BTS;

    // log messages, stored encoded
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public TechLogFilesScenario(BtsConnection connection, ScenarioState handler, FileTransferSourceInfo fileTransfer, String logPath, String fileName,
		    boolean retrying, List<String> files, boolean withAck) {
        // Delegates to the seven-argument constructor, then stores files; the constructors without
        // a file list leave files null.
        this(connection, handler, fileTransfer, logPath, fileName, retrying, withAck);
        this.files = files;
    }
    
    public TechLogFilesScenario(BtsConnection connection, ScenarioState handler, FileTransferSourceInfo fileTransfer, String logPath, String fileName,
	    boolean retrying, List<String> files, boolean withAck, TargetType source) {
        this(connection, handler, fileTransfer, logPath, fileName, retrying, files, withAck);
        this.source = source;
    }
    
    public TechLogFilesScenario(BtsConnection connection, ScenarioState handler, FileTransferSourceInfo fileTransfer, String logPath, String fileName,
	    boolean retrying, boolean withAck) {
        logger = Logger.getLogger(getClass());

        this.connection = connection;
        this.fileTransfer = fileTransfer;
        this.handler = handler;
        this.logPath = logPath;
        this.fileName = fileName;
        this.retrying = retrying;
        this.withAck = withAck;
        // once the timer has expired RETRY_COUNT times before, report the timeout and stop the scenario
        timerListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Traced from 0: the first event raises counter to 1; the second finds 1 >= 1,
                // resets it to 0, reports 68 and cancels.
                if (counter >= RETRY_COUNT) {
                    counter = 0;
                    TechLogFilesScenario.this.fileTransfer.reportStatus(68);
                    cancel();
                } else {
                    counter++;
                }
            }
        };
    }
    
    public TechLogFilesScenario(BtsConnection connection, ScenarioState handler, FileTransferSourceInfo fileTransfer,
	    String logPath, String fileName, boolean retrying, boolean withAck, TargetType source) {
	this(connection, handler, fileTransfer, logPath, fileName, retrying, withAck);
	this.source = source;
    }
    
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(MESSAGES[4]);
        }

        running = true;
        active = true;
        firstRun = true;
        restarting = false;
        stopped = false;

        // Each start hands the transfer task a new empty list.
        LinkedList linkedList = new LinkedList();
        (new TechLogFilesTransferTask(this, linkedList)).start();
    }

    @Override
    public boolean cancel() {
        // A repeat cancel after teardown only logs and returns true, leaving the connection
        // untouched.
        if (stopped) {
            logger.debug(MESSAGES[0]);

            return true;
        }

        logger.debug(MESSAGES[1]);
        // In snapshot mode cancel returns before setting stopped, so a later cancel outside
        // snapshot mode still tears down.
        if (CoreAssetFactory.isSnapshotActive()) {
            return true;
        }

        stopped = true;
        // Without both a connection and a sink, stopped is still set, entry 2 is logged, and
        // nothing is torn down.
        if ((connection != null) && (fileTransfer != null)) {
            try {
                // Any exception here, including one from a null handle, is caught and logged so
                // the rest of the teardown still runs.
                fileTransferHandle.cancel();
            } catch (Exception exception) {
                logger.debug(MESSAGES[3], exception);
            }

            int id = getScenarioId();
            if (withAck) {
                if (!firstRun) {
                    connection.sendToBTS(new StopTechLogMessage(id));
                }
            }
            connection.interruptScenario(id);
            connection.deleteScenario(id);
            fileTransfer.close();

            // Looked up by boxed id; a missing entry or a cleared reference means there is no
            // timer task to stop.
            WeakReference itemReference = (WeakReference) references.get(Integer.valueOf(id));

            if (itemReference != null) {
                ScenarioTimerTask timerTask = (ScenarioTimerTask) itemReference.get();

                if (timerTask != null) {
                    // Passes retry as true; stopThread also removes this id's entry from
                    // references.
                    stopThread(timerTask, true, id);
                }
            }
            // Unregisters the timeout listener so a later expiration cannot call cancel again.
            if (timerListener != null) {
                TimerService.getInstance().removeListener(timerListener);
            }
            return true;
        }
        logger.debug(MESSAGES[2]);

        return true;
    }

    private void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    private int getScenarioId() {
        return this.scenarioId;
    }

    /**
     * Cancels the task if it is not already cancelled, sets its retry flag, waits on join, then
     * removes the id from references even when the wait is interrupted; a null task skips straight
     * to the removal.
     */
    final void stopThread(ScenarioTimerTask timerTask, boolean retry, int scenarioId) {
        try {
            if (timerTask != null) {
                if (!timerTask.isCancelled()) {
                    timerTask.cancel();
                }
                timerTask.setRetry(retry);
                timerTask.join();
            }
        } catch (InterruptedException e) {
            // An interrupted wait is logged at debug level, and the map entry is still removed
            // after it.
            logger.debug(MESSAGES[5], e);
        }

        references.remove(Integer.valueOf(scenarioId));
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the source
     */
    public TargetType getSource() {
        return source;
    }

    /**
     * @param source the source to set
     */
    public void setSource(TargetType source) {
        this.source = source;
    }

    /**
     * Same scheme as the other decode routines but with this class's own five keys: each character
     * is XORed with the key for its position modulo 5, and the result is interned.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
