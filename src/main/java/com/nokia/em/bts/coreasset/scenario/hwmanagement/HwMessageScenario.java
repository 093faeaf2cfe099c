package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import org.apache.log4j.Logger;

public class HwMessageScenario implements Scenario {

    BtsConnection connection;
    HwListener listener;
    Logger log;
    boolean started;
    int scenarioId;

    TargetType source = TargetType.BTS;

    /**
     * Message to be used for exceptions.
     */
    private static final String START_ERROR_MSG = decode("");

    /**
     * Constructs new HwMessageScenario.
     *
     * @param connection from Core Asset
     * @param listener To be used as callback
     */
    public HwMessageScenario(BtsConnection connection, HwListener listener) {
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.started = false;
    }

    /**
     * HwMessageScenario constructor if another Source is wanted to be used.
     *
     * @param connection from Core Asset
     * @param listener To be used as callback
     * @param source Message source of type TargetType
     */
    public HwMessageScenario(BtsConnection connection, HwListener listener, TargetType source) {
        this(connection, listener);
        this.source = source;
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
                    mask = 47;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 118;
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
            throw new IllegalStateException(START_ERROR_MSG);
        }
        this.started = true;
        WorkerThread task = new HwMessageTask(this);
        task.start();
    }

    @Override
    public boolean cancel() {
        this.connection.interruptScenario(this.scenarioId);
        return true;
    }
}
