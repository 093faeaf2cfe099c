package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotSavable {

    /**
     * BTS Connection to communicate with BTS device
     */
    BtsConnection connection;

    /**
     * LicenceHandler callback handler
     */
    LicenceHandler handler;

    /**
     * Licence ID
     */
    String licenceId;

    /**
     * Timeout value sent with the licence request
     */
    long requestTimeout;

    /**
     * Scenario execution status true.. running, false .. does not run
     */
    boolean running = false;

    /**
     * Licence data received from the BTS
     */
    String licenceData = "";
    
	private static final String textConstantA;
    
    private static final String textConstantB;

    /**
     * Texts of this class, stored encoded
     */
    private static final String[] strings;
    
    static {
        textConstantB = decode("");
        textConstantA = decode("");
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")
        };
    }

    /**
     * Decodes a text stored in this class.
     * 
     * @param encoded encoded text
     * @return decoded text
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }
    
    /**
     * Timeout reported for the snapshot task
     */
    private final static int DEFAULT_TIMEOUT = 10000;

    /**
     * Timeout for receiving the licence reply
     */
    protected final static long TASK_TIMEOUT = 120000L; // 2 minutes

    /**
     * Identifier of the scenario created on the connection
     */
    int scenarioId;

    /**
     * Logging
     */
    Logger logger;
    
    // destination of the licence request
    BtsMessage.TargetType messageType = TargetType.BTS;

    // shared switch read by the licence task; false by default
    public static boolean retryEnabled;
    
    /**
     * Creates a licence scenario.
     * 
     * @param connection Connection
     * @param handler Licence handler
     * @param licenceId ID of license
     * @param requestTimeout Timeout
     */
    public LicenceScenario(BtsConnection connection, LicenceHandler handler, String licenceId, long requestTimeout) {

        this.connection = connection;
        this.handler = handler;
        this.licenceId = licenceId;
        this.requestTimeout = requestTimeout;

        logger = Logger.getLogger(getClass());
    }
    
    /**
     * Constructor with message destination.
     * @see #LicenceScenario(BtsConnection, LicenceHandler, String, long)
     * 
     * @param connection
     * @param handler
     * @param licenceId
     * @param requestTimeout
     * @param target {@link TargetType}
     */
    public LicenceScenario(BtsConnection connection, LicenceHandler handler, String licenceId, long requestTimeout, TargetType target) {
        this(connection, handler, licenceId, requestTimeout);
        messageType = target;
    }

    /**
     * In case of snapshot mode the licence is loaded from the XML snapshot file and passed to the handler
     * 
     */
    final void loadLicenceFromFile() {
        // Parse licence XML file
        final Element xml = XmlTools.parseXmlFile(
                CoreAssetFactory.getConfigurationUrl().getFile() + 
                CoreAssetFactory.MASTER_KEY + 
                strings[22] + 
                CoreAssetFactory.MASTER_KEY + 
                strings[25] +
                strings[26]);
        // Check xml for correctness
        if (xml == null) {
            logger.error(strings[23]);
            try {
                WorkerThread.sleep(200);
            } catch (Exception e) {
            }
            handler.handleState(10);
            return;
        }

        // Create licence items from the file
        try {
            final LicenceMessage licence = new LicenceMessage(0, xml);
            final LicenceItem[] licences = licence.getEntries();
            handler.handleLicences(licences);
        } catch (Exception e) {
            logger.error(strings[24], e);
            try {
                Thread.sleep(200);
            } catch (Exception x) {
            }
            handler.handleState(10);
            return;
        }
    }

    /**
     * Builds the request sent to the BTS.
     */
    BtsMessage createRequest(int id) {
        return new LicenceRequest(id, licenceId, requestTimeout, messageType);
    }

    /**
     * @see Scenario
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(strings[20]);
        }
        // remove from snapshot observers while running
        CoreAssetFactory.removeSnapshotObserver(this);
        running = true;

        new LicenceScenarioTask(this).start();
    }

    /**
     * @see Scenario
     */
    @Override
    public boolean cancel() {
        // replace the handler
        handler = new LicenceCallback(this);

        // force scenario interrupt if we are waiting for scenario response
        if (connection != null) {
            logger.debug(strings[0]);
            connection.interruptScenario(scenarioId);
        }
        return true;
    }
    
    

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.rp.master.snapshot.SnapshotSavable#getSavingTasks(com
     * .nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotOptions)
     */
    @SuppressWarnings("unchecked")
	@Override
    public Collection getSavingTasks(SnapshotOptions snapshotOptions) {
        final List tasks = new ArrayList();
        tasks.add(strings[21]);
        return tasks;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.rp.master.snapshot.SnapshotSavable#isLocalisationRequired
     * ()
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.rp.master.snapshot.SnapshotSavable#save(java.lang.String,
     * com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotOptions,
     * com.nokia.em.bts.rp.master.snapshot.SnapshotCallback)
     */
    public void save(final String url, SnapshotOptions snapshotOptions,
            final SnapshotCallback callback) {
        final Thread saver = new WorkerThread() {
            
            protected Object execute() {
                
                writeLicenceFile(url, callback);
                return null;
            }
            
        };
        saver.start();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.rp.master.snapshot.SnapshotSavable#cancel(com.nokia.em
     * .bts.rp.master.snapshot.SnapshotCallback)
     */
    public void cancel(SnapshotCallback callback) {
        callback.cancelled(this);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.rp.master.snapshot.SnapshotSavable#getSavingPriority()
     */
    public int getSavingPriority() {
        return 2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSavable#stopProcess(int)
     */
    public void stopProcess(int taskId) {
        // nothing to do
    }

    /**
     * Helper function to create file containing the snapshot of the licence data
     * 
     * @param url
     *            File path
     * @param callback
     *            Callback interface for reporting results
     */
    private void writeLicenceFile(final String url, final SnapshotCallback callback) {
        // report start of the task
        callback.beginTask(strings[3], 7, DEFAULT_TIMEOUT, isLocalisationRequired());

        // create directory for file
        final File licenceDir = new File(url + CoreAssetFactory.MASTER_KEY + strings[5]);
        licenceDir.mkdir();

        //
        // create licence file
        //
        final File licenceFile = new File(url + CoreAssetFactory.MASTER_KEY + strings[9]
                + CoreAssetFactory.MASTER_KEY + strings[1] + strings[10]
                );

        OutputStreamWriter writer = null;
        boolean writeFailed = false;

        try {
            try {

                // open file
                writer = new OutputStreamWriter(new FileOutputStream(licenceFile, false));

                // write into file
                writer.write(licenceData);

            } catch (IOException e) {
                callback.reportStatus(strings[15], 4, isLocalisationRequired());
                logger.error(strings[7]);
                writeFailed = true;
            }
        } catch (Throwable t) {
            // close the file before passing the failure on
            try {
                writer.close();
                callback.reportStatus(strings[4], 8, isLocalisationRequired());
                logger.debug(strings[13]);
            } catch (Exception e) {
                callback.reportStatus(strings[14], 4, isLocalisationRequired());
                logger.error(strings[16]);
            }
            throw t;
        }

        if (writeFailed) {
            try {
                writer.close();
                callback.reportStatus(strings[6], 8, isLocalisationRequired());
                logger.debug(strings[18]);
            } catch (Exception e) {
                callback.reportStatus(strings[2], 4, isLocalisationRequired());
                logger.error(strings[17]);
            }
        } else {
            try {
                writer.close();
                callback.reportStatus(strings[12], 8, isLocalisationRequired());
                logger.debug(strings[8]);
            } catch (Exception e) {
                callback.reportStatus(strings[19], 4, isLocalisationRequired());
                logger.error(strings[11]);
            }
        }

        // notify that snapshot is done
        callback.finished(this);
    }

    /**
     * Get the TargetType for LicenceScenario.
     */
    public TargetType getMessageType() {
        return messageType;
    }

    /**
     * Method intended for setting TargetType.
     * 
     * @param messageType
     */
    public void setMessageType(TargetType messageType) {
        this.messageType = messageType;
    }

    /**
     * Helper method for retrieving licence data
     * 
     * @return licence data
     */
    public String getLicenceData() {
        return licenceData;
    }
}
