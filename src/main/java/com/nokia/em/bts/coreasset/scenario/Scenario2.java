/*
 * Declares the factory through which callers obtain each base-station operation as a Scenario.
 * Each method takes the callbacks, handlers or listeners that receive results, plus the
 * operation's parameters, and returns an object that the caller then starts and may cancel.
 * reinitialize swaps the connection the factory uses, so scenarios created after it use the new
 * connection. Many operations come as overload families that differ only in trailing arguments
 * such as flags, timeouts, paths or message types; this interface does not say what an omitted
 * argument defaults to.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigurationCallback;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigurationData;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigCallback;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigData;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaActionCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSettingsCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimMonitoringCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeBaseCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeCreateCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeFetchCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeFetchListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeHandlerCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthHandlerCallback;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsActionHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsConfigInstruction;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback2;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringCallback;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ControllerCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileCommandCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferCallback;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataCallback;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataSetCallback;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceHandler;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioProgressListener;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStatusCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Flags;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCreateCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManager;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModuleCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ReconfigCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioStepHandler;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceCallback;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileResolver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceObserver;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestCallback;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestCallback;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestCallback2;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountAction;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCallback;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndInstruction;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParameter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogConfig;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogStatusCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransferHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.poseidon.frameworks.raml.RamlErrorHandler;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * The scenario factory handed out by CoreAssetFactory: each create method builds one scenario on the
 * factory's connection; nothing is sent before the scenario is started.
 */
public interface Scenario2
{

    /** Points the factory at another connection. */
    void reinitialize(BtsConnection connection);

    /**
     * Takes only the callback, with no target or connection argument, because the factory already
     * holds the connection.
     */
    Scenario createCommissioning(CommissioningCallback callback);

    /**
     * Widest of the three overloads: the read, complete and error instructions are nested types of
     * FrequencyDifferenceHandler, and a Logging hook comes last.
     */
    Scenario createFrequencyDifference(FrequencyDifferenceHandler readInstruction, FrequencyDifferenceHandler.CompleteInstruction completeInstruction, FrequencyDifferenceHandler.ErrorInstruction errorInstruction, FrequencyDifferenceHandler.Logging logging);

    /**
     * The same three instructions, without the Logging argument.
     */
    Scenario createFrequencyDifference(FrequencyDifferenceHandler readInstruction, FrequencyDifferenceHandler.CompleteInstruction completeInstruction, FrequencyDifferenceHandler.ErrorInstruction errorInstruction);

    /**
     * Takes an extra String, named invalid, placed between the complete and error instructions.
     */
    Scenario createFrequencyDifference(FrequencyDifferenceHandler readInstruction, FrequencyDifferenceHandler.CompleteInstruction completeInstruction, String invalid, FrequencyDifferenceHandler.ErrorInstruction errorInstruction);

    /**
     * ActionType and Callback are nested types of HwActionHandler; cabinetId and slotNumber are
     * plain ints, and no range for them is stated here.
     */
    Scenario createHwAction(HwActionHandler hwItem, HwActionHandler.ActionType actionType, int cabinetId, int slotNumber, HwActionHandler.Callback callback);

    /**
     * Pairs a ScenarioListener with the boolean staticCell.
     */
    Scenario createRunner(ScenarioListener listener, boolean staticCell);

    /**
     * Takes a GpsCallback, a wait in seconds and the forceZeroGpsOnError flag.
     */
    Scenario createGps(GpsCallback callback, int waitForSeconds, boolean forceZeroGpsOnError);

    /**
     * Takes a GpsStatusCallback with only the wait in seconds, and no error flag.
     */
    Scenario createGpsScenario2(GpsStatusCallback callback, int waitForSeconds);

    /**
     * Takes one unit id per call, so creating for several units needs several scenarios.
     */
    Scenario createAntennaRaeCreate(AntennaRaeCreateCallback callback, int unitId);

    /**
     * The most detailed tech-log transfer: the request is a String, followed by an int timeout and
     * a Map<Long, Long> named duplicateFilter.
     */
    Scenario createTechLogTransfer(TechLogTransferHandler transferInstruction, String techlogRequest, int timeout, Map<Long, Long> duplicateFilter);

    /**
     * Here the request is an int, and the extra inputs come as a List of ScenarioParameter.
     */
    Scenario createTechLogTransfer(TechLogTransferHandler transferInstruction, int techLogRequest, List<ScenarioParameter> parameters);

    /**
     * Takes only the transfer handler.
     */
    Scenario createTechLogTransfer(TechLogTransferHandler transferInstruction);

    /**
     * Takes the handler and a String request, the same inputs as the first createTechLogFetch.
     */
    Scenario createTechLogTransfer(TechLogTransferHandler transferInstruction, String techLogRequest);

    Scenario createTechLogFetch(TechLogTransferHandler transferInstruction, String techLogRequest);

    /**
     * Adds a List<Integer> of participants to the two-argument fetch.
     */
    Scenario createTechLogFetch(TechLogTransferHandler transferInstruction, String techLogRequest, List<Integer> participants);

    /**
     * Takes the enodebName as a String.
     */
    Scenario createSetRnd(SetRndInstruction instruction, String enodebName);

    /**
     * Adds a List<Integer> named rndList after the name.
     */
    Scenario createSetRnd(SetRndInstruction instruction, String enodebName, List<Integer> rndList);

    /**
     * The antenna actions share AntennaActionCallback: this one takes only an antenna id, the next
     * takes an int mode with float tilt bounds, and the third takes a boolean flag.
     */
    Scenario createAntennaCommand(AntennaActionCallback action, int antennaId);

    Scenario createAntennaState(AntennaActionCallback callback, int mode, float minTilt, float maxTilt);

    Scenario createAntennaFlag(AntennaActionCallback callback, int antennaId, boolean flag);

    /**
     * The height is a boxed Float and the calibration data a Byte[] array, so null can be passed
     * here, which the primitive float tilt overload cannot accept.
     */
    Scenario createAntennaTilt(AntennaSettingsCallback action, int unitId, Float antennaHeight, Byte[] calibrationData);

    /**
     * Primitive float tilt and azimuth, so neither can be null.
     */
    Scenario createAntennaTilt(AntennaSettingsCallback action, int unitId, float tilt, float azimuth);

    /**
     * Takes an int value and an int mode.
     */
    Scenario createAntennaMode(AntennaSettingsCallback action, int value, int mode);

    /**
     * Takes the same value and mode as createAntennaMode, plus a float tilt.
     */
    Scenario createAntennaConfig(AntennaSettingsCallback action, int value, int mode, float tilt);

    /**
     * Three performance overloads, each adding one leading argument: first a
     * PerformanceFileResolver, then a PerformanceObserver in front of it. performanceParameters is
     * a raw Map, so its key and value types are not checked at compile time.
     */
    Scenario createPerformance(PerformanceCallback callback, FileTransferSourceInfo inputAddress, String transportParameters, Map performanceParameters, boolean receiveFiles);

    /**
     * Adds a leading PerformanceFileResolver.
     */
    Scenario createPerformance(PerformanceFileResolver fileResolver, PerformanceCallback callback, FileTransferSourceInfo inputAddress, String transportParameters, Map performanceParameters, boolean receiveFiles);

    /**
     * Adds a PerformanceObserver in front of the resolver.
     */
    Scenario createPerformance(PerformanceObserver observer, PerformanceFileResolver fileResolver, PerformanceCallback callback, FileTransferSourceInfo inputAddress, String transportParameters, Map performanceParameters, boolean receiveFiles);

    /**
     * Takes a progress listener and the source address only.
     */
    Scenario createFrequencyDifferenceSnapshot(ScenarioProgressListener progressListener, FileTransferSourceInfo inputAddress);

    /**
     * Adds dirPart and fileLimit, both passed as String.
     */
    Scenario createFrequencyDifferenceSnapshot(ScenarioProgressListener progressListener, FileTransferSourceInfo inputAddress, String dirPart, String fileLimit);

    /**
     * softwarePath is a FileTransferSourceInfo, while swRecoveryPath is a java.io.File.
     */
    Scenario createSoftwareUpload(FileTransferSourceInfo softwarePath, File swRecoveryPath, boolean inactiveUpgrade);

    /**
     * Inserts a ResultHandler after the software path.
     */
    Scenario createSoftwareUpload(FileTransferSourceInfo softwarePath, ResultHandler resultHandler, File swRecoveryPath, boolean inactiveUpgrade);

    /**
     * Takes only the software path.
     */
    Scenario createSoftwareHandle(FileTransferSourceInfo softwarePath);

    /**
     * The licence methods all take a LicenceHandler and differ in one argument. Here that argument
     * is a transportParameters String; the name of the method, not the argument type, separates it
     * from the other String-taking forms.
     */
    Scenario createLicenceFile(LicenceHandler licenceHandler, String transportParameters);

    /**
     * An int argument such as 30 widens to long, so such a call resolves to this overload.
     */
    Scenario createLicence(LicenceHandler licenceHandler, long waitTimeOver);

    /**
     * Takes a String named qpType.
     */
    Scenario createLicence(LicenceHandler licenceHandler, String qpType);

    /**
     * Takes only the handler.
     */
    Scenario createLicence(LicenceHandler licenceHandler);

    /**
     * Takes a String named controllerAcceptsError.
     */
    Scenario createLicenceHandle(LicenceHandler licenceHandler, String controllerAcceptsError);

    /**
     * Record and batch each have a short form and a form that adds enodebId and fileLocation.
     */
    Scenario createFrequencyRecord(FrequencyDataCallback callback);

    Scenario createFrequencyRecord(FrequencyDataCallback callback, int enodebId, String fileLocation);

    /**
     * Takes only the callback.
     */
    Scenario createFrequencyReport(FrequencyDataCallback callback);

    /**
     * waitForSeconds is an int count of seconds.
     */
    Scenario createFrequencyBatch(FrequencyDataCallback callback, int waitForSeconds);

    Scenario createFrequencyBatch(FrequencyDataCallback callback, int waitForSeconds, int enodebId, String fileLocation);

    /**
     * The longest BtsTest form takes five raw Vector masks, whose element types are unchecked at
     * compile time, with slot and port last.
     */
    Scenario createBtsTest(BtsTestCallback testCase, int aggDeviceIndex, float threshold, Vector cabinetMasks, Vector rrhMasks, Vector specifiedCabinetMasks, Vector specifiedRrhMasks, Vector ignoredUnitMasks, boolean sfpAndRfPortTests, String path, int slot, int port);

    /**
     * Differs from the next overload only by the float threshold.
     */
    Scenario createBtsTest(BtsTestCallback testCase, int aggDeviceIndex, float threshold, Vector targetMask, boolean fixHandle, String fileName, int offset, int size, String fileType);

    /**
     * The same as the overload above, without the threshold.
     */
    Scenario createBtsTest(BtsTestCallback testCase, int aggDeviceIndex, Vector targetMask, boolean fixHandle, String fileName, int offset, int size, String fileType);

    /**
     * Here an int comes second and a Vector third, which is the reverse of the next overload.
     * Argument order alone therefore picks between the two.
     */
    Scenario createBtsTest(BtsTestCallback testCase, int aggDeviceIndex, Vector cabinetUnitMask, String handleFailure, int rpReferenceNumber, int messageType, String resultPath);

    /**
     * The Vector comes second and the int third.
     */
    Scenario createBtsTest(BtsTestCallback testCase, Vector cabinetUnitMask, int aggDeviceIndex, String override, int bypassInspection, int messageType, String resultPath);

    /**
     * loggingMode is an int.
     */
    Scenario createFileTransfer(ScenarioCallback2 callback, String transportParameters, int loggingMode);

    /**
     * validLevel is the nested TestLevel of ScenarioConfig, and performLoad is a String.
     */
    Scenario createBtsInitialization(ScenarioConfig config, ScenarioConfig.TestLevel validLevel, String performLoad);

    /**
     * Runs a List of test cases.
     */
    Scenario createRfTest(RfTestCallback callback, RfTestCallback.Parameters parameters, List<RfTestCase> testCases);

    /**
     * Runs a single RfTestCase with the same nested Parameters.
     */
    Scenario createRfTest(RfTestCallback callback, RfTestCallback.Parameters parameters, RfTestCase testCase);

    /**
     * timeoutSeconds is a long, and inactiveSlots is a String.
     */
    Scenario createScenarioRunner2(ScenarioConfig config, long timeoutSeconds, String inactiveSlots);

    Scenario createBtsAction(BtsActionHandler action);

    /**
     * Pairs a BtsTestCallback with a BtsConfigInstruction.
     */
    Scenario createBtsConfig(BtsTestCallback callback, BtsConfigInstruction configInstruction);

    /**
     * Shares callback, recorder, targetCabinet and moduleNumber with the overload two below. This
     * form takes an int retries and a long retryDelay.
     */
    Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, int moduleNumber, int retries, long retryDelay, int logLevel);

    Scenario createHwModule(HwModuleCallback callback, int moduleNumber);

    /**
     * Here retryDelay is a String and comes before retries.
     */
    Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, int moduleNumber, String retryDelay, int retries);

    /**
     * The connection test family starts from cabinet, module, port and two long values. Other
     * overloads append a boolean flag, an int mode with a String parameter, a third long, or a
     * float threshold placed before the second long.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue);

    /**
     * Adds a trailing boolean flag.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, boolean flag);

    /**
     * Adds an int mode and a String parameter.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, int mode, String parameter);

    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, int mode, String parameter, boolean flag);

    /**
     * Because long widens to float, a call with three long values also fits this signature; Java
     * then picks the all-long overload, as it is more specific.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, float threshold, long secondValue);

    /**
     * Threshold form with a trailing boolean flag.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, float threshold, long secondValue, boolean flag);

    /**
     * The check variant, with the same base shape as the two-long test.
     */
    Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue);

    Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, boolean flag);

    /**
     * The status variant, with the same two-long shape.
     */
    Scenario createConnectionStatus(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue);

    /**
     * Three longs, with no threshold.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue);

    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue, boolean flag);

    /**
     * A third long, followed by mode and parameter.
     */
    Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue, int mode, String parameter);

    Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue, int mode, String parameter, boolean flag);

    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue, int mode, String parameter);

    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue, int mode, String parameter, boolean flag);

    /**
     * Three longs, with nothing after them.
     */
    Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue);

    Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue, boolean flag);

    /**
     * Takes a cabinet and a String parameter only.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, String parameter);

    /**
     * Adds an int mode.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, String parameter, int mode);

    /**
     * Adds port and resultPath after mode.
     */
    Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, String parameter, int mode, int port, String resultPath);

    /**
     * executionMode is a String, followed by retries and messageType.
     */
    Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, String executionMode, int retries, int messageType);

    /**
     * Adds an int connTimeout.
     */
    Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, String executionMode, int retries, int messageType, int connTimeout);

    /**
     * Takes all inputs as a Map<String, Object>, so neither the keys nor the value types are
     * checked at compile time.
     */
    Scenario createBtsTaskFromMap(Map<String, Object> map);

    /**
     * Extends the connTimeout form with a boolean localFile, start and end levels, sensitivity,
     * threshold and an alternate result path.
     */
    Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, String executionMode, int retries, int messageType, int connTimeout, boolean localFile, int startLevel, int endLevel, int sensitivity, int thresholdValue, String alternateResultPath);

    /**
     * Extends the connTimeout form with pllMin, pllMax, pllStep and vcxoTarget, then sensitivity
     * and threshold.
     */
    Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, String executionMode, int retries, int messageType, int connTimeout, int pllMin, int pllMax, int pllStep, int vcxoTarget, int sensitivity, int thresholdValue);

    /**
     * shouldRetry is a boxed Boolean, so null is accepted as well as true and false.
     */
    Scenario createBtsTestWithFlag(ResetCallback callback, Boolean shouldRetry);

    Scenario createBatteryBackup(BatteryBackupCallback callback);

    Scenario createFrequencyDataSet(FrequencyDataSetCallback callback);

    /**
     * Adds a dirPart String.
     */
    Scenario createFrequencyDataSet(FrequencyDataSetCallback callback, String dirPart);

    Scenario createSoftwareDownload(FileTransferSourceInfo downloadPath);

    /**
     * isRetryEnabled is also a boxed Boolean, so it may be null.
     */
    Scenario createRetryReset(ResetCallback callback, Boolean isRetryEnabled);

    Scenario createReset(ResetCallback callback);

    /**
     * The four createResetOperation forms share these four booleans and add an int messageType, a
     * fifth boolean deviceFlag, or both. An int after the four booleans selects the messageType
     * form, because int never converts to boolean.
     */
    Scenario createResetOperation(ResetCallback callback, boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError);

    Scenario createResetOperation(ResetCallback callback, boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError, int messageType);

    /**
     * The fifth boolean deviceFlag.
     */
    Scenario createResetOperation(ResetCallback callback, boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError, boolean deviceFlag);

    /**
     * Both deviceFlag and messageType.
     */
    Scenario createResetOperation(ResetCallback callback, boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError, boolean deviceFlag, int messageType);

    /**
     * A second createReset that takes an int btsId.
     */
    Scenario createReset(ResetCallback callback, int btsId);

    Scenario createHwMessage(HwListener callback);

    /**
     * standalone and optParam are ints and baseCab is a boolean; the rrh, aux and four slot masks
     * are plain ints.
     */
    Scenario createCabinetTest(CabinetTestCallback handler, int standalone, boolean baseCab, int rrhMask, int auxMask, int slot15Mask, int slot16Mask, int slot17Mask, int slot18Mask, int optParam);

    /**
     * shutdownTimeout is a long; its unit is not stated here.
     */
    Scenario createScenarioController(ControllerCallback callback, int scenarioId, long shutdownTimeout);

    /**
     * Adds a long activationTimeout.
     */
    Scenario createScenarioController(ControllerCallback callback, int scenarioId, long shutdownTimeout, long activationTimeout);

    Scenario createFileTransferScenario(FileTransferCallback callback, int scenarioId);

    /**
     * Three ints after the callback, while the overload below takes two, so argument count selects
     * between them.
     */
    Scenario createFileTransferScenario(FileTransferCallback callback, int scenarioId, int remotePort, int localPort);

    /**
     * Takes scenarioId and callerId.
     */
    Scenario createFileTransferScenario(FileTransferCallback callback, int scenarioId, int callerId);

    /**
     * Adds a remotePath String before the two ports.
     */
    Scenario createFileTransferScenario(FileTransferCallback callback, int scenarioId, String remotePath, int remotePort, int localPort);

    Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command);

    /**
     * override is a primitive boolean, and the paths and flags are Strings.
     */
    Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command, boolean override, String remotePath, String localPath, String flags);

    /**
     * override is a boxed Boolean here, followed by messageType and userId.
     */
    Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command, Boolean override, int messageType, int userId);

    /**
     * The same as the seven-argument form plus a long timeout.
     */
    Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command, boolean override, String remotePath, String localPath, String flags, long timeout);

    /**
     * A call with a boolean literal and nothing after it resolves here.
     */
    Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command, boolean override);

    Scenario createAntennaImport(FileTransferSourceInfo source, File file);

    /**
     * The three hardware commands are told apart by type: an int with a String, an int alone, or a
     * String alone.
     */
    Scenario createHardwareCommand(HwEventListener callback, int parameter, String deviceName);

    Scenario createHardwareCommand(HwEventListener callback, int provisioningMode);

    Scenario createHardwareCommand(HwEventListener callback, String deviceName);

    /**
     * The callback is the nested HwCallback of HwManager.
     */
    Scenario createHardware(HwManager hwManager, HwManager.HwCallback callback);

    Scenario createHwStatus(HwStatusCallback callback, String hardwareId);

    /**
     * forceCreate is a boolean and configMessage is a String.
     */
    Scenario createHwCreate(HwCreateCallback callback, boolean forceCreate, String configMessage);

    /**
     * Takes a cell id, an object name and a separate HwConfigCallback.
     */
    Scenario createHwConfig(HwConfigHandler configurator, int cellId, String objectName, HwConfigCallback configCallback);

    /**
     * Ends with a List of techLogGroups.
     */
    Scenario createTechLogFiles(ScenarioState mode, FileTransferSourceInfo fileTransferInfo, String featureName, String expectedOutput, boolean verbose, List<String> techLogGroups);

    /**
     * Adds a trailing boolean fullMaxTime.
     */
    Scenario createTechLogFiles(ScenarioState mode, FileTransferSourceInfo sourceInfo, String ruleName, String fileType, boolean showProgress, List<String> fileList, boolean fullMaxTime);

    Scenario createTechLogFiles(ScenarioState scenarioState, FileTransferSourceInfo fileInfo, String targetDevice, String deviceConfig, boolean allowOverwrite);

    /**
     * Adds a boolean includeExtra to the five-argument form.
     */
    Scenario createTechLogFiles(ScenarioState scenarioState, FileTransferSourceInfo fileInfo, String targetDevice, String deviceConfig, boolean allowOverwrite, boolean includeExtra);

    /**
     * The singular createTechLogFile, which takes a fileList together with includeExtra.
     */
    Scenario createTechLogFile(ScenarioState scenarioState, FileTransferSourceInfo fileInfo, String targetDevice, String deviceConfig, List<String> fileList, boolean includeExtra);

    /**
     * Takes a single TechLogConfig.
     */
    Scenario createTechLogFile(TechLogConfig config);

    /**
     * The filter is a BiPredicate over a String and an Integer.
     */
    Scenario createTechLogScenario3(TechLogConfig config, BiPredicate<String, Integer> filter);

    /**
     * The same config with no filter.
     */
    Scenario createTechLogScenario3(TechLogConfig config);

    /**
     * Takes a List of TechLogFile2 entries.
     */
    Scenario createTechLogScenario(TechLogCallback callback, List<TechLogFile2> techLogFiles);

    Scenario createTechLog(TechLogCallback callback);

    /**
     * Takes a List of file names.
     */
    Scenario createFileOperationScenario(FileOperationCallback callback, List<String> fileNames);

    Scenario createTechLogScenario4(TechLogStatusCallback callback);

    /**
     * Takes a String file name and a local directory as a File.
     */
    Scenario createFileTransferScenario(FileTransferCallback callback, String fileName, File localDir);

    Scenario createSfpDataMonitoring(SfpDataMonitoringCallback callback);

    /**
     * Takes the ports as a List<Integer> before the callback.
     */
    Scenario createVswrMonitoring(List<Integer> portList, VswrMonitoringCallback callback);

    /**
     * Adds an int intervalMinutes between the ports and the listener.
     */
    Scenario createVswrMonitoring(List<Integer> portIds, int intervalMinutes, VswrMonitoringCallback listener);

    /**
     * Takes a List of ids and an int direction.
     */
    Scenario createPimMonitoring(List<Integer> ids, int direction, PimMonitoringCallback callback);

    /**
     * Takes a Flags object as its configuration.
     */
    Scenario createHardwareState(ScenarioStepHandler handler, Flags config);

    Scenario createHwUnit(HwUnitController hwController);

    Scenario createHwUpdate(ReconfigCallback reconfigCallback);

    /**
     * Takes four booleans after the callback.
     */
    Scenario createHwUpdate(ReconfigCallback reconfigCallback, boolean enableQnap, boolean enableSOM, boolean enableRetry, boolean forceReset);

    /**
     * Adds rfcFlag after the four booleans.
     */
    Scenario createHwUpdate(ReconfigCallback reconfigCallback, boolean enableQnap, boolean enableSOM, boolean enableRetry, boolean forceReset, boolean rfcFlag);

    Scenario createSoftwareManagement(SoftwareManagementListener listener);

    /**
     * userName and password are plain Strings.
     */
    Scenario createAuthentication(AuthenticationCallback callback, String userName, String password);

    Scenario createServiceAccount(ServiceAccountAction action, ServiceAccountCallback callback);

    /**
     * repeat is a primitive boolean.
     */
    Scenario createRetryingBackhaul(BackhaulParamsCallback callback, boolean repeat);

    /**
     * Takes a BackhaulParams object.
     */
    Scenario createBackhaulParams(BackhaulParamsCallback callback, BackhaulParams params);

    Scenario createAntennaRaeScenario(AntennaRaeCallback callback, int unitId);

    /**
     * Takes an int retries and an AntennaRaeListener.
     */
    Scenario createAntennaRaeBase(AntennaRaeBaseCallback callback, int retries, AntennaRaeListener listener);

    /**
     * Adds a separate fetch listener to the RAE listener.
     */
    Scenario createAntennaRaeFetch(AntennaRaeFetchCallback callback, int unitId, AntennaRaeListener listener, AntennaRaeFetchListener fetchListener);

    /**
     * Takes two AntennaRaeMessage arguments, messageA and messageB.
     */
    Scenario createAntennaRaeHandler(AntennaRaeHandlerCallback callback, int antennaId, AntennaRaeListener listener, AntennaRaeMessage messageA, AntennaRaeMessage messageB);

    Scenario createSelfTest(SelfTestCallback callback);

    /**
     * Takes the address as a String.
     */
    Scenario createSelfTestScenario2(SelfTestCallback2 callback, String ipAddress);

    Scenario createRemoteSelfTest(RemoteSelfTestCallback callback);

    Scenario createHwManagement(HwHandler handler);

    Scenario createHwCheck(HwCheckHandler handler);

    /**
     * shouldRetry is a primitive boolean here.
     */
    Scenario createRetryingConfig(ConfigurationCallback callback, boolean shouldRetry);

    Scenario createNacsConfig(NacsConfigCallback callback, boolean shouldRetry);

    /**
     * Takes a ConfigurationData object.
     */
    Scenario createConfigurationScenario(ConfigurationCallback callback, ConfigurationData configData);

    /**
     * Takes a NacsConfigData object.
     */
    Scenario createNacsApply(NacsConfigCallback callback, NacsConfigData nacsData);

    Scenario createHwState(HwStateHandler hwHandler);

    /**
     * Pairs a BtsInfoCallback with a BtsInfoListener.
     */
    Scenario createBtsInfo(BtsInfoCallback callback, BtsInfoListener listener);

    /**
     * Takes no arguments at all.
     */
    Scenario createSnapshotCanceling();

    Scenario createAuthFunction(AuthCallback callback);

    /**
     * Also takes a RamlErrorHandler from the raml framework.
     */
    Scenario createAuthHandler(AuthHandlerCallback callback, RamlErrorHandler errorHandler);
}
