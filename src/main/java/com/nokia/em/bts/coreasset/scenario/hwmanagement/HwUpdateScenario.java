package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ReconfigureMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import org.apache.log4j.Logger;

public class HwUpdateScenario implements Scenario {

    private BtsConnection connection;
    private ReconfigCallback callback;
    private Logger log;
    private int scenarioId;
    boolean started;

    private TargetType source = TargetType.BTS;
    private boolean resetOnFail;
    private boolean notifyOnDone;
    private boolean keepAlive;
    private boolean silent;
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Constructs new HwUpdateScenario.
     * Default values for the flags used (false).
     *
     * @param connection As provided by the Core Asset
     * @param callback Callback to be used.
     */
    public HwUpdateScenario(BtsConnection connection, ReconfigCallback callback) {
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.callback = callback;
    }


    /**
     * Constructs new HwUpdateScenario (3 parameter constructor).
     * Default values for the flags used (false).
     *
     * @param connection As provided by the Core Asset
     * @param callback Callback to be used.
     * @param source Message source of type TargetType.
     */
    public HwUpdateScenario(BtsConnection connection, ReconfigCallback callback,
                            TargetType  source) {
        this(connection, callback);
        this.source = source;
    }

    /**
     * Constructs new HwUpdateScenario (7 parameter constructor).
     *
     * @param connection As provided by the Core Asset
     * @param callback Callback to be used.
     * @param source Message source of type TargetType.
     * @param resetOnFail Reset on fail flag
     * @param notifyOnDone Notify on completion
     * @param keepAlive Keep alive flag
     * @param silent Silent flag
     */
    public HwUpdateScenario(BtsConnection connection, ReconfigCallback callback, TargetType source,
                            boolean resetOnFail, boolean notifyOnDone,
                            boolean keepAlive, boolean silent) {
        this(connection, callback, source);
        this.resetOnFail = resetOnFail;
        this.notifyOnDone = notifyOnDone;
        this.keepAlive = keepAlive;
        this.silent = silent;
    }

    /**
     * Removes the XOR mask from a stored text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * @see Scenario#start()
     * @throws IllegalStateException if the service scenario is already running.
     */
    @Override
    public void start() {
        if (this.started) {
            throw new IllegalStateException(MESSAGES[0]);
        }
        this.started = true;
        WorkerThread task = new HwUpdateTask(this);
        task.start();
    }

    @Override
    public boolean cancel() {
        return true;
    }

    protected Object work() {

        // Check if a snapshot is binded to snapshot instance
        if (CoreAssetFactory.isSnapshotActive()) {
            this.log.debug(MESSAGES[1]);
             return true;
        }

        this.scenarioId = this.connection.createScenario();
        ReconfigureMessage message = new ReconfigureMessage(
                this.scenarioId,
                this.source,
                this.resetOnFail,
                this.notifyOnDone,
                this.keepAlive,
                this.silent);

        this.connection.sendToBTS(message);

        this.callback.prepare();

        BtsMessage msg = this.connection.receiveFromBTS(this.scenarioId,
                            60000L);

            if (msg instanceof ResultMessage) {
                ResultMessage res = (ResultMessage) msg;
                    if (!res.isSuccess()) {
                        callback.onError(res.getResultCode());
                    } else {
                        callback.onSuccess();
                    }
            } else if (msg instanceof ErrorMessage) {
                callback.onError(68);
            } else if (msg != null) {
                // if we get here, message from BTS was neither ResultMessage nor
                // ErrorMessage nor null
                // log error, return wrong message error to callback
                log.error(MESSAGES[2]);
                callback.onError(28);
            } else {
                log.error(MESSAGES[3]);
            }

        this.started = false;
        this.connection.deleteScenario(this.scenarioId);
        return true;
    }
}
