/*
 * Holds backhaul settings as a map from each ParamKey to its text, filled either by copying a
 * caller's map or by reading the child elements of a DOM node. Values reach callers through
 * lookup, which turns a missing key into EMPTY_F, and the getters, toConfigString and toXmlString
 * all go through it. A server list element is flattened to one string while parsing and expanded
 * back into nested elements by encodeServerList when toConfigString runs. The static skipFlag is
 * shared by every instance and changes both how the server list is read and which entries
 * toConfigString writes.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class reads the nonOp Backhaul parameters and builds their configuration string.
 */
public class NonOpBackhaulParams {

    /**
     * The only state compared by equals and hashed by hashCode; never null after either
     * constructor.
     */
    private Map<ParamKey, String> params;  

    /**
     * Returns the map itself rather than a copy, so changes made through it alter the lookups,
     * output and equality of this object.
     */
    public Map<ParamKey, String> getParams() {
        return params;
    }

    /**
     * CONST_C, CONST_D and CONST_E receive their values in the static block; SPACE is what
     * readServerList keeps for an address or port it does not find.
     */
    public static final String SPACE = " ", CONST_C, CONST_D, CONST_E, EMPTY_F = "", EMPTY_G = "", EMPTY_H = "";

    public static final String CONST_I;

    /**
     * Set only by the Node constructor and left null by the Map constructor; parseNode, its only
     * user, runs only from the Node constructor.
     */
    private Logger logger;
    
    /**
     * Static and mutable, so setting it changes behaviour for every instance at once:
     * readServerList takes every child as a server and keeps checking an address node for a port,
     * and toConfigString keeps an empty MPLANE address and also writes the plain server list
     * element.
     */
    public static boolean skipFlag;

    /**
     * Fourteen entries, filled in index order by the static block after the four constants.
     */
    private static final String[] strings;

    // Decodes the XOR-encoded string table and constants.
    static {
        final String[] strings2 = new String[14];
        String[] s = strings2;
        int n2 = 0;
        String str = "";
        // n selects the branch for each pass: starting at 13, passes 13 to 16 fill CONST_D,
        // CONST_I, CONST_E and CONST_C in that order, 16 jumps to -1, whose default branch fills
        // strings[0], and each case k from 0 to 11 fills slot k + 1, until case 12 fills slot 13
        // and publishes the table.
        int n = 13;
        // Collected in locals and copied to the final fields only after the loop, since each final
        // static field must be assigned exactly once.
        String constC = null;
        String constD = null;
        String constE = null;
        String constI = null;
        outer:
        while (true) {
            int state = n;
            char[] chars = str.toCharArray();
            int length = chars.length;
            int n3 = 0;
            int n4 = length;
            char[] array = chars;
            int n5;
            if (length == 1) {
                n5 = 0;
            }
            else {
                n5 = 1;
            }
            // Each pass XORs the character at position n3 with a key picked by n3 % 5, one
            // character per round trip, and stops once n3 reaches the length; the result is
            // interned before the switch stores it.
            while (true) {
                if (n5 == 0) {
                    char[] work = array;
                    int at = n3;
                    while (true) {
                        char c = work[at];
                        int n7;
                        switch (n3 % 5) {
                            case 0: {
                                n7 = 104;
                                break;
                            }
                            case 1: {
                                n7 = 87;
                                break;
                            }
                            case 2: {
                                n7 = 35;
                                break;
                            }
                            case 3: {
                                n7 = 62;
                                break;
                            }
                            default: {
                                n7 = 50;
                                break;
                            }
                        }
                        work[at] = (char) (c ^ n7);
                        ++n3;
                        if (n4 != 0) {
                            break;
                        }
                        work = array;
                        at = n4;
                    }
                    n5 = 1;
                    continue;
                }
                if (n4 <= n3) {
                    String value = new String(array).intern();
                    switch (state) {
                        case 0: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 2;
                            str = "";
                            n = 1;
                            continue outer;
                        }
                        case 1: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 3;
                            str = "";
                            n = 2;
                            continue outer;
                        }
                        case 2: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 4;
                            str = "";
                            n = 3;
                            continue outer;
                        }
                        case 3: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 5;
                            str = "";
                            n = 4;
                            continue outer;
                        }
                        case 4: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 6;
                            str = "";
                            n = 5;
                            continue outer;
                        }
                        case 5: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 7;
                            str = "";
                            n = 6;
                            continue outer;
                        }
                        case 6: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 8;
                            str = "";
                            n = 7;
                            continue outer;
                        }
                        case 7: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 9;
                            str = "";
                            n = 8;
                            continue outer;
                        }
                        case 8: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 10;
                            str = "";
                            n = 9;
                            continue outer;
                        }
                        case 9: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 11;
                            str = "";
                            n = 10;
                            continue outer;
                        }
                        case 10: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 12;
                            str = "";
                            n = 11;
                            continue outer;
                        }
                        case 11: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 13;
                            str = "";
                            n = 12;
                            continue outer;
                        }
                        case 12: {
                            s[n2] = value;
                            strings = strings2;
                            break outer;
                        }
                        case 13: {
                            constD = value;
                            str = "";
                            n = 14;
                            continue outer;
                        }
                        case 14: {
                            constI = value;
                            str = "";
                            n = 15;
                            continue outer;
                        }
                        case 15: {
                            constE = value;
                            str = "";
                            n = 16;
                            continue outer;
                        }
                        case 16: {
                            constC = value;
                            str = "";
                            n = -1;
                            continue outer;
                        }
                        default: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 1;
                            str = "";
                            n = 0;
                            continue outer;
                        }
                    }
                }
                n5 = 0;
            }
        }
        CONST_C = constC;
        CONST_D = constD;
        CONST_E = constE;
        CONST_I = constI;
    }

    /**
     * Copies the entries into a new HashMap, so later changes to the caller's map do not reach
     * this object; null values from it read back as EMPTY_F through lookup.
     */
    public NonOpBackhaulParams(Map<ParamKey, String> map) {
        params = new HashMap<ParamKey, String>();
        params.putAll(map);
    }

    /**
     * Reads only the direct children of root; logger must be set first, because parseNode logs
     * every child it cannot match.
     */
    public NonOpBackhaulParams(Node root) {
        logger = Logger.getLogger(getClass());
        params = new HashMap<ParamKey, String>();
        parseNodes(root);
    }

    private void parseNodes(Node root) {
        NodeList children = root.getChildNodes();

        // Each direct child goes to parseNode in document order, so when two children share a key
        // name the later value replaces the earlier one.
        for (int i = 0; i < children.getLength(); i++) {
            parseNode(children.item(i));
        }
    }

    private void parseNode(Node node) {
        String nodeName = node.getNodeName();

        // The first ParamKey whose node name matches wins and ends the method; an element with a
        // matching name but no child at all falls through to the debug log like an unknown name.
        for (ParamKey key : ParamKey.values()) {
            if (nodeName.equals(key.getNodeName()) && node.getFirstChild() != null){
                String value = null;

                // The server list is the one key whose value is built from nested elements; every
                // other key takes the text of the first child only.
                if(ParamKey.NE3S_PNP_SERVER_LIST.getNodeName().equals(nodeName)){
                    value = readServerList(node);
                }else{
                    value = node.getFirstChild().getTextContent();
                }
                params.put(key, value);
                return;
            }
        }
        // strings[12] prefixes the unmatched node name in the debug message.
        logger.debug(strings[12] + nodeName);
    }

    /**
     * Produces one segment per server child: strings[8] plus the address, strings[10] plus the
     * port, then EMPTY_F, with SPACE standing in for a missing address or port. Example: two
     * server children give segment, EMPTY_F, segment, EMPTY_F, and the last EMPTY_F is cut off on
     * return.
     */
    private String readServerList(Node root){
        StringBuilder configString = new StringBuilder();
        NodeList children = root.getChildNodes();

        for(int i = 0 ; i < children.getLength(); i++){

            // Without skipFlag only children named strings[9] count; with it every direct child is
            // treated as a server, whatever its name.
            if(strings[9].equals(children.item(i).getNodeName()) || skipFlag){
                NodeList children2 = children.item(i).getChildNodes();
                String ipAddress = SPACE;
                String port = SPACE;

                for(int j=0 ; j < children2.getLength() ; j++){
                    Node node = children2.item(j);
                    // An address node with empty text is skipped and the default SPACE stays; when
                    // several address or port nodes appear, the last non-empty one is kept.
                    if (strings[11].equals(node.getNodeName())){
                        if(node.getTextContent().isEmpty()){
                            continue;
                        }
                        ipAddress = node.getTextContent().trim();
                        // Without skipFlag, a node already taken as the address is not also
                        // checked for a port.
                        if(!skipFlag){
                            continue;
                        }
                    }
                    if(strings[7].equals(node.getNodeName()) && !node.getTextContent().isEmpty()){
                        port = node.getTextContent().trim();
                    }
                }

                configString.append(strings[8] + ipAddress);
                configString.append(strings[10] + port);
                configString.append(EMPTY_F);
            }
        }

        // Cuts at the last EMPTY_F, the one appended after the final server, and returns EMPTY_G
        // when no server child was found.
        return configString.length() > 0 ? configString.toString().substring(0, configString.toString().lastIndexOf(EMPTY_F)) : EMPTY_G;
    }

    /**
     * Each getter reads one key through lookup, so a key absent from the map yields EMPTY_F
     * instead of null.
     */
    public String getMplaneIpAddress() {
        return lookup(ParamKey.MPLANE_IP_ADDRESS_PERFERENCE);
    }


    public String getPrimaryIomsIpAddress() {
        return lookup(ParamKey.PRIMARY_IOMS_IP_ADDRESS);
    }

    public String getPrimaryIomsFqdn() {
        return lookup(ParamKey.PRIMARY_IOMS_FQDN);
    }

    public String getSecondaryIomsIpAddress() {
        return lookup(ParamKey.SECONDARY_IOMS_IP_ADDRESS);
    }

    public String getSecondaryIomsFqdn() {
        return lookup(ParamKey.SECONDARY_IOMS_FQDN);
    }

    public String getPrimaryInitSegwIpAddress() {
        return lookup(ParamKey.PRIMARY_INITSEGW_IP_ADDRESS);
    }

    public String getPrimaryInitSegwFqdn() {
        return lookup(ParamKey.PRIMARY_INITSEGW_FQDN);
    }

    public String getSecondaryInitSegwIpAddress() {
        return lookup(ParamKey.SECONDARY_INITSEGW_IP_ADDRESS);
    }

    public String getSecondaryInitSegwFqdn() {
        return lookup(ParamKey.SECONDARY_INITSEGW_FQDN);
    }

    public String getPrimarySrvSegwIpAddress() {
        return lookup(ParamKey.PRIMARY_SRVSEGW_IP_ADDRESS);
    }

    public String getPrimarySrvSegwFqdn() {
        return lookup(ParamKey.PRIMARY_SRVSEGW_FQDN);
    }

    public String getSecondarySrvSegwIpAddress() {
        return lookup(ParamKey.SECONDARY_SRVSEGW_IP_ADDRESS);
    }

    public String getSecondarySrvSegwFqdn() {
        return lookup(ParamKey.SECONDARY_SRVSEGW_FQDN);
    }

    public String getCmpServerIpAddress() {
        return lookup(ParamKey.CMP_SERVER_IP_ADDRESS);
    }

    public String getCmpServerFqdn() {
        return lookup(ParamKey.CMP_SERVER_FQDN);
    }

    public String getCmpServerPort() {
        return lookup(ParamKey.CMP_SERVER_PORT);
    }

    public String getCmpDirectory() {
        return lookup(ParamKey.CMP_DIRECTORY);
    }

    public String getCaSubjectName() {
        return lookup(ParamKey.CA_SUBJECT_NAME);
    }

    public String getNumberOfAlternativeBts() {
        return lookup(ParamKey.NUMBER_OF_ALTERNATIVE_BTS);
    }

    public String getDomainOfAlternativeBts() {
        return lookup(ParamKey.DOMAIN_OF_ALTERNATIVE_BTS);
    }

    public String getPeerIkeIdVerificationMode() {
        return lookup(ParamKey.PEER_IKEID_VERIFICATION_MODE);
    }

    public String getIkePrimaryInitSeGw() {
        return lookup(ParamKey.IKE_PRIMARY_INIT_SE_GW);
    }

    public String getIkeSecondaryInitSeGw() {
        return lookup(ParamKey.IKE_SECONDARY_INIT_SE_GW);
    }

    public String getIkePrimaryServingSeGw() {
        return lookup(ParamKey.IKE_PRIMARY_SERVING_SE_GW);
    }

    public String getIkeSecondaryServingSeGw() {
        return lookup(ParamKey.IKE_SECONDARY_SERVING_SE_GW);
    }

    public String getNe3sPnpServerList() {
        return lookup(ParamKey.NE3S_PNP_SERVER_LIST);
    }

    /**
     * Writes every ParamKey in enum declaration order as EMPTY_F, node name, EMPTY_F, value, then
     * strings[13], node name, EMPTY_F, with the two exceptions handled below.
     */
    public String toConfigString() {
        StringBuilder configString = new StringBuilder();

        for(ParamKey param : ParamKey.values()) {
            String value = null;
            value = lookup(param);

            // An empty MPLANE address is left out unless skipFlag is set; lookup never returns
            // null, so isEmpty cannot throw here.
            if (param.equals(ParamKey.MPLANE_IP_ADDRESS_PERFERENCE) && value.isEmpty() && !skipFlag) {
                continue;
            }

            // A non-empty server list is written in its nested form, and with skipFlag set the
            // plain element with the raw value follows it; an empty list always takes the plain
            // form.
            if(param.equals(ParamKey.NE3S_PNP_SERVER_LIST) && !value.isEmpty()){
                configString.append(this.encodeServerList(value));
                if (!skipFlag) {
                    continue;
                }
            }

            configString.append(EMPTY_F + param.getNodeName() + EMPTY_F);
            configString.append(value);
            configString.append(strings[13] + param.getNodeName() + EMPTY_F);
        }

        return configString.toString();
    }

    /**
     * Reverses the flattening done by readServerList: servers are split on strings[0], each server
     * into pieces on EMPTY_F, and each piece on EMPTY_H into a name and a value. Each piece
     * becomes a name element holding the trimmed value, with strings[1] and strings[4] around each
     * server and the NE3S node name around the whole list.
     */
    private String encodeServerList(String serverList){
        StringBuilder b = new StringBuilder();
        String key = EMPTY_F + ParamKey.NE3S_PNP_SERVER_LIST.getNodeName() + EMPTY_F;
        b.append(key);
        // String.split treats these separators as regular expressions, so any regex metacharacters
        // in them are not matched literally.
        String[] servers = serverList.split(strings[0]);
        String[] address_port;

        for(String s : servers){
            b.append(strings[1]);
            String[] value = s.split(EMPTY_F);
            for(String st : value){

                // A piece without EMPTY_H yields a one-element array, and reading address_port[1]
                // then throws ArrayIndexOutOfBoundsException.
                address_port = st.split(EMPTY_H);
                b.append(EMPTY_F + address_port[0] + EMPTY_F);
                b.append(address_port[1].trim());
                b.append(strings[2] + address_port[0] + EMPTY_F);
            }
            b.append(strings[4]);
        }
        b.append(strings[3] + ParamKey.NE3S_PNP_SERVER_LIST.getNodeName() + EMPTY_F);
        return b.toString();
    }

    /**
     * Unlike toConfigString, writes every ParamKey, empty or not, and closes each with strings[6],
     * the node name and strings[5]; the server list is written as its raw flattened value.
     */
    public String toXmlString() {
        StringBuilder configString = new StringBuilder();

        for(ParamKey param : ParamKey.values()) {
            configString.append(EMPTY_F + param.getNodeName() + EMPTY_F);
            configString.append(lookup(param));
            configString.append(strings[6] + param.getNodeName() + strings[5]);
        }
        return configString.toString();
    }

    /**
     * Maps both a missing key and a stored null to EMPTY_F, so callers of lookup never see null.
     */
    private String lookup(ParamKey param) {
        String value = params.get(param);
        return value == null ? EMPTY_F : value;
    }

    /**
     * Two instances are equal when their parameter maps hold the same key-value pairs; logger is
     * not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NonOpBackhaulParams)) {
            return false;
        }
        NonOpBackhaulParams other = (NonOpBackhaulParams) obj;
        return params.equals(other.params);
    }

    /**
     * Depends only on params, matching equals. Example: an empty map has hash code 0, so the
     * result is 541 * 1 + 0 = 541.
     */
    @Override
    public int hashCode() {
        final int prime = 541;
        int result = 1;
        result = prime * result + ((params == null) ? 0 : params.hashCode());
        return result;
    }
}
