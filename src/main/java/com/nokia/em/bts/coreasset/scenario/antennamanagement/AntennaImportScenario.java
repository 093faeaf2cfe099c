package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaImportRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.log4j.Logger;

/**
 * Imports an antenna configuration file into the BTS. Reports the file name through
 * {@link FileTransferSourceInfo#reportResult(String)} on success and an error code through
 * {@link FileTransferSourceInfo#reportStatus(int)} otherwise (1 file unreadable, 85 snapshot,
 * 68 BTS error, 87 timeout, 28 unexpected reply, or the code of a refusing result).
 */
public class AntennaImportScenario implements Scenario {

    private final Logger logger = Logger.getLogger(getClass());
    private final BtsConnection connection;
    private final FileTransferSourceInfo source;
    private final File file;
    private final TargetType target;
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean interrupted;

    public AntennaImportScenario(BtsConnection connection, FileTransferSourceInfo source, File file, TargetType target) {
        this.connection = connection;
        this.source = source;
        this.file = file;
        this.target = target;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        interrupted = false;
        new WorkerThread() {
            @Override
            protected Object execute() {
                runScenario();
                return null;
            }

            @Override
            protected void cleanup() {
                started = false;
            }
        }.start();
    }

    @Override
    public synchronized boolean cancel() {
        if (started) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    private void runScenario() {
        if (CoreAssetFactory.isSnapshotActive()) {
            source.reportStatus(85);
            return;
        }
        byte[] content;
        try {
            content = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            logger.error(file, e);
            source.reportStatus(1);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new AntennaImportRequest(scenarioId, file.getName(), content, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                source.reportResult(file.getName());
            } else {
                source.reportStatus(result.getErrorCode());
            }
        } else if (reply instanceof ErrorMessage) {
            source.reportStatus(68);
        } else if (reply == null) {
            if (!interrupted) {
                source.reportStatus(87);
            }
        } else {
            source.reportStatus(28);
        }
    }
}
