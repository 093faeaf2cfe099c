package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferListMessage;
import com.nokia.em.bts.coreasset.message.FrequencyDataRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.StringUtil;
import com.nokia.em.poseidon.util.TempFileProtectService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Snapshot implementation of the scenario for receiving frequency difference
 * data.
 * <p>
 * Upon execution, the scenario sends a request message to the target node and
 * waits for the result and the list of files to transfer. The received XML
 * files are parsed and the resulting records are passed to the progress
 * listener.
 * </p>
 * <p>
 * When the snapshot mode is active, the files already stored in the
 * configuration directory are loaded and parsed instead.
 * </p>
 */
public class FrequencyDifferenceDataSnapshot implements Scenario, SnapshotSavable {

    /**
     * File transfer source the received files are taken from.
     */
    private FileTransferSourceInfo fileTransfer;

    /**
     * {@link com.nokia.em.bts.rp.master.connection.BtsConnection} to be used
     * for running scenario.
     */
    private BtsConnection connection;

    /**
     * Listener receiving the progress and the results of the scenario.
     */
    private ScenarioProgressListener progressListener;

    /** Id of the scenario. */
    private int scenarioId = -1;

    /** Defines if the scenario is currently running or not. */
    boolean running = false;

    /** Defines if the scenario is cancelled by the user. */
    private boolean cancelled = false;

    /** Date format used to parse the time of the records. */
    private final static SimpleDateFormat dateFormat;

    /** Texts declared by this class but not referenced by it. */
    private static final String UNUSED_TEXT_1 = decode("");
    private static final String UNUSED_TEXT_2 = decode("");
    private static final String UNUSED_TEXT_3 = decode("");
    private static final String UNUSED_TEXT_4 = decode("");
    private static final String UNUSED_TEXT_5 = decode("");
    private static final String UNUSED_TEXT_6 = decode("");
    private static final String UNUSED_TEXT_7 = decode("");
    private static final String UNUSED_TEXT_8 = decode("");
    private static final String UNUSED_TEXT_9 = decode("");
    private static final String UNUSED_TEXT_10 = decode("");
    private static final String UNUSED_TEXT_11 = decode("");
    private static final String UNUSED_TEXT_12 = decode("");
    private static final String UNUSED_TEXT_13 = decode("");
    private static final String UNUSED_TEXT_14 = decode("");
    private static final String UNUSED_TEXT_15 = decode("");
    private static final String UNUSED_TEXT_16 = decode("");
    private static final String UNUSED_TEXT_17 = decode("");
    private static final String UNUSED_TEXT_18 = decode("");
    private static final String UNUSED_TEXT_19 = decode("");
    private static final String UNUSED_TEXT_20 = decode("");
    private static final String UNUSED_TEXT_21 = decode("");

    /**
     * Downloaded but unsaved frequency difference files as keys and their
     * original file names as values.
     */
    private Map<File, String> fileNames = new HashMap<File, String>();

    /** Default timeout passed with the in-progress saving status. */
    private static final int DEFAULT_TIMEOUT = 10000;

    /** Type of the node where the frequency data is retrieved. */
    private BtsMessage.TargetType nodeType = BtsMessage.TargetType.BTS;
    
    /**
     * Internal logger.
     */
    private Logger logger;
    /**
     * Downloaded snapshot frequency difference files kept for saving as keys
     * and their original file names as values.
     */
    private Map<File, String> pendingFiles = new HashMap<File, String>();

    /**
     * Lock object to avoid multiple executions of the same scenario instance.
     */
    private Object lock = new Object();
        
    /** Additional information sent with the request message.*/
    private String extraInfo;
    /** Description of this scneario*/
    private String description = ""; 

    /** Toggles the snapshot mode of the CoreAssetFactory on construction when set. */
    static public boolean flagEnabled = false;

    /** Texts used by this class. */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    static {
        dateFormat = new SimpleDateFormat(TEXTS[59]);
        dateFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
    }

    /**
     * Reverses the XOR encoding of the texts of this class.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for FrequencyDifferenceData scenario. Default target node
     * type: BTS.
     * 
     * @param connection
     *            bts connection
     * @param fileTransfer
     *            filetransfer on which the file specified has been received
     * @param progressListener
     *            the object that receives the events for this scenario
     */
    public FrequencyDifferenceDataSnapshot(BtsConnection connection, FileTransferSourceInfo fileTransfer,
            ScenarioProgressListener progressListener) {
        this.progressListener = progressListener;
        this.connection = connection;
        this.fileTransfer = fileTransfer;
        logger = Logger.getLogger(this.getClass());
        if(flagEnabled){
            CoreAssetFactory.snapshotMode = !CoreAssetFactory.snapshotMode;            
        }
    }

    /**
     * Constructor for FrequencyDifferenceData scenario.
     * 
     * @param connection
     *            bts connection
     * @param fileTransfer
     *            filetransfer on which the file specified has been received
     * @param progressListener
     *            the object that receives the events for this scenario
     * @param nodeType
     *            type of the node where the freq. diff. data is retrieved
     */
    public FrequencyDifferenceDataSnapshot(BtsConnection connection, FileTransferSourceInfo fileTransfer,
            ScenarioProgressListener progressListener, BtsMessage.TargetType nodeType) {
        this(connection, fileTransfer, progressListener);
        this.nodeType = nodeType;
    }
    
    /**
     * Constructor for FrequencyDifferenceData scenario.
     * 
     * @param connection
     *            bts connection
     * @param fileTransfer
     *            filetransfer on which the file specified has been received
     * @param progressListener
     *            the object that receives the events for this scenario
     * @param nodeType
     *            type of the node where the freq. diff. data is retrieved
     * @param extraInfo
     *            Additional information for dedicated file transfer
     * @param description
     *            Description of this scneario
     */
    public FrequencyDifferenceDataSnapshot(BtsConnection connection, FileTransferSourceInfo fileTransfer,
            ScenarioProgressListener progressListener, BtsMessage.TargetType nodeType, String extraInfo,
            String description) {
        this(connection, fileTransfer, progressListener, nodeType);
        this.extraInfo = extraInfo;
        this.description = description;
    }

    /**
     * Loads the frequency difference files stored in the configuration
     * directory, parses them and passes the records to the progress listener.
     */
    private void loadDownloadedFiles() {     
        File directory = new File(CoreAssetFactory.getConfigurationUrl().getFile() + CoreAssetFactory.MASTER_KEY
                + TEXTS[5]
                + CoreAssetFactory.MASTER_KEY + getSanitizedDescription());
       
        File[] listFiles = directory.listFiles();
        File xmlFile;
        List<FrequencyDataRecord> frequencyRecords = new ArrayList<FrequencyDataRecord>();
        if (listFiles != null) {          
            logger.debug(TEXTS[1] + listFiles.length + TEXTS[6]);
            for (File file : listFiles) {

                try {
                    xmlFile = XmlTools.resolveFile(file);
                    frequencyRecords.addAll(parseFrequencyRecords(XmlTools.parseDocument(xmlFile.getAbsolutePath())));
                    logger.debug(TEXTS[0] + xmlFile.getName());
                } catch (Exception e) {
                    logger.error(TEXTS[3], e);
                }
            }

            logger.debug(TEXTS[2]);
            progressListener.recordsReceived(frequencyRecords.toArray(new FrequencyDataRecord[0]));
        } else {
            
            logger.debug(TEXTS[4]);
            progressListener.reportStatus(1);
        }

    }

    /**
     * Parses the frequency records from the given XML document.
     * 
     * @param xmlRoot
     *            root element of the XML file
     */
    @SuppressWarnings("boxing")
    protected List<FrequencyDataRecord> parseFrequencyRecords(Element xmlRoot) {

        if (xmlRoot == null) {
            logger.error(TEXTS[40]);
            return new ArrayList<FrequencyDataRecord>();
        }

        List<FrequencyDataRecord> records = new ArrayList<FrequencyDataRecord>();

        NodeList parameterEntries = xmlRoot
                .getElementsByTagName(TEXTS[29]);

        for (int i = 0; i < parameterEntries.getLength(); i++) {
            try {
                Node frequencyDataRecord = parameterEntries.item(i);
                NodeList childNodes = frequencyDataRecord.getChildNodes();

                // default values of the record
                Float paramHeader = null;
                int blockAddress = -1;
                int blockProgramCount = -1;
                Float deviation = null;
                int lowerLimit = -1;
                Date time = new Date();
                int searchSeries = -1;
                Float avgTemperature = null;
                Map<String, Integer> other = new LinkedHashMap<String, Integer>();

                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node frequencyDataNode = childNodes.item(j);

                    if (frequencyDataNode.hasChildNodes()) {

                        String nodeName = frequencyDataNode.getNodeName();
                        String value = frequencyDataNode.getFirstChild().getNodeValue();
                        
                        // Parse parameter header and parameter values according to their tag names.
                        if (nodeName.equalsIgnoreCase(TEXTS[42])) {
                            try {
                                paramHeader = Float.parseFloat(value);
                            } catch (Exception e) {
                                // an unparsable header leaves the value unset
                            }
                        } else if (nodeName.equalsIgnoreCase(TEXTS[20])) {
                            try {
                                blockAddress = Integer.parseInt(value);
                            } catch (Exception e) {
                                logger.error(TEXTS[44]);
                                blockAddress = -2; // marks an unparsable value
                            }
                        } else if (nodeName.equalsIgnoreCase(TEXTS[39])) {
                            try {
                                blockProgramCount = Integer.parseInt(value);
                            } catch (Exception e) {
                                logger.error(TEXTS[35]);
                            }
                        } else if (nodeName.equalsIgnoreCase(TEXTS[38])) {
                            try {
                                time = dateFormat.parse(value);
                            } catch (Exception pe) {
                                logger.error(TEXTS[30], pe);
                            }
                        } else if (nodeName.equalsIgnoreCase(TEXTS[34])) {
                            try {
                                deviation = Float.parseFloat(value);
                            } catch (Exception pe) {

                                logger.error(TEXTS[41]);
                            }
                        } else if (nodeName.equalsIgnoreCase(TEXTS[26])) {

                            if (TEXTS[28].equalsIgnoreCase(value)) {

                                lowerLimit = 3;
                            } else if (TEXTS[31].equalsIgnoreCase(value)) {

                                lowerLimit = 2;
                            } else if (TEXTS[21].equalsIgnoreCase(value)) {

                                lowerLimit = 1;
                            }
                        } else if (nodeName.equalsIgnoreCase(TEXTS[43])) {

                            if (TEXTS[36].equalsIgnoreCase(value) || TEXTS[37].equalsIgnoreCase(value)) {

                                searchSeries = 5;
                            } else if (TEXTS[22].equalsIgnoreCase(value)) {

                                searchSeries = 4;
                            } else if (TEXTS[27].equalsIgnoreCase(value)) {

                                searchSeries = 7;
                            }

                        } else if (nodeName.equalsIgnoreCase(TEXTS[33])) {

                            if (StringUtil.isNumeric(value)) {
                                avgTemperature = Float.parseFloat(value);
                            } else {
                                avgTemperature = Float.NaN;
                            }
                        } else if (nodeName.equalsIgnoreCase(TEXTS[23])) {
                            NodeList userDefinedNodes = frequencyDataNode.getChildNodes();
                            for (int k = 0; k < userDefinedNodes.getLength(); k++) {
                                Node userDefinedNode = userDefinedNodes.item(k);
                                // sub tree exists for the existing userDefined
                                // section
                                if (userDefinedNode.hasChildNodes()) {
                                    Node userDefAttribute = userDefinedNode.getAttributes().getNamedItem(
                                            TEXTS[32]);
                                    if (userDefAttribute != null) {

                                        try {
                                            String userDefType = userDefAttribute.getNodeValue();

                                            Integer userDefValue = Integer.valueOf(userDefinedNode.getFirstChild()
                                                    .getNodeValue());
                                            if (userDefType.startsWith("")) {
                                                userDefType = ""
                                                        + userDefType.substring(1);
                                            } else if (userDefType.startsWith("")) {
                                                userDefType = ""
                                                        + userDefType.substring(1);
                                            }
                                            other.put(userDefType, userDefValue);
                                        } catch (Exception e) {
                                            logger.error(TEXTS[25], e);
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
                records.add(new FrequencyDataSample(paramHeader, blockAddress, blockProgramCount, time, deviation,
                        lowerLimit, searchSeries, avgTemperature, other));
            } catch (Exception e) {
                logger.error(TEXTS[24], e);
            }
        }
        return records;

    }

    /**
     * Starts the scenario in a separate worker. Call {@link #cancel()} to stop
     * the scenario.
     */
    @Override
    public void start() {
        synchronized (lock) {
            if (running) {
                throw new IllegalStateException(TEXTS[45]);
            }
            running = true;
            cancelled = false;
        }
        RunTask task = new RunTask(this);
        task.start();
    }

    /**
     * Stops the scenario.
     */
    @Override
    public boolean cancel() {

        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;

    }

    /**
     * Returns a list (of one element) with the default description for saving the measurement.
     * @param level Parameter not used by this implementation.
     */
    public Collection getSavingTasks(SnapshotService.SnapshotOptions level) {
        String description = this.buildSavingDescription();
        List<String> result = new ArrayList<String>();
        result.add(description);
        return result;
    }

    /**
     * @return the saving description, including the description of this
     *         scenario if one is set
     */
    private String buildSavingDescription() {
        if (description.isEmpty()) {
            return TEXTS[8];
        } else {
            return MessageFormat.format(TEXTS[9], description);
        }
    }

    /**
     * @return true
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    public void save(final String url, final SnapshotService.SnapshotOptions level, final SnapshotCallback callback) {
        WorkerThread thread = new WorkerThread() {

            protected Object execute() {
                return copyFrequencyFiles(url, level, callback);
            }
        };

        thread.start();
    }

    /**
     * Called by {@link #save(String, SnapshotService.SnapshotOptions, SnapshotCallback)};
     * performs the file copy.
     * 
     * @param targetDirectory
     *            String to the directory where the data should be saved.
     * @param callback
     *            Callback object to give feedback (in progress, errors,etc)
     * 
     * @param level
     *            indication to save the already available data or to fetch
     *            the data again.
     * 
     * @return always <code>null</code>.
     */
    protected Object copyFrequencyFiles(String targetDirectory, SnapshotService.SnapshotOptions level,
            SnapshotCallback callback) {
        try {

            if (SnapshotService.SnapshotOptions.AVAILABLE_DATA == level) {
                // it's in the cache
                fileNames.clear();
                fileNames.putAll(pendingFiles);
            } else {
                cancelled = false;
                if (!transferFrequencyData(false).booleanValue()) {
                    callback.updateStatus(this.buildSavingDescription(), 4, isLocalisationRequired());
                    logger.error(TEXTS[12]);
                    callback.savingFinished(this);
                    return null;
                }
            }

            int inProgress = 7;
            callback.updateProgress(this.buildSavingDescription(), inProgress, DEFAULT_TIMEOUT, isLocalisationRequired());
            for (File tempFile : fileNames.keySet()) {
                Path fullPath = Paths.get(this.buildTargetDirectory(targetDirectory), fileNames.get(tempFile));
                Optional<String> parentPath = this.parentDirectory(fullPath);
                if (parentPath.isPresent()) {
                    File directories = new File(parentPath.get());
                    if (directories.mkdirs() || directories.isDirectory()) {
                        File file = new File(fullPath.toString());

                        FileInputStream fileInputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileInputStream = new FileInputStream(tempFile);
                            fileOutputStream = new FileOutputStream(file, false);
                            byte[] buffer = new byte[4096];
                            int bytesRead;
                            while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bytesRead);
                            }
                            callback.updateStatus(this.buildSavingDescription(), 8,
                                    isLocalisationRequired());
                            logger.debug(TEXTS[11] + tempFile.getName()
                                    + TEXTS[17]);
                        } catch (Exception exception) {
                            callback.updateStatus(this.buildSavingDescription(), 4,
                                    isLocalisationRequired());
                            logger.error(TEXTS[16] + tempFile.getName());
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            if (fileInputStream != null) {
                                fileInputStream.close();
                            }
                        }
                    }
                }

            }
            if (fileNames.isEmpty()) {
                // no files to save
                inProgress = 8;
                callback.updateStatus(this.buildSavingDescription(), inProgress, isLocalisationRequired());
                logger.debug(TEXTS[10]);
            }
        } catch (Exception e) {
            callback.updateStatus(this.buildSavingDescription(), 4, isLocalisationRequired());
            logger.error(TEXTS[15], e);
        }
        callback.savingFinished(this);

        return null;
    }

    /**
     * Retrieves the parent directory of a given path.
     * 
     * @param fullPath
     *            the {@link Path full path} to be analyzed.
     * @return parent directory's path if it exists.
     */
    private Optional<String> parentDirectory(Path fullPath) {
        return Optional.ofNullable(fullPath.getParent()).map(dirPath -> dirPath.toString());
    }

    /**
     * Builds the path to the target directory where the sampels are to be
     * saved.
     * 
     * @param fileTransferDirectory
     *            the directory given for saving.
     * @return the target directory including the description of this scenario
     */
    private String buildTargetDirectory(String fileTransferDirectory) {

        String newUrl = fileTransferDirectory.replaceFirst("", "");
        return newUrl + TEXTS[7] + CoreAssetFactory.MASTER_KEY + getSanitizedDescription();
    }

    /**
     * Returns the description without spaces.
     */
    private String getSanitizedDescription() {
        return (description.isEmpty()) ? description : description.replace(" ", "");
    }

    /**
     * Cancels the saving. The implied actions are:
     * <ol>
     * <li>The scenario will stop, the {@link #cancel()} logic will be executed.</li>
     * 
     * <li>The call to SnapshotCallback.savingCancelled() will be made.</li>
     * </ol>
     * 
     * @param callback
     *            the callback to be notified when work is canceled.
     */
    public void cancel(SnapshotCallback callback) {
        cancel();
        unregister();
        callback.savingCancelled(this);

    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(final int resultStatus) {

    }

    /**
     * Requests the frequency difference data files from the target node,
     * downloads and parses them and passes the records to the progress
     * listener. In snapshot mode the stored files are loaded instead.
     * 
     * @param isSnapshot
     *            whether the downloaded file is kept as pending snapshot file
     * @return <code>true</code> if the files were received and parsed,
     *         otherwise <code>false</code>
     */
    public Boolean transferFrequencyData(boolean isSnapshot) {
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(TEXTS[47]);
            loadDownloadedFiles();
            return true;
        } else {
            try {
                // Create new scenario before every execution
                scenarioId = connection.createScenario();
    
                // create the message that triggers sending of the files
                BtsMessage triggerMessage = createRequest(scenarioId);
                // send Frequency difference data trigger message to BTS
                connection.sendToBTS(triggerMessage);

                // Wait for Result message from BTS (successful transmission) +
                // FileTransferMessage events
                BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
    
                fileNames.clear(); // Clear all previously used downloaded but
                                   // unsaved files.
                boolean resultReceived = false;
    
                if (cancelled) {
                    return false;
                }

                if (message instanceof ResultMessage) {
                    ResultMessage resultMessage = (ResultMessage) message;
                    if (resultMessage.isOk()) {
                        // everything went a-ok
                        progressListener.startProgress();
                        resultReceived = true;

                        // Wait for the next message, it might not be a
                        // ResultMessage
                        message = connection.receiveFromBTS(scenarioId, 60000L);
                    } else {
                        if (TEXTS[55].equalsIgnoreCase(resultMessage.getResult())) {
                            progressListener.reportStatus(7);
                        } else {
                            progressListener.reportStatus(5);
                        }
                        logger.error(TEXTS[46] + resultMessage.getResult());
                        return false;
                    }
                }

                if (message instanceof ErrorMessage) {
 
                    logger.error(TEXTS[56]);
                    progressListener.reportStatus(6);
                    if (isSnapshot) {
                        pendingFiles.clear();
                    }
                    return false;
                }

                if (message instanceof FileTransferListMessage) {
                    List<FileEntry> files = ((FileTransferListMessage) message).getFiles();
    
                    if (files.size() > 0) {
                        // init progress bar
                        if (!resultReceived) {
                            progressListener.startProgress();
                        }

                        List<FrequencyDataRecord> records = new ArrayList<FrequencyDataRecord>();
                        logger.debug(TEXTS[54] + files.size() + TEXTS[50]);
                        if (isSnapshot) {
                            pendingFiles.clear();
                        }
                        for (FileEntry fileEntry : files) {
    
                            // Create new FileReceiver for each file
                            FileReceiver fileReceiver = connection.getFileTransferFactory().createFileReceiver();
                            fileReceiver.setFileEntry(fileEntry);
                            logger.debug(TEXTS[58]
                                    + fileEntry.getPath());
    
                            try {
                                File downloadedFile = fileReceiver.receive(fileTransfer);
    
                                if (downloadedFile != null && fileEntry.getPath() != null) {
                                    // Cache the downloaded file to be saved
                                    fileNames.put(downloadedFile, new File(fileEntry.getPath()).getName());

                                    // Register downloaded file
                                    TempFileProtectService tempFileProtectService = PoseidonRuntime.getInstance()
                                            .getService(TempFileProtectService.class);
                                    if (tempFileProtectService != null) {
                                        tempFileProtectService.protect(downloadedFile);
                                    }
                                    if (isSnapshot) {
                                        // Store downloaded file for a later
                                        // save of the available data
                                        pendingFiles.put(downloadedFile, new File(fileEntry.getPath()).getName());
                                    }

                                } else {
                                    progressListener.reportStatus(1);
                                    return false;
                                }
    
                                FileTransferMessage ackMessage = new FileTransferMessage(scenarioId,
                                        new String[] { fileEntry.getPath() });
                                connection.sendToBTS(ackMessage);
    
                                // Handle cancellation
                                if (cancelled) {
                                    progressListener
                                            .reportStatus(2);
                                    return false;
                                }
    
                                File xmlFile = XmlTools.resolveFile(downloadedFile);
                                if (xmlFile != null) {
                                    records
                                            .addAll(parseFrequencyRecords(XmlTools.parseDocument(xmlFile.getAbsolutePath())));
                                    logger.debug(TEXTS[49] + fileEntry.getPath());
                                } else {
                                    if (isSnapshot) {
                                        progressListener
                                                .reportStatus(5);
                                    }
                                    return false;
                                }
    
                            } catch (FileTransferException e) {
                                logger.error(TEXTS[57]
                                        + fileEntry.getPath() + TEXTS[53], e);
                                FileTransferMessage ackMessage = new FileTransferMessage(scenarioId,
                                        new String[] { fileEntry.getPath() });
                                connection.sendToBTS(ackMessage);
                                progressListener.reportStatus(3);
                                return false;
                            }
                        }
    
                        // Set result
                        progressListener.recordsReceived(records.toArray(new FrequencyDataRecord[0]));
                        logger.debug(TEXTS[51] + records.size() + TEXTS[48]);
                        return true;
                    }

                    // No files offered, send empty ack message and exit.
                    FileTransferMessage ackMessage = new FileTransferMessage(scenarioId, new String[] {});
                    connection.sendToBTS(ackMessage);
                    progressListener.reportStatus(1);
                    return false;
                }

                if (message == null) {
                    // Timeout
                    progressListener.reportStatus(2);
                    return false;
                }

                // Unknown error
                logger.error(TEXTS[52]);
                progressListener.reportStatus(0);
                return false;
            } finally {
                // Delete scenario when it's not needed any more
                if (scenarioId > -1) {
                    connection.deleteScenario(scenarioId);
                }
            }
        } 
    }

    /**
     * Builds the message that triggers sending of the files.
     */
    BtsMessage createRequest(int id) {
        return new FrequencyDataRequestMessage(id, nodeType, extraInfo);
    }

    /**
     * Unregister FrequencyDifferenceDataSnapshot from CoreAsset Factory.
     */
    public void unregister() {
        CoreAssetFactory.removeSnapshotObserver(this);
    }

    /**
     * Register FrequencyDifferenceDataSnapshot to CoreAsset Factory.
     */
    public void register() {
        CoreAssetFactory.addSnapshotObserver(this);
    }
    /**
     * @return the nodeType
     */
    public BtsMessage.TargetType getNodeType() {
        return nodeType;
    }

    /**
     * @param nodeType the nodeType to set
     */
    public void setNodeType(BtsMessage.TargetType nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Returns the map containing the local filepath and used names for the pending frequency difference data files.
     * @return map having the local filepath as a key and the remote file name as a value
     */
    public Map<File, String> getDownloadedFiles() {
        return fileNames;
    }
}
