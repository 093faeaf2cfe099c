/*
 * Constructor-only subclass: all sending and reporting is done by AntennaConfigScenario, which
 * gets the mode and CoreAssetFactory.NO_FLOAT_VALUE in the azimuth position.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Switches the mode of an antenna unit without giving an azimuth.
 */
public class AntennaModeScenario extends AntennaConfigScenario {

    public AntennaModeScenario(BtsConnection connection, AntennaSettingsListener listener, int unitId, int mode,
            TargetType targetType) {
        super(connection, listener, unitId, mode, CoreAssetFactory.NO_FLOAT_VALUE, targetType);
    }
}
