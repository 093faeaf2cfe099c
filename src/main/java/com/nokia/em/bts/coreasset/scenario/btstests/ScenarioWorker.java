/*
 * Runs one reset scenario on a worker thread: it refuses while a snapshot is active, asks the BTS
 * for its reset status, and keeps reading while status 52 is reported. For status 51 it sends
 * reset requests until one succeeds or the retry limit is passed. Each outcome goes to the
 * runner's callback as a status, result or error code. The Boolean result is false for
 * error-message, null or unexpected replies. With ScenarioManager.debugEnabled set, most true
 * returns are skipped and control falls through to later blocks.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ScenarioWorker extends WorkerThread
{
    /**
     * Id of the scenario currently open on the connection; it is replaced on each reset attempt
     * and deleted by cleanup.
     */
    int scenarioId;

    final ScenarioRunner runner;

    ScenarioWorker(ScenarioRunner runner) {
        this.runner = runner;
    }

    protected Object execute() {

        // Read once so the whole run follows a single mode.
        boolean debugEnabled = ScenarioManager.debugEnabled;


        // No scenario is created while a snapshot is active; the callback gets error 85 after a
        // 100 ms pause and the run returns false.
        if(CoreAssetFactory.isSnapshotActive()) {
            runner.logger.debug(STRINGS[5]);
            try
            {
                Thread.sleep(100);
            }
            catch(Exception e)
            {
                runner.logger.debug(STRINGS[2], e);
            }
            runner.callback.reportError(85);
            return false;
        }

        scenarioId = runner.connection.createScenario();
        ResetStatusRequest request = new ResetStatusRequest(scenarioId, runner.mode);
        runner.connection.sendToBTS(request);

        BtsMessage response = runner.connection.receiveFromBTS(scenarioId, 480000);


        if(response instanceof ResetStatusResponse) {

            int statusCode = ((ResetStatusResponse)response).getStatus();
            boolean resending = false;
            // In normal mode the loop exits at once unless the status is 52; in debug mode the
            // first pass skips that test, so at least one more reply is read.
            boolean checkStatus = !debugEnabled;

            // keep receiving while the BTS reports status 52
            while(true)
            {
                if(checkStatus && statusCode != 52)
                    break;

                if(!resending && statusCode == 52) {
                    resending = true;
                    runner.callback.reportStatus(52);
                }

                response = runner.connection.receiveFromBTS(scenarioId, 480000);

                if(response instanceof ResetStatusResponse) {
                    statusCode = ((ResetStatusResponse)response).getStatus();
                }

                // A reply of another type leaves statusCode unchanged: an ErrorMessage ends the
                // run with error 68, null ends it with error 28, and anything else waits 5000 ms
                // and reads again.
                if(!(response instanceof ResetStatusResponse) || debugEnabled) {
                    if(response instanceof ErrorMessage)
                    {
                        runner.logger.debug(STRINGS[8]);
                        runner.callback.reportError(68);
                        return Boolean.valueOf(false);
                    }

                    runner.logger.error(STRINGS[0]);
                    if(response == null)
                    {
                        runner.callback.reportError(28);
                        return Boolean.valueOf(false);
                    }
                    try
                    {
                        Thread.sleep(5000);
                    }
                    catch(InterruptedException e)
                    {
                        runner.logger.debug(STRINGS[7], e);
                        Thread.currentThread().interrupt();
                    }
                }
                checkStatus = true;
            }

            report:
            {
                // Only status 51 goes on to the reset loop; 53 is reported and returns true, and
                // any other status leaves the labelled block for error 37.
                switch(statusCode)
                {

                case 51:
                    break;

                case 53:
                    runner.callback.reportStatus(53);
                    if(!debugEnabled)
                        return Boolean.valueOf(true);
                    break;

                default:
                    break report;
                }

                // send the reset request, retrying while the retry count allows
                boolean checkRetries = !debugEnabled;
                while(true)
                {
                    // In normal mode this is tested on the first pass too, so a count already
                    // above the limit ends the run before any request is sent.
                    if(checkRetries && runner.retryCount > ScenarioRunner.MAX_RETRIES) {
                        if(!debugEnabled)
                            return Boolean.valueOf(true);
                        break report;
                    }

                    // Each attempt deletes the previous scenario and sends the reset under a newly
                    // created id, which cleanup deletes in turn.
                    runner.connection.deleteScenario(scenarioId);
                    scenarioId = runner.connection.createScenario();
                    ResetRequest resetRequest = new ResetRequest(scenarioId, runner.retryEnabled);
                    runner.connection.sendToBTS(resetRequest);
                    response = runner.connection.receiveFromBTS(scenarioId, 480000);

                    if(response == null || response instanceof ResultMessage)
                    {
                        if(response != null && !((ResultMessage)response).isSuccessful())
                        {
                            // Example with MAX_RETRIES 2: the first two failures raise retryCount
                            // to 1 and 2, each followed by a 10000 ms wait, and the third makes it
                            // 3, reports that result's error code and ends, so at most three reset
                            // requests go out.
                            runner.retryCount++;
                            if(runner.retryCount > ScenarioRunner.MAX_RETRIES)
                            {
                                ResultMessage resultMessage = (ResultMessage)response;
                                runner.callback.reportResult(resultMessage.getErrorCode());
                                if(!debugEnabled)
                                    return Boolean.valueOf(true);
                            }
                            try
                            {
                                Thread.sleep(ScenarioRunner.RETRY_DELAY_MS);
                                checkRetries = true;
                                continue;
                            }
                            catch(InterruptedException e)
                            {
                                // An interrupt cuts the wait short; in normal mode the loop
                                // retries at once.
                                runner.logger.debug(STRINGS[4], e);
                                if(!debugEnabled) {
                                    checkRetries = true;
                                    continue;
                                }
                            }
                        }
                        runner.callback.reportStatus(51);
                        runner.callback.finish();
                        if(!debugEnabled)
                            return Boolean.valueOf(true);
                    }

                    // An ErrorMessage ends the run with error 68 and false; any other reply type
                    // is logged, reported as result 30 and returns true in normal mode.
                    if(response instanceof ErrorMessage)
                    {
                        runner.logger.debug(STRINGS[10]);
                        runner.callback.reportError(68);
                        return Boolean.valueOf(false);
                    }
                    runner.logger.error(STRINGS[6]);
                    runner.callback.reportResult(30);
                    if(!debugEnabled)
                        return Boolean.valueOf(true);
                    checkRetries = true;
                }
            }

            // Reached for a status other than 51 or 53, or in debug mode after the blocks above;
            // the status value is logged and error 37 is reported.
            runner.logger.debug((new StringBuilder(STRINGS[3])).append(statusCode).toString());
            runner.callback.reportError(37);
            if(!debugEnabled)
                return Boolean.valueOf(true);
        }

        // Reached when the first reply was not a ResetStatusResponse, or in debug mode after
        // everything above; both branches return false, with error 68 for an ErrorMessage and 28
        // for anything else, null included.
        if(response instanceof ErrorMessage)
        {
            runner.logger.debug(STRINGS[1]);
            runner.callback.reportError(68);
            return Boolean.valueOf(false);
        } else
        {
            runner.logger.error(STRINGS[9]);
            runner.callback.reportError(28);
            return Boolean.valueOf(false);
        }

    }

    @Override
    protected void cleanup() {
        // Deleting the last id and clearing retryCount and started is what lets
        // ScenarioRunner.start be called again.
        runner.connection.deleteScenario(scenarioId);
        runner.retryCount = 0;
        runner.started = false;
    }
    private static final String[] STRINGS;

    static {
        // Eleven messages are decoded once at class load and indexed by the log calls in execute.
        String[] strings = new String[11];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        STRINGS = strings;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        // Uses the same index-modulo-5 XOR as ScenarioRunner.decode, but with its own five keys.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while(chars.length > index) {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 67;
                break;
            case 1:
                key = 124;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 119;
                break;
            default:
                key = 98;
                break;
            }
            chars[index] ^= key;
            index++;
        }
        return (new String(chars)).intern();
    }
}
