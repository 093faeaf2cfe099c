/*
 * Runs one cabinet test scenario on a worker thread. It creates a scenario on the connection,
 * sends the start message and waits for a reply that names the test list file. It then downloads
 * and parses the file, registers the run, and loops on incoming messages until a final result or a
 * null receive. Each outcome reaches the scenario's callback either as scenarioFailed with a code
 * or as scenarioFinished. cleanup deletes the scenario on the connection and resets the started
 * and cancelled flags.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.CabinetTestListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestConfig;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

import org.w3c.dom.Element;

class CabinetTestTask extends WorkerThread {
    /**
     * Log texts filled by the static initializer and indexed by position.
     */
    private static final String[] strings;

    // The texts are stored XOR-masked and unmasked once when the class is loaded.
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    /**
     * Same scheme as the scenario class but with its own five position keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
            case 0:
                key = 54;
                break;
            case 1:
                key = 24;
                break;
            case 2:
                key = 19;
                break;
            case 3:
                key = 70;
                break;
            default:
                key = 104;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Shared with the scenario's cancel. Fields such as cancelled are read here while cancel may
     * set them.
     */
    final CabinetTestScenario scenario;


    CabinetTestTask(CabinetTestScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Returns TRUE when a snapshot blocks the run and when the run finishes, and FALSE on every
     * failure path.
     */
    protected Object execute() {
        boolean switched = CabinetTestScenario.switchFlag;
        // While a snapshot is active no scenario is created. Code 85 is reported instead, which
        // leaves scenarioId unassigned for this run when cleanup deletes it.
        if (CoreAssetFactory.isSnapshotActive()) {
            CabinetTestScenario.log.debug(strings[0]);

            scenario.callback.scenarioFailed(85);
            return Boolean.TRUE;
        }
        // Must be set before the start message and the first receive, because every later send and
        // receive is keyed by this id.
        scenario.scenarioId = scenario.connection.createScenario();

        ScenarioStartMessage start = new ScenarioStartMessage(scenario.scenarioId, scenario.cabinetId,
                scenario.description, scenario.destination);

        scenario.connection.sendToBTS(start);

        ScenarioReplyMessage reply = null;

        // Any reply other than a ScenarioReplyMessage, including null, skips the whole block and
        // ends in the failure reporting below.
        BtsMessage msg = scenario.connection.receiveFromBTS(scenario.scenarioId);

        if (msg instanceof ScenarioReplyMessage) {
            reply = (ScenarioReplyMessage) msg;
            // 34 is the only code that lets the run continue. Every other code goes through
            // reportResult's mapping.
            if (reply.getResultCode() != 34) {
                scenario.reportResult(reply.getResultCode());
                return Boolean.FALSE;
            }
            long mtime = reply.getTime();

            FileEntry fe = reply.getFileEntry();

            List list = null;
            try {
                // Downloads the file named by the reply and parses it into tests. A transfer
                // failure reports 81, and any other exception, such as a parse error, reports -1.
                FileReceiver receiver = scenario.connection.getFileTransferFactory().createReceiver();

                receiver.receive(fe);

                String file = receiver.getFile().getAbsolutePath();

                Element xml = XmlTools.parseFile(file);

                list = CabinetTestScenario.parseTests(xml);
            } catch (FileTransferException e) {
                CabinetTestScenario.log.error(strings[3]);

                scenario.callback.scenarioFailed(81);
                return Boolean.FALSE;
            } catch (Exception e) {
                CabinetTestScenario.log.error(strings[1] + e.getMessage());

                scenario.callback.scenarioFailed(-1);
                return Boolean.FALSE;
            }
            // A cancel during the download is noticed only here. It is reported as 62 before
            // anything is registered.
            if (scenario.cancelled) {
                scenario.callback.scenarioFailed(62);

                return Boolean.FALSE;
            }
            BtsTestConfig config = new BtsTestConfig(scenario.cabinetId, scenario.scenarioId, true);

            // Registered before the list is handed on, so a later cancel finds the entry and no
            // longer interrupts the receive.
            scenario.testRegistry.register(config);

            scenario.callback.testListReceived(mtime, list);

            // Sends the received file's name back for the same scenario after the callback has the
            // test list.
            FileTransferMessage fmsg = new FileTransferMessage(scenario.scenarioId, new String[] { fe.getName() });

            scenario.connection.sendToBTS(fmsg);
            // The delay is in milliseconds, for example 45 seconds becomes 45000. The timer is
            // given this task so it can act on the run.
            if (scenario.timeoutSeconds > 0) {
                TimerService.getInstance().schedule(new CabinetTestTimeout(this),
                        scenario.timeoutSeconds * CabinetTestScenario.MILLIS_PER_SECOND, 1);
            }

            // List messages are forwarded and state messages passed on. An XmlConfigEntry ends the
            // run with its result, and null ends it with code 37. Any other message type is
            // ignored and the loop waits again.
            while (true) {
                BtsMessage next = scenario.connection.receiveFromBTS(scenario.scenarioId);

                CabinetTestListMessage newList = null;

                AssetStateMessage stateMessage = null;
                if (next instanceof CabinetTestListMessage) {
                    newList = (CabinetTestListMessage) next;

                    scenario.forwardEntries(newList);
                    if (!switched) {
                        continue;
                    }
                }
                if (next instanceof XmlConfigEntry) {
                    XmlConfigEntry entry = (XmlConfigEntry) next;

                    // The result reaches the callback before the registry entry is removed, which
                    // is the reverse of the order in the null branch.
                    scenario.callback.scenarioFinished(entry.getResult());
                    scenario.testRegistry.unregister(scenario.scenarioId);

                    return Boolean.TRUE;
                }
                if (next instanceof AssetStateMessage) {
                    stateMessage = (AssetStateMessage) next;

                    scenario.callback.stateChanged(stateMessage.getState());
                    if (!switched) {
                        continue;
                    }
                }
                // A null receive unregisters first and then reports the run finished with code 37.
                if (next == null) {
                    scenario.testRegistry.unregister(scenario.scenarioId);

                    scenario.callback.scenarioFinished(37);

                    return Boolean.TRUE;
                }
            }
        }
        // Reached when the start reply was missing or of another type. A cancel is reported as 62,
        // otherwise as 28.
        if (scenario.cancelled) {
            CabinetTestScenario.log.error(strings[2]);

            scenario.callback.scenarioFailed(62);
            if (!switched) {
                return Boolean.FALSE;
            }
        }
        CabinetTestScenario.log.error(strings[4]);

        scenario.callback.scenarioFailed(28);
        return Boolean.FALSE;
    }

    @Override
    protected void cleanup() {
        // Deletes the scenario id held now and clears both flags, so the same scenario object can
        // be started again.
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.cancelled = false;
        scenario.started = false;
    }
}
