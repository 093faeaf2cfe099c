package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;

import java.util.function.BooleanSupplier;

/**
 * Test helper: implements any callback interface and records each call as "name[arg, ...]" (see {@link Recorder}),
 * with two waiting helpers.
 */
public class CallRecorder extends Recorder {

    /** Starts the scenario again once its previous run has finished (at most 2 s). */
    public static void startWhenIdle(Scenario scenario) throws InterruptedException {
        for (int i = 0;; i++) {
            try {
                scenario.start();
                return;
            } catch (IllegalStateException e) {
                if (i == 200) {
                    throw e;
                }
                Thread.sleep(10);
            }
        }
    }

    /** Waits (at most 5 s) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }
}
