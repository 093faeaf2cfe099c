package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import org.apache.log4j.Logger;

public class HwCreateScenario implements Scenario {

    BtsConnection connection;
    HwCallback callback;
    Logger log;
    boolean running;
    int scenarioId;
    boolean enabled;
    String description;
    boolean interrupted;

    TargetType source = TargetType.BTS;

    private static final String START_ERROR_MSG = decode("");
    static final int RECEIVE_TIMEOUT_MS = 120 * 1000; // 2 mins


    /**
     * Constructs new HwCreateScenario.
     *
     * @param connection As provided by the Core ASset
     * @param callback Callback to be used.
     * @param enabled Hardware state.
     * @param description Hardware description.
     */
    public HwCreateScenario(BtsConnection connection, HwCallback callback, boolean enabled,
                            String description) {
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.enabled = enabled;
        this.description = description;
        this.running = false;
    }

    /**
     * HwCreateScenario constructor with a message source.
     *
     * @param connection As provided by the Core ASset.
     * @param callback Callback to be used.
     * @param enabled Hardware state.
     * @param description Hardware description.
     * @param source Message source of type TargetType.
     */
    public HwCreateScenario(BtsConnection connection, HwCallback callback, boolean enabled,
            String description, TargetType source) {
        this(connection, callback, enabled, description);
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
                    mask = 91;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 81;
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
        if (this.running) {
            throw new IllegalStateException(START_ERROR_MSG);
        }
        this.running = true;
        this.interrupted = false;
        WorkerThread task = new HwCreateTask(this);
        task.start();
    }

    @Override
    public boolean cancel() {
        if (this.running) {
            this.interrupted = true;
            this.connection.interruptScenario(this.scenarioId);
        }
        return true;
    }

}
