package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AuthHandlerRequest;
import com.nokia.em.poseidon.frameworks.raml.RamlErrorHandler;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Authentication handler: sends one request and reports the BTS reply; the RAML error handler is kept for the caller.
 * Success: {@code AuthHandlerCallback.onSuccess()}; failure: {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public class AuthHandlerScenario implements Scenario {

    private final BtsConnection connection;
    private final AuthHandlerCallback callback;
    private final RamlErrorHandler errorHandler;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean cancelled;

    public AuthHandlerScenario(BtsConnection connection, AuthHandlerCallback callback, RamlErrorHandler errorHandler) {
        this.connection = connection;
        this.callback = callback;
        this.errorHandler = errorHandler;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        cancelled = false;
        new WorkerThread() {
            @Override
            protected Object execute() {
                perform();
                return null;
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                started = false;
            }
        }.start();
    }

    private void perform() {
        if (CoreAssetFactory.isSnapshotActive()) {
            callback.onFailure(85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new AuthHandlerRequest(scenarioId));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                callback.onSuccess();
            } else {
                logger.error(result.getErrorText());
                callback.onFailure(result.getErrorCode());
            }
        } else if (reply instanceof ErrorMessage) {
            callback.onFailure(68);
        } else if (reply == null) {
            if (!cancelled) {
                callback.onFailure(87);
            }
        } else {
            logger.error(reply.getClass());
            callback.onFailure(28);
        }
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }
}
