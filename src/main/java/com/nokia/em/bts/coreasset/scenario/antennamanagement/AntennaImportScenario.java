package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaImportRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Imports an antenna configuration file into the BTS. Reports the file name through
 * {@link FileTransferSourceInfo#reportResult(String)} on success and an error code through
 * {@link FileTransferSourceInfo#reportStatus(int)} otherwise (1 file unreadable, 85 snapshot,
 * 68 BTS error, 87 timeout, 28 unexpected reply, or the code of a refusing result).
 */
public class AntennaImportScenario extends SingleRequestScenario {

    private final FileTransferSourceInfo source;
    private final File file;
    private final TargetType target;

    public AntennaImportScenario(BtsConnection connection, FileTransferSourceInfo source, File file, TargetType target) {
        super(connection);
        this.source = source;
        this.file = file;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        byte[] content;
        try {
            content = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            logger.error(file, e);
            failed(1);
            return null;
        }
        return new AntennaImportRequest(scenarioId, file.getName(), content, target);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        source.reportResult(file.getName());
    }

    @Override
    protected void failed(int code) {
        source.reportStatus(code);
    }
}
