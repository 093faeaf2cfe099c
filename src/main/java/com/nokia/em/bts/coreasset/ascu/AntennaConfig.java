package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Antenna configuration data structure class.
 * 
 */
public class AntennaConfig implements AntennaInfo
{ 
    /**
     * Default Antenna configuration constructor.
     */
    public AntennaConfig() {
    }

    /**
     * Antenna configuration constructor.
     * @param name antenna name
     * @param host antenna host node
     * @param zone antenna zone
     * @param minValue minimum antenna value
     * @param maxValue maximum antenna value
     * @param label antenna label
     */
    public AntennaConfig(final String name,final String host,final String zone,final float minValue,final float maxValue,final String label) {
        this.name=name;
        this.host=host;
        this.zone=zone;
        this.minValue=minValue;
        this.maxValue=maxValue;
        this.label=label;
    }

    /**
     * Returns the contents of this antenna description as a Hashtable.
     * The minimum and maximum values are stored scaled by ten as integers.
     * @return antenna configuration table
     */
    protected Hashtable getAttributes() {
        final Hashtable table=new Hashtable();
        table.put(STRINGS[2],name);
        table.put(STRINGS[1],host);
        table.put(STRINGS[3],zone);
        table.put(STRINGS[0],(int)(minValue*10.0f));
        table.put(STRINGS[4],(int)(maxValue*10.0f));
        table.put(STRINGS[5],label);
        return table;
    }

    /**
     * Service listener remove method. Remove the listener from the listen list.
     * @param listener service listener
     */
    @Override
    public void removeListener(final AntennaObserver listener) {
        listeners.remove(listener);
    }

    /**
     * Service listener add method. Add the listener to the listen list.
     * @param listener service listener
     */
    @Override
    public void addListener(final AntennaObserver listener) {
        listeners.add(listener);
    }

    /**
     * Get antenna config entry list.
     * @return antenna config entry list
     */
    @Override
    public Vector getEntries() {
        return entries;
    }

    /**
     * Set antenna config entries.
     * @param entries antenna config entry Vector
     */
    protected void setValues(final Vector entries) {
        this.entries=entries;
    }

    /**
     * Get antenna description.
     * @return antenna description
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Set antenna description.
     * @param description antenna description
     */
    protected void setDescription(final String description) {
        this.description=description;
    }

    /**
     * Get antenna revision.
     * @return antenna revision
     */
    @Override
    public String getRevision() {
        return revision;
    }

    /**
     * Get antenna serial number.
     * @return antenna serial number
     */
    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Set antenna serial number.
     * @param serialNumber antenna serial number string
     */
    protected void setSerialNumber(final String serialNumber) {
        this.serialNumber=serialNumber;
    }

    /**
     * Get antenna name.
     * @return antenna name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Set antenna name.
     * @param name antenna name
     */
    protected void setName(final String name) {
        this.name=name;
    }

    /**
     * Get antenna host.
     * @return antenna host name
     */
    @Override
    public String getHost() {
        return host;
    }

    /**
     * Set antenna host.
     * @param host antenna host
     */
    protected void setHost(final String host) {
        this.host=host;
    }

    /**
     * Get antenna zone.
     * @return antenna zone
     */
    @Override
    public String getZone() {
        return zone;
    }

    /**
     * Set antenna zone.
     * @param zone antenna zone name
     */
    protected void setZone(final String zone) {
        this.zone=zone;
    }

    /**
     * Get minimum antenna zone value.
     * @return minimum antenna zone value
     */
    @Override
    public float getMinValue() {
        return minValue;
    }

    /**
     * Set minimum antenna value.
     * @param minValue minimum antenna value
     */
    protected void setMinValue(int minValue) {
        this.minValue=minValue;
    }

    /**
     * Get maximum antenna zone value.
     * @return maximum antenna zone value
     */
    @Override
    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Set maximum antenna value.
     * @param maxValue maximum antenna value
     */
    protected void setMaxValue(int maxValue) {
        this.maxValue=maxValue;
    }

    /**
     * Get antenna label.
     * @return antenna label
     */
    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Set antenna label.
     * @param label antenna label name
     */
    protected void setLabel(String label) {
        this.label=label;
    }

    /**
     * Get antenna offset.
     * @return antenna offset
     */
    @Override
    public float getOffset() {
        return offset;
    }

    /**
     * Set antenna offset.
     * @param offset antenna offset
     */
    protected void setOffset(float offset) {
        this.offset=offset;
    }

    /**
     * Test if the antenna configurations are equivalent.
     * @param obj antenna configuration
     * @return true if equal
     */
    @Override
    public boolean equals(Object obj) {
        boolean result=false;
        if(this==obj)
            result=true;
        else if((obj instanceof AntennaConfig)) {
            final AntennaConfig config=(AntennaConfig)obj;
            result=(name!=null?name.equals(config.name):config.name==null)&&(description!=null?description.equals(config.description):config.description==null)&&(host!=null?host.equals(config.host):config.host==null)&&(serialNumber!=null?serialNumber.equals(config.serialNumber):config.serialNumber==null)&&(label!=null?label.equals(config.label):config.label==null)&&(zone!=null?zone.equals(config.zone):config.zone==null)&&(revision!=null?revision.equals(config.revision):config.revision==null);
        }
        return result;
    }

    /**
     * Hash code for antenna configuration.
     * @return hash code
     */
    @Override
    public int hashCode() {
        return 29*(29*(29*(29*(29*(29*(name!=null?name.hashCode():0)+
               (host!=null?host.hashCode():0))+
               (description!=null?description.hashCode():0))+
               (zone!=null?zone.hashCode():0))+
               (serialNumber!=null?serialNumber.hashCode():0))+
               (revision!=null?revision.hashCode():0))+
               (label!=null?label.hashCode():0);
    }

    /**
     * Decode the encrypted string table.
     * @param encoded encoded strings
     * @return decoded strings
     */
    private static String[] decode(final String[] encoded) {
        for(int i=0;i<encoded.length;i++) {
            final char[] chars=encoded[i].toCharArray();
            for(int j=0;j<chars.length;j++) {
                int mask;
                switch(j%5) {
                    case 0:
                        mask=89;
                        break;
                    case 1:
                        mask=72;
                        break;
                    case 2:
                        mask=66;
                        break;
                    case 3:
                        mask=4;
                        break;
                    default:
                        mask=51;
                        break;
                }
                chars[j]=(char)(chars[j]^mask);
            }
            encoded[i]=new String(chars).intern();
        }
        return encoded;
    }
    /** Antenna name. */
    private String name="";
    /** Antenna host. */
    private String host="";
    /** Antenna description. */
    private String description="";
    /** Antenna zone. */
    private String zone="";
    /** Minimum value. */
    private float minValue=0.0f;
    /** Maximum value. */
    private float maxValue=0.0f;
    /** Antenna offset. */
    private float offset=0.0f;
    /** Antenna configuration entries. */
    private Vector entries=new Vector();
    /** Antenna serial number. */
    private String serialNumber="";
    /** Antenna revision number. */
    private String revision="";
    /** Antenna label. */
    private String label="";
    /** Notification listeners. */
    private Vector listeners=new Vector();
/* Encrypted strings: */
    private static final String[] STRINGS=decode(new String[]{/*    0 */"Y\\8[P3\\6?Z}P4K",/*    1 */"\\<5\\",/*    2 */"Y\\8[P4K5",/*    3 */"\r*?[;X",/*    4 */"Y\\8[P\"0",/*    5 */"\\9&U}M u\f".intern()});
}
