/*
 * Removes one unit as a background task and tells the unit's listeners how it went. While a
 * snapshot is active no request is sent: the listeners get event 85 and the task reports true.
 * Otherwise it opens a scenario on the manager's connection, sends a unit request, waits for the
 * reply to that scenario and deletes the scenario. A successful ResponseMessage removes the unit
 * from the manager and reports true. A failed response, any other reply or an unknown unit gives
 * false.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.UnitRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

class UnitRemovalTask extends BackgroundTask  {
    final ConfigurationManager manager;
    private final int unitId;
    UnitRemovalTask(ConfigurationManager manager, int unitId) {
        this.manager = manager;
        this.unitId = unitId;
    }

    protected Object doWork() {
        if(CoreAssetFactory.isSnapshotActive()) {
            this.manager.logger.debug(labels[2]);
            UnitData unit = this.manager.getUnit(this.unitId);
            if(unit != null) {
                // Listeners are notified from a clone, so changes that callbacks make to the
                // unit's listener vector do not disturb the loop.
                Vector listeners = (Vector) unit.getListeners().clone();

                for(int i = 0; i < listeners.size(); ++i) {
                    ((ConfigurationObserver)listeners.elementAt(i)).onEvent(85);
                }
            }

            // Reports true whether or not the unit exists.
            return Boolean.valueOf(true);
        } else {
            boolean removed = false;
            UnitData unit = this.manager.getUnit(this.unitId);
            if(unit != null) {
                // Cloned before removeUnit runs, so the listeners can still be told of success
                // after the unit is gone.
                Vector listeners = (Vector) unit.getListeners().clone();
                int scenario = this.manager.connection.createScenario();
                UnitRequestMessage request = new UnitRequestMessage(scenario, this.unitId);
                this.manager.connection.sendToBTS(request);
                BtsMessage reply = this.manager.connection.receiveFromBTS(scenario);
                // The scenario is deleted right after the reply arrives and before it is examined,
                // so each reply outcome releases it.
                this.manager.connection.deleteScenario(scenario);
                if(reply instanceof ResponseMessage) {
                    ResponseMessage response = (ResponseMessage)reply;
                    // A failed response passes its own code on to every listener.
                    if(!response.isSuccess()) {
                        for(int i = 0; i < listeners.size(); ++i) {
                            ((ConfigurationObserver)listeners.elementAt(i)).onEvent(response.getCode());
                        }
                    } else {
                        removed = true;
                        this.manager.removeUnit(this.unitId);

                        for(int i = 0; i < listeners.size(); ++i) {
                            ((ConfigurationObserver)listeners.elementAt(i)).onEvent();
                        }
                    }
                } else {
                    // Any reply that is not a ResponseMessage, null included since instanceof is
                    // false for null, is reported as event 28.
                    for(int i = 0; i < listeners.size(); ++i) {
                        ((ConfigurationObserver)listeners.elementAt(i)).onEvent(28);
                    }
                }
            } else {
                // For an unknown unit, the unit id is logged, no listener is notified and the task
                // reports false.
                this.manager.logger.debug(new StringBuilder(labels[1]).append(this.unitId).append(labels[0]).toString());
            }

            return Boolean.valueOf(removed);
        }
    }

    private static final String[] labels = {
        decode(""),
        decode(""),
        decode("")
    };

    // XOR-decodes an obfuscated literal with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
