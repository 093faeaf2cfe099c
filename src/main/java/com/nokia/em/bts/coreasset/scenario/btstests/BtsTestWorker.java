package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.message.FileRequestMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.StopRequestMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.DeleteFilesMessage;
import com.nokia.em.poseidon.util.concurrency.Worker;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * Handles event in BTS Test scenario. Manages the process of receiving response
 * and error messages while performing scenarios.
 * 
 */
public class BtsTestWorker extends Worker {

    /** true until the scenario completed message has been received */
    private boolean active = true;

    private boolean running = true;

    private final static int PROGRESS_DONE = 100;

    /** asset connection */
    private final BtsConnection connection;

    /** scenario registry */
    private final ScenarioManager scenarioRegistry;

    /** BtsController callback handler */
    private final BtsController handler;

    /** scenario identifier */
    private final int scenarioId;

    /** flags sent with the file request */
    private final int flags;

    /** scenario name */
    private final String scenarioName;

    /** timer interval */
    private final int periodMs;

    /** true if delete requested */
    private boolean deleteRequested;

    /** Logger */
    private Logger log;

    /** A listener for timer's events */
    private ActionListener timerListener = null;

    /** Allows access on synchronized lock */
    private Object lock;

    /** Success state after response message received. */
    private boolean success = false;

    /** Set, under the lock, when a response has arrived for the waiting caller. */
    private boolean responded = false;

    private static final String[] messages;

    static {
        // entries are XOR-decoded with a rotating five-value key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            messages[index] = decode(encoded[index]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 99;
                break;
            case 1:
                mask = 110;
                break;
            case 2:
                mask = 63;
                break;
            case 3:
                mask = 9;
                break;
            default:
                mask = 90;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Standard constructor.
     */
    public BtsTestWorker(BtsConnection connection, BtsController handler,
            int scenarioId, String scenarioName, int periodMs, int flags) {
        this.log = Logger.getLogger(getClass());

        this.connection = connection;
        this.scenarioRegistry = ScenarioManager.getInstance();
        this.handler = handler;
        this.scenarioId = scenarioId;
        this.scenarioName = scenarioName;
        this.periodMs = periodMs;
        this.flags = flags;
        this.deleteRequested = false;
        this.lock = new Object();

        timerListener =

        /**
         * An action handler for timer events.
         */
        new ActionListener() {

            /**
             * Receives time events from the timer: sends a stop request while
             * the runner is running, otherwise cancels the timer.
             */
            @Override
            public void actionPerformed(ActionEvent event) {
                if (running) {
                    sendStopRequest();

                    if (!ScenarioManager.verbose) {
                        return;
                    }
                }

                TimerService.getInstance().cancel(timerListener);
            }
        };
    }

    /**
     * A worker thread main function.
     */
    @Override
    public void run() {
        boolean verbose = ScenarioManager.verbose;

        log.debug(messages[9]);

        TimerService.getInstance().schedule(timerListener, periodMs);
        boolean receiveNext = verbose;
        while (receiveNext || running) {
            if (receiveNext) {

                BtsMessage message = connection.receiveFromBTS(scenarioId);
                handleMessage(message);
                receiveNext = false;
            } else {
                receiveNext = true;
            }
        }
        log.debug(messages[10]);
    }

    /**
     * Sends message to BTS for stopping the scenario execution.
     */
    private void sendStopRequest() {
        StopRequestMessage request = new StopRequestMessage(scenarioId);
        connection.sendToBTS(request);
    }

    /**
     * Dispatches an incoming message to its handler. A missing message stops
     * the runner; an unexpected message type is reported as an error.
     */
    private void handleMessage(BtsMessage message) {
        boolean verbose = ScenarioManager.verbose;
        if (message == null) {
            log.error(messages[0]);
            stop();
            return;
        }

        if (message instanceof ProgressMessage) {
            handleProgress(message);
            if (!verbose) {
                return;
            }
        }

        if (message instanceof XmlConfigEntry) {
            handleComplete(message);
            if (!verbose) {
                return;
            }
        }

        if (message instanceof AssetStateMessage) {
            handleResponse(message);
            if (!verbose) {
                return;
            }
        }

        if (message instanceof FileTransferMessage) {
            handleFileTransfer(message);
            if (!verbose) {
                return;
            }
        }

        log.error(messages[2] + message.getClass() + messages[1]);

        handler.reportError(28);
    }

    /**
     * Handles progress message. Checks the progress of the messages severity:
     * non complete or complete.
     * 
     * @param message
     *            incoming BTS message.
     */
    private void handleProgress(BtsMessage message) {
        boolean verbose = ScenarioManager.verbose;

        ProgressMessage progress = (ProgressMessage) message;
        if (progress.getProgress() < PROGRESS_DONE) {

            handler.reportProgress(progress.getProgress());

            if (!verbose) {
                return;
            }
        }
        if (progress.getProgress() == PROGRESS_DONE) {

            handler.reportProgress(progress.getProgress());

            TimerService.getInstance().cancel(timerListener);
        }
    }

    /**
     * Handles scenario completed message.
     * 
     * @param message
     *            incoming BTS message.
     */
    private void handleComplete(BtsMessage message) {
        // change active state
        active = false;

        TimerService.getInstance().cancel(timerListener);
        // remove from active scenario list
        scenarioRegistry.unregister(scenarioId);

        // cast message to specific type
        XmlConfigEntry entry = (XmlConfigEntry) message;

        // report state
        handler.setState(entry.getValue());

        // a response to a request has been received: finish and delete the
        // scenario
        if (deleteRequested) {
            stop();
            connection.deleteScenario(scenarioId);
            if (!ScenarioManager.verbose) {
                return;
            }
        }

        // send file request message to BTS
        FileRequestMessage request =
                new FileRequestMessage(scenarioId, scenarioName, flags);
        connection.sendToBTS(request);
    }

    private void stop() {
        running = false;
    }

    /**
     * Handles File Transfer message. First get file entry, if there is no,
     * generate it to get local file. If file transfer or local file is not
     * existing then an error is reported to the handler, else delivers file to
     * caller.
     * 
     * @param message
     *            incoming BTS message.
     */
    private void handleFileTransfer(BtsMessage message) {
        boolean verbose = ScenarioManager.verbose;
        File file = null;

        // no further messages are processed by this runner
        stop();
        // a file transfer is only expected after the scenario has completed
        if (active) {
            throw new IllegalStateException(messages[7]);
        }

        // cast to specific message
        FileTransferMessage fileTransferMessage =
                (FileTransferMessage) message;

        // no more BTS processing for this ID
        connection.deleteScenario(scenarioId);

        // if there is an error in the scenario do not get the local file.
        if (fileTransferMessage.getKind() != 34) {
            switch (fileTransferMessage.getKind()) {
            case 41:
                handler.reportError(5);
                if (!verbose) {
                    return;
                }
                // fall through
            case 42:
                handler.reportError(8);
                if (!verbose) {
                    return;
                }
                // fall through
            default:
                handler.reportError(-1);
                break;
            }
            return;
        }

        try {

            // get file transfer entry, if empty use default values
            FileEntry fileTransfer = fileTransferMessage.getFileTransfer();
            if (fileTransfer == null || fileTransfer.getName().equals(messages[5])
                    || fileTransfer.getPath().equals(messages[4])) {
                // use the default values, in case of there is no file transfer
                // entry
                FileEntry generatedConfig =
                        ScenarioFactoryImpl.getDefaultConfig();
                generatedConfig.setPath(scenarioName);
                FileReceiver fileReceiver =
                        connection.getFileTransferFactory().createReceiver();
                fileReceiver.setEntry(generatedConfig);
                // receive the file
                file = fileReceiver.receive();
            } else {
                FileReceiver fileReceiver =
                        connection.getFileTransferFactory().createReceiver();
                fileReceiver.setEntry(fileTransfer);
                // receive the file
                file = fileReceiver.receive();

                // remove file from BTS
                connection.sendToBTS(new DeleteFilesMessage(
                        scenarioId, new String[] { fileTransfer.getName() }));
            }
        } catch (Exception ex) {
            log.error(messages[6], ex);
        }
        if (file != null) {
            handler.deliverFile(file);
            if (!verbose) {
                return;
            }
        }
        // no file could be received
        log.error(messages[3]);
        handler.reportError(7);
    }

    /**
     * Handles the response to a request sent by sendRequest: reports the
     * state, stores the result and wakes the waiting caller.
     * 
     * @param message
     *            incoming BTS message.
     */
    private void handleResponse(BtsMessage message) {
        boolean verbose = ScenarioManager.verbose;
        if (!active) {
            wakeWaiter();
            return;
        }

        // cast to specific message
        AssetStateMessage assetStateMessage = (AssetStateMessage) message;

        deleteRequested = true;
        // get state
        int state = assetStateMessage.getState();
        report: {
            if (state == 34) {
                // report state
                handler.setState(1);
                success = true;
                if (!verbose) {
                    break report;
                }
            }
            if (state == 39) {
                // report state
                handler.setState(2);
                success = false;
                if (!verbose) {
                    break report;
                }
            }
            if (state == 40) {
                // report state
                handler.setState(3);
                success = false;
                if (!verbose) {
                    break report;
                }
            }
            // any other state
            handler.setState(-1);
            success = false;
        }

        wakeWaiter();
    }

    /**
     * Allows a waiting thread to run again.
     */
    private void wakeWaiter() {
        synchronized (lock) {
            responded = true;
            lock.notify();
        }

    }

    /**
     * Sends a request for this scenario to the BTS and waits for the response.
     * 
     * @param scenarioFlag
     *            value sent with the request.
     * @return true if the response reported success
     */
    public boolean sendRequest(String scenarioFlag) {

        if (connection != null) {
            // create request
            ConfigFlags scenarioConfig =
                    new ConfigFlags(scenarioId, scenarioFlag);

            synchronized (lock) {
                responded = false;
            }
            connection.sendToBTS(scenarioConfig);

            synchronized (lock) {
                try {
                    while (!responded) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    log.error(e);
                }
            }
        } else {
            log.error(messages[8]);
        }
        return success;
    }
}
