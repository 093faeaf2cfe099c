/*
 * Runs a FileOperationScenario on a WorkerThread. execute returns whatever executeScenario
 * returns. cleanup undoes the run by logging, deleting the scenario whose id the scenario stored,
 * and clearing started so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class FileOperationTask extends WorkerThread
{
    final FileOperationScenario scenario;

    private static final String MESSAGE;

    /**
     * Builds MESSAGE by XORing each character with one of five keys, chosen by position modulo 5,
     * and then interns it.
     */
    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        MESSAGE = new String(chars).intern();
    }

    FileOperationTask(FileOperationScenario scenario)
    {
        this.scenario = scenario;
    }

    protected Object execute()
    {
        return scenario.executeScenario();
    }

    @Override
    protected void cleanup()
    {
        scenario.logger.debug(
            MESSAGE);

        // Uses scenarioId as executeScenario left it. If that method returned early because a
        // snapshot was active, this is the id from an earlier run or the int default of 0.
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Clearing the flag is what lets a later start call pass its guard instead of throwing
        // IllegalStateException.
        scenario.started = false;
    }
}
