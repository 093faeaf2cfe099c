/*
 * Builds scenario objects that run against a base station. Each create method constructs exactly
 * one concrete scenario and hands it the factory's current BtsConnection, and for many scenario
 * types also the TargetType held in messageType. The connection and target type are set at
 * construction and can be replaced later through setConnection/reinitialize and setMessageType,
 * but scenarios already built keep what they were given. Performance scenarios from one factory
 * share a single lazily created PerformanceFileHandler, and two of those overloads also read or
 * write the static toggleCount and CoreAssetFactory.snapshotMode. The connection-test overloads
 * differ mostly in which entry of lookupStrings they pass on; that table is filled once by the
 * static initializer when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigurationCallback;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigurationData;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigurationScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.RetryingConfigurationScenario;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsApplyScenario;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigCallback;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigData;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsCallback;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.RetryingBackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaActionCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCommandScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFlagScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaImportScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaModeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSettingsCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaStateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimMonitoringCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeBaseCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeBaseScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeCreateCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeCreateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeFetchCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeFetchListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeFetchScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeHandlerCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeHandlerScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthFunctionScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthHandlerCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthHandlerScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupCallback;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsActionHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsActionScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsConfigInstruction;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsConfigScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsFlagScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitializationScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTask;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback2;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner2;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestCallback;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ControllerCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileCommandCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileCommandScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.RemoteFileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyBatchScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataCallback;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataSetCallback;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataSetScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataSnapshot;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceHandler;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRecordScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyReportScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioProgressListener;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoListener;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenario2;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStatusCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Flags;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareCommandScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCreateCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCreateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManager;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwMessageScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModuleCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModuleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ReconfigCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioStepHandler;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFileScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceHandleScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceHandler;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceCallback;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileResolver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceObserver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestCallback;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestCallback;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestCallback2;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestScenario2;
import com.nokia.em.bts.coreasset.scenario.reset.ResetOperationScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.RetryResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountAction;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCallback;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndInstruction;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndScenario;
import com.nokia.em.bts.coreasset.scenario.snapshotcanceling.SnapshotCancelingScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareDownloadScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareFileUploadScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareHandleScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParameter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogConfig;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFetchScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogExtractScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogAllStatusScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogStatusCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransferHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransferScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.poseidon.frameworks.raml.RamlErrorHandler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Factory producing scenarios that are executed against a BTS over the given connection.
 */
public class ScenarioFactoryImpl implements Scenario2
{
    /**
     * Each constructor call below receives the reference held here at the moment of creation.
     * Reassigning it through setConnection therefore reaches only scenarios created afterwards,
     * never ones already handed out.
     */
    private BtsConnection connection;
    /**
     * Stays null until the first createPerformance call on this factory, then is reused by every
     * later performance scenario. That is why setConnection checks for null before disposing it.
     */
    private PerformanceFileHandler performanceData;
    /**
     * Defaults to TargetType.BTS unless the two-argument constructor or setMessageType replaces
     * it. Many factory methods forward it, but others, such as createGpsScenario2, createRfTest,
     * createBatteryBackup and every method from createAuthentication down, never pass it to their
     * scenario.
     */
    private TargetType messageType = TargetType.BTS;
    /**
     * Static, so a single value is shared by every factory instance loaded by the same class
     * loader. It is written through setDefaultConfig or storeFileEntry and read through
     * getDefaultConfig.
     */
    private static FileEntry defaultConfig = null;
    /**
     * Public static counter shared across instances. The resolver overload of createPerformance
     * raises it by one per call while CoreAssetFactory.snapshotMode is true. The observer overload
     * flips snapshotMode on each call while the counter is non-zero. No code shown here ever
     * lowers or resets it.
     */
    public static int toggleCount = 0;
    
    /**
     * Leaves messageType at its TargetType.BTS default and performanceData at null until a
     * performance scenario is requested.
     */
    public ScenarioFactoryImpl(BtsConnection connection) 
    {
        this.connection = connection;
    }

    /**
     * Fixes the TargetType that the messageType-aware factory methods pass on. setMessageType can
     * still change it later, affecting only scenarios created after that call.
     */
    public ScenarioFactoryImpl(BtsConnection connection, TargetType messageType) 
    {
        this.connection = connection;
        this.messageType = messageType;
    }
    
    /**
     * The field is replaced first. Then an existing performance handler is disposed and given the
     * new connection, so the handler object already shared with earlier performance scenarios is
     * kept rather than rebuilt. If no performance scenario was ever created, only the field
     * changes.
     */
    public void setConnection(BtsConnection connection)
    {
        this.connection = connection;
        // Without this check, a factory that never built a performance scenario would throw
        // NullPointerException here.
        if (performanceData != null) {
            // Dispose comes before setConnection, so the handler is released from its current
            // state before it is attached to the new connection.
            performanceData.dispose();
            performanceData.setConnection(connection);
        }
    }
    
    /**
     * Delegates entirely to setConnection, so the performance handler treatment described there
     * applies to this interface entry point too.
     */
    @Override
    public void reinitialize(BtsConnection connection)
    {
        setConnection(connection);
    }
    
    /**
     * Returns the value the next messageType-aware factory call will forward.
     */
    public TargetType getMessageType () {
        return messageType;
    }
    
    /**
     * Affects only scenarios created after the call. Scenarios already built keep the TargetType
     * they received, and methods that never forward messageType ignore it entirely.
     */
    public void setMessageType (TargetType messageType) {
        this.messageType = messageType;
    }

    /**
     * Stores the caller's instance itself, not a copy. getDefaultConfig hands out copies, but the
     * caller that set the entry still holds the stored object.
     */
    public static void setDefaultConfig(FileEntry fileEntry){
        defaultConfig = fileEntry;
    }

    /**
     * Has the same effect as setDefaultConfig because it only forwards to it. Both write the same
     * static field.
     */
    public static void storeFileEntry(FileEntry fileEntry){
        setDefaultConfig(fileEntry);
    }

    /**
     * Returns null when nothing has been stored. Otherwise it returns a new FileEntry built from
     * the stored address, port, user name and password, so callers never receive the stored
     * instance itself. Two successive calls yield two distinct objects.
     */
    public static FileEntry getDefaultConfig(){
        if(defaultConfig == null)
            return  defaultConfig;
        else
            return new FileEntry(defaultConfig.getAddress(), defaultConfig.getPort(), defaultConfig.getUserName(), defaultConfig.getPassword());
    }
    
    /***********************************************************************************************************************************
     * Scenario factory methods
     */
    @Override
    public final Scenario createCommissioning(CommissioningCallback callback) 
    {
        // Passes only the callback and the connection. No TargetType reaches this scenario from
        // the factory, so setMessageType has no effect on it.
        return new CommissioningScenario(callback, connection);
    }

    /**
     * The three createFrequencyDifference overloads differ only in their optional extras. This one
     * adds a Logging handler, the next drops it, and the third inserts a String between the
     * complete and error instructions. All three pass connection first and messageType last.
     */
    @Override
    public final Scenario createFrequencyDifference(FrequencyDifferenceHandler readInstruction, FrequencyDifferenceHandler.CompleteInstruction completeInstruction,
                                                    FrequencyDifferenceHandler.ErrorInstruction errorInstruction, FrequencyDifferenceHandler.Logging logging)
    {
        return new FrequencyDifferenceScenario(connection, readInstruction, completeInstruction, errorInstruction, logging, messageType);
    }

    /**
     * Same as the previous overload without the Logging argument. The scenario's own constructor
     * decides what happens in place of logging.
     */
    @Override
    public final Scenario createFrequencyDifference(FrequencyDifferenceHandler readInstruction, FrequencyDifferenceHandler.CompleteInstruction completeInstruction,
                                                    FrequencyDifferenceHandler.ErrorInstruction errorInstruction)
    {
        return new FrequencyDifferenceScenario(connection, readInstruction, completeInstruction, errorInstruction, messageType);
    }

	/**
	 * The String parameter is forwarded in the same position, between completeInstruction and
	 * errorInstruction. That ordering is what selects the matching FrequencyDifferenceScenario
	 * constructor.
	 */
	@Override
	public final Scenario createFrequencyDifference(FrequencyDifferenceHandler readInstruction,
			FrequencyDifferenceHandler.CompleteInstruction completeInstruction, String invalid, FrequencyDifferenceHandler.ErrorInstruction errorInstruction) {
        return new FrequencyDifferenceScenario(connection, readInstruction, completeInstruction, invalid, errorInstruction, messageType);
	}    
    
    /**
     * cabinetId and slotNumber are forwarded unchanged, with no range check here. Any validation
     * of those numbers happens inside HwActionScenario, if at all.
     */
    @Override
    public final Scenario createHwAction(HwActionHandler hwItem, HwActionHandler.ActionType actionType, int cabinetId, int slotNumber, HwActionHandler.Callback callback) 
    {
        return new HwActionScenario(connection, hwItem, actionType, cabinetId, slotNumber, callback, messageType);
    }    
    
    /**
     * The listener and the staticCell flag go to the runner together with the messageType current
     * at the time of the call.
     */
    @Override
    public final Scenario createRunner(ScenarioListener listener, boolean staticCell) 
    {
        return new ScenarioRunner(connection, listener, staticCell, messageType);
    }    

    /**
     * waitForSeconds and forceZeroGpsOnError are forwarded untouched, so a zero or negative wait
     * reaches GpsScenario exactly as given.
     */
    @Override
    public final Scenario createGps(GpsCallback callback, int waitForSeconds, boolean forceZeroGpsOnError) 
    {
        return new GpsScenario(connection, callback, waitForSeconds, forceZeroGpsOnError, messageType);
    }    

    /**
     * Unlike createGps, this variant passes no messageType and no error-handling flag.
     * setMessageType therefore has no effect on GpsScenario2 instances built here.
     */
    @Override
    public final Scenario createGpsScenario2(GpsStatusCallback callback, int waitForSeconds) {
        return new GpsScenario2(connection, callback, waitForSeconds);
    }


    /**
     * Only the connection, callback and unitId are passed. No TargetType is supplied.
     */
    @Override
    public Scenario createAntennaRaeCreate(AntennaRaeCreateCallback callback, int unitId) {
        return new AntennaRaeCreateScenario(connection, callback, unitId);
    }

    /**
     * The four createTechLogTransfer overloads are told apart by argument types: a String request
     * with timeout and duplicate filter here, then an int request with a parameter list, then the
     * handler alone, then the handler with a String request. The duplicateFilter map is passed as
     * the same object, not copied here.
     */
    @Override
    public final Scenario createTechLogTransfer(TechLogTransferHandler transferInstruction, String techlogRequest, int timeout, Map<Long, Long> duplicateFilter)
    {
        return new TechLogTransferScenario(connection, transferInstruction, techlogRequest, timeout, duplicateFilter, messageType);
    }    

    /**
     * Takes the request as an int, unlike the String overloads. The ScenarioParameter list is
     * handed on as the same list object.
     */
    @Override
    public final Scenario createTechLogTransfer(TechLogTransferHandler transferInstruction, int techLogRequest, List<ScenarioParameter> parameters)
    {
        return new TechLogTransferScenario(connection, transferInstruction, techLogRequest, parameters, messageType);
    }    

    @Override
    public final Scenario createTechLogTransfer(TechLogTransferHandler transferInstruction)
    {
        // This is the only createTechLogTransfer overload that forwards neither a request nor
        // messageType, leaving both to the scenario's own constructor.
        return new TechLogTransferScenario(connection, transferInstruction);    
    }    

    @Override
    public final Scenario createTechLogTransfer(TechLogTransferHandler transferInstruction, String techLogRequest) {
        return new TechLogTransferScenario(connection, transferInstruction, techLogRequest, messageType);
    }

    /**
     * Builds a fetch scenario instead of a transfer scenario from the same handler type. In this
     * overload the request comes before messageType in the argument list.
     */
    @Override
    public final Scenario createTechLogFetch(TechLogTransferHandler transferInstruction, String techLogRequest) {
        return new TechLogFetchScenario(connection, transferInstruction, techLogRequest, messageType);
    }

    @Override
    public final Scenario createTechLogFetch(TechLogTransferHandler transferInstruction, String techLogRequest, List<Integer> participants) {
        // The constructor argument order differs from the overload above: messageType precedes
        // techLogRequest, followed by the participants list, which selects a different
        // TechLogFetchScenario constructor.
        return new TechLogFetchScenario(connection, transferInstruction, messageType, techLogRequest, participants);
    }

    @Override
    public final Scenario createSetRnd(SetRndInstruction instruction, String enodebName) 
    {
        // enodebName is forwarded before messageType here. The list overload below reverses that
        // order.
        return new SetRndScenario(connection, instruction, enodebName, messageType);
    }

    @Override
    public final Scenario createSetRnd(SetRndInstruction instruction, String enodebName, List<Integer> rndList) {
        // messageType moves ahead of enodebName when an rndList is supplied, matching a separate
        // SetRndScenario constructor.
        return new SetRndScenario(connection, instruction, messageType, enodebName, rndList);
    }

    @Override
    public final Scenario createAntennaCommand(AntennaActionCallback action, int antennaId) {
        // antennaId is forwarded without checking, together with the current messageType.
        return new AntennaCommandScenario(connection, action, antennaId, messageType);
    }
    
    @Override
    public final Scenario createAntennaState(AntennaActionCallback callback, int mode, float minTilt, float maxTilt) {
        // minTilt and maxTilt are forwarded without checking that minTilt is not greater than
        // maxTilt. mode is an int passed as given.
        return new AntennaStateScenario(connection, callback, mode, minTilt, maxTilt, messageType);
    }    
    
    @Override
    public final Scenario createAntennaFlag(AntennaActionCallback callback, int antennaId, boolean flag) {
        // The flag is passed as a primitive boolean, so unlike the Boolean-taking factory methods
        // it can never be null.
        return new AntennaFlagScenario(connection, callback, antennaId, flag, messageType);
    }    

    @Override
    public final Scenario createAntennaTilt(AntennaSettingsCallback action, int unitId, Float antennaHeight, Byte[] calibrationData) {
        // A call that passes a Byte[] resolves here. Two plain floats for tilt and azimuth can
        // only match the next overload, since a float cannot convert to Byte[]. A null
        // antennaHeight is possible because the height is a boxed Float.
        return new AntennaTiltScenario(connection, action, unitId, antennaHeight, calibrationData, messageType);
    }    
    
    @Override
    public final Scenario createAntennaTilt(AntennaSettingsCallback action, int unitId, float tilt, float azimuth) {
        // Example: createAntennaTilt(cb, 1, 2.5f, 90f) lands here, since 90f cannot become a
        // Byte[]. Both angles are forwarded as given.
        return new AntennaTiltScenario(connection, action, unitId, tilt, azimuth, messageType);
    }    

    @Override
    public final Scenario createAntennaMode(AntennaSettingsCallback action, int value, int mode) {
        // value and mode are two separate ints forwarded in the order given. Swapping them at the
        // call site would compile without error.
        return new AntennaModeScenario(connection, action, value, mode, messageType);
    }

    @Override
    public final Scenario createAntennaConfig(AntennaSettingsCallback action, int value, int mode, float tilt) {
        // Same arguments as createAntennaMode plus a float tilt. Each is forwarded unchanged.
        return new AntennaConfigScenario(connection, action, value, mode, tilt, messageType);
    }

    @Override
    public final Scenario createPerformance(PerformanceCallback callback, FileTransferSourceInfo inputAddress,String transportParameters, Map performanceParameters,
                    boolean receiveFiles) {
        
        // Lazy creation happens on the first performance request only. Every later request,
        // through any of the three overloads, reuses this handler, created with the connection
        // current at that first call.
        if (performanceData == null) {
            performanceData = new PerformanceFileHandler(connection);
        }
        // This overload does not touch the handler's resolver or observer, so whatever an earlier
        // overload set on the shared handler stays in effect.
        return new PerformanceScenario(connection, callback, inputAddress, performanceData, transportParameters, performanceParameters, receiveFiles, messageType);
    }

    /**
     * The resolver is set on the shared handler before the scenario is built. Because the same
     * handler object was given to earlier performance scenarios from this factory, they now hold a
     * handler carrying this resolver too.
     */
    @Override
    public final Scenario createPerformance(PerformanceFileResolver fileResolver, PerformanceCallback callback, FileTransferSourceInfo inputAddress,String transportParameters, 
                                            Map performanceParameters,boolean receiveFiles) 
    {
        // This local copy shadows the static field. The static is written back only inside the
        // snapshot branch, so outside snapshot mode the counter is left untouched.
        int toggleCount = ScenarioFactoryImpl.toggleCount;
        if (performanceData == null) {
            performanceData = new PerformanceFileHandler(connection);
        }
        performanceData.setFileResolver(fileResolver);

        Scenario scenario = new PerformanceScenario(connection, callback, inputAddress, performanceData, transportParameters, performanceParameters, receiveFiles, messageType);

        // Example: with toggleCount at 2 and snapshotMode true, the static becomes 3; with
        // snapshotMode false it stays 2. The scenario is already built at this point, so the
        // counter has no effect on it.
        if (CoreAssetFactory.snapshotMode) {
            toggleCount++;
            ScenarioFactoryImpl.toggleCount = toggleCount;
        }

        return scenario;
    }

    /**
     * Sets both the resolver and the observer on the shared handler. The observer is also passed
     * straight to the scenario, so it is reachable through two paths.
     */
    @Override
    public final Scenario createPerformance(PerformanceObserver observer, PerformanceFileResolver fileResolver, PerformanceCallback callback, FileTransferSourceInfo inputAddress, String transportParameters,
                                            Map performanceParameters, boolean receiveFiles) {

        // Read once before the scenario is built. This overload only reads the counter and never
        // changes it.
        int toggleCount = ScenarioFactoryImpl.toggleCount;

        if (performanceData == null) {
            performanceData = new PerformanceFileHandler(connection);
        }
        performanceData.setFileResolver(fileResolver);
        performanceData.setObserver(observer);
        Scenario scenario = new PerformanceScenario(connection, callback, observer, inputAddress, performanceData, transportParameters, performanceParameters, receiveFiles, messageType);

        // Flips snapshotMode once per call while the counter is non-zero. Example: after one
        // resolver call in snapshot mode leaves the counter at 1, successive observer calls switch
        // snapshotMode to false, then true, then false. With the counter at 0, snapshotMode is
        // left alone.
        if (toggleCount != 0) {
            // The `=!` assigns the negation of the current value, the same as `snapshotMode =
            // !snapshotMode`.
            CoreAssetFactory.snapshotMode =! CoreAssetFactory.snapshotMode;
        }
        return scenario;
    }

    @Override
    public final Scenario createFrequencyDifferenceSnapshot(ScenarioProgressListener progressListener, FileTransferSourceInfo inputAddress) 
    {
        // The snapshot scenario takes the input address before the progress listener, the reverse
        // of this method's parameter order.
        return new FrequencyDifferenceDataSnapshot(connection, inputAddress, progressListener, messageType);
    }    
    
    @Override
    public final Scenario createFrequencyDifferenceSnapshot(ScenarioProgressListener progressListener, FileTransferSourceInfo inputAddress, String dirPart, String fileLimit) 
    {
        // dirPart and fileLimit are both Strings and are appended after messageType. fileLimit is
        // passed as text, not parsed into a number here.
        return new FrequencyDifferenceDataSnapshot(connection, inputAddress, progressListener, messageType, dirPart, fileLimit);
    }    
    
    @Override
    public final Scenario createSoftwareUpload(FileTransferSourceInfo softwarePath, File swRecoveryPath, boolean inactiveUpgrade) 
    {
        // Builds the upload without a ResultHandler. The next overload inserts one between the
        // software path and the recovery path.
        return new SoftwareFileUploadScenario(connection, softwarePath, swRecoveryPath, inactiveUpgrade, messageType);
    }

    @Override
    public final Scenario createSoftwareUpload(FileTransferSourceInfo softwarePath, ResultHandler resultHandler, File swRecoveryPath, boolean inactiveUpgrade) 
    {
        // resultHandler sits second in the constructor call, right after the software path.
        return new SoftwareFileUploadScenario(connection, softwarePath, resultHandler, swRecoveryPath, inactiveUpgrade, messageType);
    }

    @Override
    public final Scenario createSoftwareHandle(FileTransferSourceInfo softwarePath) 
    {
        // Needs only the software path. No callback is supplied to this scenario.
        return new SoftwareHandleScenario(connection, softwarePath, messageType);
    }
    
    @Override
    public final Scenario createLicenceFile(LicenceHandler licenceHandler, String transportParameters) 
    {
        // transportParameters is a single String forwarded unparsed.
        return new LicenceFileScenario(connection, licenceHandler, transportParameters, messageType);
    }
    
    @Override
    public final Scenario createLicence(LicenceHandler licenceHandler, long waitTimeOver) 
    {
        // Passes null for the qpType slot and the caller's waitTimeOver as is.
        return new LicenceScenario(connection, licenceHandler, null, waitTimeOver, messageType);
    }
    
    @Override
    public final Scenario createLicence(LicenceHandler licenceHandler, String qpType) 
    {
        // Passes -1L in the wait-time slot when only a qpType is given, the same value the
        // handler-only overload uses.
        return new LicenceScenario(connection, licenceHandler, qpType, -1L, messageType);
    }

    @Override
    public final Scenario createLicence(LicenceHandler licenceHandler) 
    {
        // Both optional values take their defaults, null qpType and -1L. Example: createLicence(h)
        // and createLicence(h, (String) null) build scenarios with identical arguments.
        return new LicenceScenario(connection, licenceHandler, null, -1L, messageType);
    }
    
    @Override
    public final Scenario createLicenceHandle(LicenceHandler licenceHandler, String controllerAcceptsError) 
    {
        // controllerAcceptsError is a String forwarded as is, not converted to a boolean here.
        return new LicenceHandleScenario(connection, licenceHandler, controllerAcceptsError, messageType);
    }

    @Override
    public final Scenario createFrequencyRecord(FrequencyDataCallback callback) 
    {
        // Minimal form. The next overload appends enodebId and fileLocation after messageType.
        return new FrequencyRecordScenario(connection, callback, messageType);
    }

    @Override
    public Scenario createFrequencyRecord(FrequencyDataCallback callback, int enodebId, String fileLocation) {
        // The extra identifiers follow messageType in the constructor call, matching a separate
        // FrequencyRecordScenario constructor.
        return new FrequencyRecordScenario(connection, callback, messageType, enodebId, fileLocation);
    }

    @Override
    public final Scenario createFrequencyReport(FrequencyDataCallback callback) 
    {
        // Takes the same callback type as the record and batch scenarios, so one
        // FrequencyDataCallback implementation can serve all three.
        return new FrequencyReportScenario(connection, callback, messageType);
    }    

    @Override
    public final Scenario createFrequencyBatch(FrequencyDataCallback callback, int waitForSeconds) 
    {
        // waitForSeconds comes before messageType. The extended overload below keeps that order
        // and appends enodebId and fileLocation.
        return new FrequencyBatchScenario(connection, callback, waitForSeconds, messageType);
    }

    @Override
    public final Scenario createFrequencyBatch(FrequencyDataCallback callback, int waitForSeconds, int enodebId, String fileLocation)
    {
        // Same as the previous overload with enodebId and fileLocation added after messageType.
        return new FrequencyBatchScenario(connection, callback, waitForSeconds, messageType, enodebId, fileLocation);
    }

    /**
     * The widest createBtsTest overload, carrying five raw mask Vectors plus slot and port. The
     * Vectors are handed on as the same objects in the order received.
     */
    @Override
    public final Scenario createBtsTest(BtsTestCallback testCase, int aggDeviceIndex, float threshold, Vector cabinetMasks, Vector rrhMasks,
                                        Vector specifiedCabinetMasks, Vector specifiedRrhMasks, Vector ignoredUnitMasks,
                                        boolean sfpAndRfPortTests, String path, int slot, int port) {
        return new BtsTestScenario(connection, testCase, aggDeviceIndex, threshold, cabinetMasks, rrhMasks, specifiedCabinetMasks, specifiedRrhMasks,
                ignoredUnitMasks, sfpAndRfPortTests, path, slot, port, messageType);
    }

    /**
     * Differs from the next overload only by the float threshold after aggDeviceIndex. Both
     * forward fixHandle, fileName, offset, size and fileType unchanged.
     */
    @Override
    public Scenario createBtsTest(BtsTestCallback testCase, int aggDeviceIndex, float threshold, Vector targetMask, boolean fixHandle,
                                  String fileName, int offset, int size, String fileType) {
        return new BtsTestScenario(connection, testCase, aggDeviceIndex, threshold, targetMask, fixHandle, fileName, offset, size, fileType, messageType);
    }

    /**
     * Without the threshold, a different BtsTestScenario constructor is selected.
     */
    @Override
    public Scenario createBtsTest(BtsTestCallback testCase, int aggDeviceIndex, Vector targetMask,
                                  boolean fixHandle, String fileName, int offset, int size, String fileType) {
        return new BtsTestScenario(connection, testCase, aggDeviceIndex, targetMask, fixHandle, fileName, offset, size, fileType, messageType);
    }

    /**
     * The int parameter named messageType shadows the field, so the TargetType is read through
     * this.messageType and the int travels in its own slot. cabinetUnitMask is moved ahead of
     * aggDeviceIndex in the constructor call.
     */
    @Override
    public Scenario createBtsTest(BtsTestCallback testCase, int aggDeviceIndex, Vector cabinetUnitMask, String handleFailure,
                                  int rpReferenceNumber, int messageType, String resultPath) {
        return new BtsTestScenario(connection, testCase, cabinetUnitMask, aggDeviceIndex, handleFailure, rpReferenceNumber, messageType, resultPath, this.messageType);
    }

    /**
     * Told apart from the previous overload only by the order of the Vector and the int after
     * testCase. Both forward cabinetUnitMask before aggDeviceIndex, and this method's override and
     * bypassInspection fill the same slots that handleFailure and rpReferenceNumber fill there.
     */
    @Override
    public Scenario createBtsTest(BtsTestCallback testCase, Vector cabinetUnitMask, int aggDeviceIndex, String override,
                                  int bypassInspection, int messageType, String resultPath) {
        return new BtsTestScenario(connection, testCase, cabinetUnitMask, aggDeviceIndex, override, bypassInspection, messageType, resultPath, this.messageType);
    }

    @Override
    public final Scenario createFileTransfer(ScenarioCallback2 callback, String transportParameters, int loggingMode) 
    {
        // loggingMode is an int forwarded untouched.
        return new FileTransferScenario(connection, callback, transportParameters, loggingMode, messageType);
    }

    @Override
    public final Scenario createBtsInitialization(ScenarioConfig config, ScenarioConfig.TestLevel validLevel, String performLoad) 
    {
        // validLevel is a nested ScenarioConfig.TestLevel value, and performLoad is passed as a
        // String.
        return new BtsInitializationScenario(connection, config, validLevel, performLoad, messageType);
    }

    @Override
    public final Scenario createRfTest(RfTestCallback callback, RfTestCallback.Parameters parameters, List<RfTestCase> testCases)
    {
        // Neither RfTest overload passes messageType. This one takes a list of test cases, the
        // next a single case.
        return new RfTestScenario(connection, callback, parameters, testCases);
    }

    @Override
    public final Scenario createRfTest(RfTestCallback callback, RfTestCallback.Parameters parameters, RfTestCase testCase)
    {
        // Single-case form. It goes to a separate RfTestScenario constructor rather than wrapping
        // the case in a list here.
        return new RfTestScenario(connection, callback, parameters, testCase);
    }

    @Override
    public final Scenario createScenarioRunner2(ScenarioConfig config, long timeoutSeconds, String inactiveSlots)
    {   return new ScenarioRunner2(connection, config, timeoutSeconds, inactiveSlots, messageType);
    }

    @Override
    public final Scenario createBtsAction(BtsActionHandler action)
    {   return new BtsActionScenario(connection, action, messageType);
    }

    @Override
    public final Scenario createBtsConfig(BtsTestCallback callback, BtsConfigInstruction configInstruction)
    {   return new BtsConfigScenario(connection, callback, configInstruction, messageType);
    }

    /**
     * This overload takes retryDelay as a long and places logLevel last before messageType. The
     * String-delay overload below behaves differently.
     */
    @Override
    public final Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, int moduleNumber, int retries, long retryDelay, int logLevel)
    {
        return new BtsScenarioTask(connection, callback, recorder, targetCabinet, moduleNumber, retries, retryDelay, logLevel, messageType);
    }

    @Override
    public final Scenario createHwModule(HwModuleCallback callback, int moduleNumber) {
        // moduleNumber is forwarded without range checks.
        return new HwModuleScenario(connection, callback, moduleNumber, messageType);
    }

    /**
     * A retryDelay equal to lookupStrings[4] switches the result to a ConnectionScenario built
     * with lookupStrings[5], and recorder and retries are then not passed on. Any other value
     * builds a BtsScenarioTask. Neither branch forwards messageType.
     */
    @Override
    public final Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, int moduleNumber, String retryDelay, int retries) {
        // retryDelay is the receiver of equals, so a null retryDelay throws NullPointerException
        // before either scenario is built.
        if (retryDelay.equals(lookupStrings[4])){
            return new ConnectionScenario(connection, callback, lookupStrings[5], targetCabinet, moduleNumber);
        } else {
            return new BtsScenarioTask(connection, callback, recorder, targetCabinet, moduleNumber, retryDelay, retries);
        }
    }

    /**
     * The connection-test, check and status overloads differ mainly in which lookupStrings entry
     * they pass. Each of the 22 entries is read at exactly one call site in this class, so
     * changing an index changes which decoded string one specific scenario receives. Flagless
     * overloads pass null in the Boolean slot.
     */
    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue) {
        return new ConnectionScenario(connection, testCase, lookupStrings[19], cabinet, module, port, firstValue, secondValue, null, messageType);
    }

    /**
     * Boolean.valueOf boxes the flag so it fills the same Boolean slot that the flagless overload
     * fills with null.
     */
    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, boolean flag) {
        return new ConnectionScenario(connection, testCase, lookupStrings[0], cabinet, module, port, firstValue, secondValue,
                Boolean.valueOf(flag), messageType);
    }

    /**
     * mode and parameter are inserted after the two long values, ahead of the null Boolean slot.
     */
    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, int mode,
                                         String parameter) {
        return new ConnectionScenario(connection, testCase, lookupStrings[13], cabinet, module, port, firstValue, secondValue, mode, parameter, null, messageType);
    }

    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, int mode,
                                         String parameter, boolean flag) {
        // Same arguments as the previous overload plus the boxed flag, with a different
        // lookupStrings entry.
        return new ConnectionScenario(connection, testCase, lookupStrings[1], cabinet, module, port, firstValue, secondValue, mode, parameter,
                Boolean.valueOf(flag), messageType);
    }

    /**
     * Example: (cb, 1, 2, 3, 10L, 0.5f, 20L) resolves here because the sixth argument is a float,
     * which no long parameter accepts. A fixed 3L is inserted before the threshold in the
     * constructor call.
     */
    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, float threshold, long secondValue) {
        return new ConnectionScenario(connection, testCase, lookupStrings[8], cabinet, module, port, firstValue, 3L, threshold, secondValue, null, messageType);
    }

    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, float threshold, long secondValue,
                                         boolean flag) {
        // Same layout as the float-threshold overload, including the fixed 3L, with the flag boxed
        // into the last Boolean slot.
        return new ConnectionScenario(connection, testCase, lookupStrings[10], cabinet, module, port, firstValue, 3L, threshold, secondValue,
                Boolean.valueOf(flag), messageType);
    }

    @Override
    public Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue) {
        // createConnectionCheck shares argument layouts with createConnectionTest but uses
        // different lookupStrings entries, so the two names reach the same scenario class with
        // different strings.
        return new ConnectionScenario(connection, testCase, lookupStrings[9], cabinet, module, port, firstValue, secondValue, null, messageType);
    }

    @Override
    public Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, boolean flag) {
        // Boxed flag variant of the check above, built with another lookupStrings entry.
        return new ConnectionScenario(connection, testCase, lookupStrings[17], cabinet, module, port, firstValue, secondValue,
                Boolean.valueOf(flag), messageType);
    }

    @Override
    public Scenario createConnectionStatus(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue) {
        // Unlike the other connection overloads, the lookupStrings entry comes after the numeric
        // arguments and no Boolean slot is passed. That selects a different ConnectionScenario
        // constructor.
        return new ConnectionScenario(connection, testCase, cabinet, module, port, firstValue, secondValue, lookupStrings[12], messageType);
    }

    /**
     * Example: (cb, 1, 2, 3, 10L, 20L, 30L) matches both this overload and the float-threshold
     * one, since a long widens to float. Java picks this one as more specific, so the float
     * overload is reached only with a genuine float argument.
     */
    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue) {
        return new ConnectionScenario(connection, testCase, lookupStrings[2], cabinet, module, port, firstValue, secondValue, thirdValue, null, messageType);
    }

    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue,
                                         boolean flag) {
        // Three long values plus the boxed flag. The lookupStrings entry differs from the flagless
        // version.
        return new ConnectionScenario(connection, testCase, lookupStrings[16], cabinet, module, port, firstValue, secondValue, thirdValue,
                Boolean.valueOf(flag), messageType);
    }

    @Override
    public Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue,
                                          int mode, String parameter) {
        // Adds mode and parameter after the three longs, with null in the Boolean slot.
        return new ConnectionScenario(connection, testCase, lookupStrings[14], cabinet, module, port, firstValue, secondValue, thirdValue, mode, parameter, null,
                messageType);
    }

    @Override
    public Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue,
                                          int mode, String parameter, boolean flag) {
        // Same as the preceding check, with the flag boxed into the final Boolean slot.
        return new ConnectionScenario(connection, testCase, lookupStrings[7], cabinet, module, port, firstValue, secondValue, thirdValue, mode, parameter,
                Boolean.valueOf(flag), messageType);
    }

    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue,
                                         int mode, String parameter) {
        // Same layout as the check with mode and parameter, but the test name selects a different
        // lookupStrings entry.
        return new ConnectionScenario(connection, testCase, lookupStrings[20], cabinet, module, port, firstValue, secondValue, thirdValue, mode, parameter, null,
                messageType);
    }

    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue,
                                         int mode, String parameter, boolean flag) {
        // Flag variant of the test above. All ten caller values plus the boxed flag are forwarded
        // in order.
        return new ConnectionScenario(connection, testCase, lookupStrings[21], cabinet, module, port, firstValue, secondValue, thirdValue, mode, parameter,
                Boolean.valueOf(flag), messageType);
    }

    @Override
    public Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue) {
        // Three longs, no mode, null Boolean slot.
        return new ConnectionScenario(connection, testCase, lookupStrings[3], cabinet, module, port, firstValue, secondValue, thirdValue, null, messageType);
    }

    @Override
    public Scenario createConnectionCheck(BtsTestCallback testCase, int cabinet, int module, int port, long firstValue, long secondValue, long thirdValue,
                                          boolean flag) {
        // Flag variant of the three-long check.
        return new ConnectionScenario(connection, testCase, lookupStrings[15], cabinet, module, port, firstValue, secondValue, thirdValue,
                Boolean.valueOf(flag), messageType);
    }

    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, String parameter) {
        // The cabinet-plus-String overloads skip module, port and the long values. The following
        // two add mode, then port and resultPath.
        return new ConnectionScenario(connection, testCase, lookupStrings[11], cabinet, parameter, messageType);
    }

    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, String parameter, int mode) {
        // mode follows the parameter String, ahead of messageType.
        return new ConnectionScenario(connection, testCase, lookupStrings[18], cabinet, parameter, mode, messageType);
    }

    @Override
    public Scenario createConnectionTest(BtsTestCallback testCase, int cabinet, String parameter, int mode, int port, String resultPath) {
        // port and resultPath come after mode. Note that port sits later here than in the numeric
        // overloads.
        return new ConnectionScenario(connection, testCase, lookupStrings[6], cabinet, parameter, mode, port, resultPath, messageType);
    }

    /**
     * The int named messageType shadows the field. This overload forwards both the int and
     * this.messageType, while the connTimeout overloads below forward only the int.
     */
    @Override
    public Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, String executionMode, int retries,
                                  int messageType) {
        return new BtsScenarioTask(connection, callback, recorder, targetCabinet, executionMode, retries, messageType, this.messageType);
    }

    @Override
    public Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, String executionMode, int retries,
                                  int messageType, int connTimeout) {
        // No TargetType is passed here. Adding connTimeout selects a BtsScenarioTask constructor
        // that takes no TargetType.
        return new BtsScenarioTask(connection, callback, recorder, targetCabinet, executionMode, retries, messageType, connTimeout);
    }

    @Override
    public Scenario createBtsTaskFromMap(Map<String, Object> map) {
        return new BtsScenarioTask(connection, map);
    }

    @Override
    public Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, String executionMode, int retries,
                                  int messageType, int connTimeout, boolean localFile, int startLevel, int endLevel,
                                  int sensitivity, int thresholdValue, String alternateResultPath) {
        return new BtsScenarioTask(connection, callback, recorder, targetCabinet, executionMode, retries, messageType,
                connTimeout, localFile, startLevel, endLevel, sensitivity, thresholdValue, alternateResultPath);
    }

    @Override
    public Scenario createBtsTask(BtsTestCallback callback, ScenarioCallback2 recorder, int targetCabinet, String executionMode, int retries,
                                  int messageType, int connTimeout, int pllMin, int pllMax,
                                  int pllStep, int vcxoTarget, int sensitivity, int thresholdValue) {
        return new BtsScenarioTask(connection, callback, recorder, targetCabinet, executionMode, retries, messageType,
                connTimeout, pllMin, pllMax, pllStep, vcxoTarget, sensitivity, thresholdValue);
    }

    @Override
    public Scenario createBtsTestWithFlag(ResetCallback callback, Boolean shouldRetry) {
        return new BtsFlagScenario(connection, callback, shouldRetry, messageType);
    }

    @Override
    public Scenario createBatteryBackup(BatteryBackupCallback callback) {
        return new BatteryBackupScenario(connection, callback);
    }

    @Override
    public Scenario createFrequencyDataSet(FrequencyDataSetCallback callback) {
        return new FrequencyDataSetScenario(connection, callback, messageType);
    }

    @Override
    public Scenario createFrequencyDataSet(FrequencyDataSetCallback callback, String dirPart) {
        return new FrequencyDataSetScenario(connection, callback, messageType, dirPart);
    }

    @Override
    public Scenario createSoftwareDownload(FileTransferSourceInfo downloadPath) {
        return new SoftwareDownloadScenario(connection, downloadPath, messageType);
    }

    @Override
    public Scenario createRetryReset(ResetCallback callback, Boolean isRetryEnabled) {
        return new RetryResetScenario(connection, callback, isRetryEnabled, messageType);
    }

    @Override
    public Scenario createReset(ResetCallback callback) {
        return new ResetScenario(connection, callback, messageType);
    }

    @Override
    public Scenario createResetOperation(ResetCallback callback, boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError) {
        return new ResetOperationScenario(connection, callback, messageType, autoReset, forceReset, requestReport, suppressError, -1);
    }

    @Override
    public Scenario createResetOperation(ResetCallback callback, boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError, int messageType) {
        return new ResetOperationScenario(connection, callback, this.messageType, autoReset, forceReset, requestReport, suppressError, messageType);
    }

    @Override
    public Scenario createResetOperation(ResetCallback callback, boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError, boolean deviceFlag) {
        return new ResetOperationScenario(connection, callback, messageType, autoReset, forceReset, requestReport, suppressError, -1);
    }

    @Override
    public Scenario createResetOperation(ResetCallback callback, boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError, boolean deviceFlag, int messageType) {
        return new ResetOperationScenario(connection, callback, this.messageType, autoReset, forceReset, requestReport, suppressError, messageType);
    }

    @Override
    public Scenario createReset(ResetCallback callback, int btsId) {
        return new ResetScenario(connection, callback, btsId, messageType);
    }

    @Override
    public Scenario createHwMessage(HwListener callback) {
        return new HwMessageScenario(connection, callback, messageType);
    }

    @Override
    public Scenario createCabinetTest(CabinetTestCallback handler, int standalone, boolean baseCab, int rrhMask, int auxMask, int slot15Mask, int slot16Mask, int slot17Mask, int slot18Mask, int optParam) {
        return new CabinetTestScenario(connection, handler, standalone, baseCab, rrhMask, auxMask, slot15Mask, slot16Mask, slot17Mask, slot18Mask, optParam, messageType);
    }

    @Override
    public Scenario createScenarioController(ControllerCallback callback, int scenarioId, long shutdownTimeout) {
        return new ScenarioController(connection,callback, scenarioId, shutdownTimeout);
    }

    @Override
    public Scenario createScenarioController(ControllerCallback callback, int scenarioId, long shutdownTimeout, long activationTimeout) {
        return new ScenarioController(connection,callback, scenarioId, shutdownTimeout, activationTimeout);
    }

    @Override
    public Scenario createFileTransferScenario(FileTransferCallback callback, int scenarioId) {
        return new RemoteFileTransferScenario(connection, callback, scenarioId, messageType);
    }

    @Override
    public Scenario createFileTransferScenario(FileTransferCallback callback, int scenarioId, int remotePort, int localPort) {
        // messageType precedes remotePort and localPort here, unlike the remotePath overload,
        // which takes the ports without it.
        return new RemoteFileTransferScenario(connection, callback, scenarioId, messageType, remotePort, localPort);
    }

    @Override
    public Scenario createFileTransferScenario(FileTransferCallback callback, int scenarioId, int callerId) {
        // callerId comes before messageType. Swapping it with scenarioId at the call site would
        // still compile, since both are ints.
        return new RemoteFileTransferScenario(connection, callback, scenarioId, callerId, messageType);
    }

    @Override
    public Scenario createFileTransferScenario(FileTransferCallback callback, int scenarioId, String remotePath, int remotePort, int localPort) {
        // No TargetType is passed. remotePath goes between scenarioId and the ports.
        return new RemoteFileTransferScenario(connection, callback, scenarioId, remotePath, remotePort, localPort);
    }

    @Override
    public Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command) {
        return new FileCommandScenario(connection,callback, targetIndex, command, Boolean.valueOf(true), messageType);
    }

    @Override
    public Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command, boolean override, String remotePath, String localPath, String flags) {
        return new FileCommandScenario(connection,callback, targetIndex, command, Boolean.valueOf(override), remotePath, localPath, flags, -1L, messageType);
    }

    @Override
    public Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command, Boolean override, int messageType, int userId) {
        return new FileCommandScenario(connection,callback, targetIndex, command, override, messageType, userId);
    }

    @Override
    public Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command, boolean override,
                                        String remotePath, String localPath, String flags, long timeout) {
        return new FileCommandScenario(connection,callback, targetIndex, command, Boolean.valueOf(override), remotePath, localPath, flags, timeout, messageType);
    }

    @Override
    public Scenario createFileOperation(FileCommandCallback callback, int targetIndex, String command, boolean override) {
        return new FileCommandScenario(connection,callback, targetIndex, command, Boolean.valueOf(override), messageType);
    }

    @Override
    public Scenario createAntennaImport(FileTransferSourceInfo source, File file) {
        return new AntennaImportScenario(connection, source, file, messageType);
    }

    @Override
    public Scenario createHardwareCommand(HwEventListener callback, int parameter, String deviceName) {
        return new HardwareCommandScenario(connection, callback, parameter, deviceName, messageType);
    }

    @Override
    public Scenario createHardwareCommand(HwEventListener callback, int provisioningMode) {
        return new HardwareCommandScenario(connection, callback, provisioningMode, messageType);
    }

    @Override
    public Scenario createHardwareCommand(HwEventListener callback, String deviceName) {
        return new HardwareCommandScenario(connection, callback, deviceName, messageType);
    }

    @Override
    public Scenario createHardware(HwManager hwManager, HwManager.HwCallback callback) {
        return new HardwareScenario(connection, hwManager, callback, messageType);
    }

    @Override
    public Scenario createHwStatus(HwStatusCallback callback, String hardwareId) {
        return new HwStatusScenario(connection, callback, hardwareId, messageType);
    }

    @Override
    public final Scenario createHwCreate(HwCreateCallback callback, boolean forceCreate, String configMessage) {
        return new HwCreateScenario(connection, callback, forceCreate, configMessage, messageType);
    }

    @Override
    public Scenario createHwConfig(HwConfigHandler configurator, int cellId, String objectName, HwConfigCallback configCallback) {
        return new HwConfigScenario(connection, configurator, cellId, objectName, configCallback, messageType);
    }

    @Override
    public Scenario createTechLogFiles(ScenarioState mode, FileTransferSourceInfo fileTransferInfo, String featureName, String expectedOutput, boolean verbose, List<String> techLogGroups) {
        return new TechLogFilesScenario(connection, mode, fileTransferInfo, featureName, expectedOutput, verbose, techLogGroups, false, messageType);
    }

    @Override
    public Scenario createTechLogFiles(ScenarioState mode, FileTransferSourceInfo sourceInfo, String ruleName, String fileType, boolean showProgress, List<String> fileList, boolean fullMaxTime) {
        return new TechLogFilesScenario(connection, mode, sourceInfo, ruleName, fileType, showProgress, fileList, fullMaxTime, messageType);
    }

    @Override
    public Scenario createTechLogFiles(ScenarioState scenarioState, FileTransferSourceInfo fileInfo, String targetDevice, String deviceConfig, boolean allowOverwrite) {
        return new TechLogFilesScenario(connection, scenarioState, fileInfo, targetDevice, deviceConfig, allowOverwrite, false, messageType);
    }

    @Override
    public Scenario createTechLogFiles(ScenarioState scenarioState, FileTransferSourceInfo fileInfo, String targetDevice, String deviceConfig, boolean allowOverwrite, boolean includeExtra) {
        return new TechLogFilesScenario(connection, scenarioState, fileInfo, targetDevice, deviceConfig, allowOverwrite, includeExtra, messageType);
    }

    @Override
    public Scenario createTechLogFile(ScenarioState scenarioState, FileTransferSourceInfo fileInfo, String targetDevice, String deviceConfig, List<String> fileList, boolean includeExtra) {
        return new TechLogFileScenario(connection, scenarioState, fileInfo, targetDevice, deviceConfig, fileList, includeExtra, messageType);
    }

    @Override
    public Scenario createTechLogFile(TechLogConfig config) {
        return new TechLogFileScenario(connection, config, messageType);
    }

    @Override
    public Scenario createTechLogScenario3(TechLogConfig config, BiPredicate<String, Integer> filter) {
        return new TechLogExtractScenario(connection, config, messageType, filter);
    }

    @Override
    public Scenario createTechLogScenario3(TechLogConfig config) {
        return new TechLogExtractScenario(connection, config, messageType);
    }

    @Override
    public Scenario createTechLogScenario(TechLogCallback callback, List<TechLogFile2> techLogFiles) {
        return new TechLogScenario(connection, callback, techLogFiles, messageType);
    }

    @Override
    public Scenario createTechLog(TechLogCallback callback) {
        return new TechLogListScenario(connection, callback, messageType);
    }

    @Override
    public Scenario createFileOperationScenario(FileOperationCallback callback, List<String> fileNames) {
        return new FileOperationScenario(connection, callback, 121, fileNames, messageType);
    }

    @Override
    public Scenario createTechLogScenario4(TechLogStatusCallback callback) {
        return new TechLogAllStatusScenario(connection, callback, messageType);
    }

    @Override
    public Scenario createFileTransferScenario(FileTransferCallback callback, String fileName, File localDir) {
        return new RemoteFileTransferScenario(connection, callback, 121, fileName, localDir);
    }

    @Override
    public Scenario createSfpDataMonitoring(SfpDataMonitoringCallback callback) {
        return new SfpDataMonitoringScenario(connection, callback, messageType);
    }

    @Override
    public Scenario createVswrMonitoring(List<Integer> portList, VswrMonitoringCallback callback) {
        return new VswrMonitoringScenario(connection, portList, callback, messageType);
    }

    @Override
    public Scenario createVswrMonitoring(List<Integer> portIds, int intervalMinutes, VswrMonitoringCallback listener) {
        return new VswrMonitoringScenario(connection, portIds, intervalMinutes, listener, messageType);
    }

    @Override
    public Scenario createPimMonitoring(List<Integer> ids, int direction, PimMonitoringCallback callback) {
        return new PimMonitoringScenario(connection, ids, direction,callback, messageType);
    }

    @Override
    public Scenario createHardwareState(ScenarioStepHandler handler, Flags config) {
        return new HardwareStateScenario(connection, handler, config, messageType);
    }

    @Override
    public Scenario createHwUnit(HwUnitController hwController) {
        // getUnitId is called here, so a null hwController throws NullPointerException before any
        // scenario is constructed.
        return new HwUnitScenario(connection, hwController, hwController.getUnitId(), messageType);
    }

    @Override
    public Scenario createHwUpdate(ReconfigCallback reconfigCallback) {
        // Minimal form, with only the callback and messageType. The four-flag overload appends
        // enableQnap, enableSOM, enableRetry and forceReset after messageType.
        return new HwUpdateScenario(connection, reconfigCallback, messageType);
    }

    @Override
    public Scenario createHwUpdate(ReconfigCallback reconfigCallback, boolean enableQnap, boolean enableSOM, boolean enableRetry, boolean forceReset) {
        return new HwUpdateScenario(connection, reconfigCallback, messageType, enableQnap, enableSOM, enableRetry, forceReset);
    }

    @Override
    public Scenario createHwUpdate(ReconfigCallback reconfigCallback, boolean enableQnap, boolean enableSOM, boolean enableRetry, boolean forceReset, boolean rfcFlag) {
        return new HwUpdateScenario(connection, reconfigCallback, messageType, enableQnap, enableSOM, enableRetry, forceReset);
    }

    @Override
    public Scenario createSoftwareManagement(SoftwareManagementListener listener) {
        return new SoftwareManagementScenario(connection, listener, messageType);
    }

    @Override
    public Scenario createAuthentication(AuthenticationCallback callback, String userName, String password) {
        return new AuthenticationScenario(connection, callback, userName, password);
    }

    @Override
    public Scenario createServiceAccount(ServiceAccountAction action, ServiceAccountCallback callback) {
        return new ServiceAccountScenario(connection, action, callback);
    }

    @Override
    public Scenario createRetryingBackhaul(BackhaulParamsCallback callback, boolean repeat) {
        return new RetryingBackhaulParamsScenario(connection, callback, repeat);
    }

    @Override
    public Scenario createBackhaulParams(BackhaulParamsCallback callback, BackhaulParams params) {
        return new BackhaulParamsScenario(connection, callback, params);
    }

    @Override
    public Scenario createAntennaRaeScenario(AntennaRaeCallback callback, int unitId) {
        return new AntennaRaeScenario(connection, callback, unitId);
    }

    @Override
    public Scenario createAntennaRaeBase(AntennaRaeBaseCallback callback, int retries, AntennaRaeListener listener) {
        return new AntennaRaeBaseScenario(connection, callback, retries, listener);
    }

    @Override
    public Scenario createAntennaRaeFetch(AntennaRaeFetchCallback callback, int unitId, AntennaRaeListener listener, AntennaRaeFetchListener fetchListener) {

        return new AntennaRaeFetchScenario(connection, callback, unitId, listener, fetchListener);
    }

    @Override
    public Scenario createAntennaRaeHandler(AntennaRaeHandlerCallback callback, int antennaId, AntennaRaeListener listener, AntennaRaeMessage messageA, AntennaRaeMessage messageB) {
        return new AntennaRaeHandlerScenario(connection, callback, antennaId, listener, messageA, messageB);
    }

    @Override
    public Scenario createSelfTest(SelfTestCallback callback) {
        return new SelfTestScenario2(connection, callback);
    }

    @Override
    public Scenario createSelfTestScenario2(SelfTestCallback2 callback, String ipAddress) {
        return new SelfTestScenario2(connection, callback, ipAddress);
    }

    @Override
    public Scenario createRemoteSelfTest(RemoteSelfTestCallback callback) {
        return new RemoteSelfTest(connection, callback);
    }

    @Override
    public Scenario createHwManagement(HwHandler handler) {
        return new HwManagementScenario(connection, handler);
    }

    @Override
    public Scenario createHwCheck(HwCheckHandler handler) {
        return new HwCheckScenario(connection, handler);
    }

    @Override
    public Scenario createRetryingConfig(ConfigurationCallback callback, boolean shouldRetry) {
        return new RetryingConfigurationScenario(connection, callback, shouldRetry);
    }

    @Override
    public Scenario createNacsConfig(NacsConfigCallback callback, boolean shouldRetry) {
        return new NacsConfigScenario(connection, callback, shouldRetry);
    }

    @Override
    public Scenario createConfigurationScenario(ConfigurationCallback callback, ConfigurationData configData) {
        return new ConfigurationScenario(connection, callback, configData);
    }

    @Override
    public Scenario createNacsApply(NacsConfigCallback callback, NacsConfigData nacsData) {
        return new NacsApplyScenario(connection, callback, nacsData);
    }

    @Override
    public Scenario createHwState(HwStateHandler hwHandler) {
        return new HwStateScenario(connection, hwHandler);
    }

    @Override
    public Scenario createBtsInfo(BtsInfoCallback callback, BtsInfoListener listener) {
        return new BtsInfoScenario(connection, callback, listener);
    }

    @Override
    public final Scenario createSnapshotCanceling()
    {
        return new SnapshotCancelingScenario(connection);
    }

    @Override
    public Scenario createAuthFunction(AuthCallback callback) {
        return new AuthFunctionScenario(connection, callback);
    }

    @Override
    public Scenario createAuthHandler(AuthHandlerCallback callback, RamlErrorHandler errorHandler) {
        return new AuthHandlerScenario(connection, callback, errorHandler);
    }

    // Strings kept XOR-encoded in the class file and decoded once when the class is loaded
    private static final String[] lookupStrings;

    static {
        // Holds 22 entries, indices 0 to 21. Each index is read at exactly one place in the
        // factory methods above, so the order of this table must stay aligned with those call
        // sites.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // A separate array receives the results, and lookupStrings is assigned only once every
        // entry has been processed.
        String[] decoded = new String[encoded.length];

        // Each entry is handled independently, and character positions restart at zero for every
        // string.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                // The key depends only on the character's position within its string, cycling
                // through five constants.
                int key;
                // Example: positions 0 and 5 both use 127, position 2 uses 102, and position 9
                // falls to the default branch with 44.
                switch (position % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 44;
                    break;
                }
                // XOR with the same key twice restores the original character. Because every key
                // is below 128, only the low seven bits change, so the cast back to char loses
                // nothing.
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            // intern returns the canonical pooled instance, so equal decoded strings share one
            // object.
            decoded[index] = new String(chars).intern();
        }

        // The final field is assigned exactly once, here, during class initialization. That
        // happens before any instance exists, so every factory method sees the finished table.
        lookupStrings = decoded;
        // Static initializers run in textual order, so this runs after the field initializer
        // above. defaultConfig is null once class loading completes either way.
        defaultConfig = null;
    }
}
