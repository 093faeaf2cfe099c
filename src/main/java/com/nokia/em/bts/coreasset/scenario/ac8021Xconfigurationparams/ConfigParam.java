package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

/**
 * The 802.1X configuration parameters, in the order they are written.
 */
public enum ConfigParam {
    PORT_NETWORK_ACCESS_CLIENT_ENABLED,
    PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS,
    PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP,
    PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER;

    /** Shared switch of the 802.1X scenarios; false by default. */
    public static boolean flag;

    /** XML tag name of the parameter. */
    public String getNodeName() {
        return "";
    }
}
