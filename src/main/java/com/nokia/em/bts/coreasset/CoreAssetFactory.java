/*
 * Builds core-asset objects (alarms, scenarios, security, configuration managers, connections,
 * service clients) through static methods, and forwards snapshot, time, FTP, observer and shutdown
 * calls to MasterFacade. Connections are either a new snapshot connection per call or one
 * BTSConnectionImpl that is registered with PoseidonRuntime and then reused. Scenario lookups
 * share one cached ScenarioFactoryImpl that later calls reinitialize. Configuration managers built
 * with a key are cached in a shared map. Log texts and two name constants are decoded once at
 * class initialization.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationFlags;
import com.nokia.em.bts.coreasset.configuration.ConfigurationContainer;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.ascu.AscuService;
import com.nokia.em.bts.coreasset.ascu.AssetRpcClient;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.message.CoreAssetMessageParser;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.security.Security;
import com.nokia.em.bts.rp.master.security.SecurityImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotHandler;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpSession;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class CoreAssetFactory {
    private static final Logger log = Logger.getLogger(CoreAssetFactory.class);
    public static final int RETRY_LIMIT = 10;
    public static final int DEFAULT_TIMEOUT = 20;
    public static final int MAX_CONNECTIONS = 50;
    public static final int NO_VALUE = -1;
    public static final String IMPLEMENTATION_NAME;
    public static final String NAME_PREFIX;
    public static final float NO_FLOAT_VALUE = -1f;
    public static final long NO_LONG_VALUE = -1;
    public static final String MASTER_KEY;
    public static final String EMPTY_TEXT = ""; // NOPMD
    /**
     * The one scenario factory shared by both getScenario overloads; the first call creates it and
     * later calls reinitialize it.
     */
    private static volatile ScenarioFactoryImpl factory;
    /**
     * Cache of configuration managers by key. The synchronized wrapper runs computeIfAbsent under
     * the map's lock, so createConfigurationManager builds at most one manager per key.
     */
    public static Map<ConfigurationKey, ConfigurationContainer> configurationManagers = Collections
            .synchronizedMap(new HashMap<ConfigurationKey, ConfigurationContainer>());

    public static final String EMPTY_PATH = "";
    public static boolean snapshotMode;
    public static boolean toggled;
    public static boolean active;
    private static final String[] messages;
    static {
        // The two name constants are decoded first. Then each of the twenty encoded entries goes
        // into messages at the same index, which the factory methods use as log texts, a service
        // name (index 10), a fallback version (index 12) and a settings key (index 17).
        NAME_PREFIX = decode("");
        IMPLEMENTATION_NAME = decode("");
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            messages[index] = decode(encoded[index]);
        }
        // The reference is copied once at initialization, so a later reassignment of
        // MasterFacade.masterKey is not seen through MASTER_KEY.
        MASTER_KEY = MasterFacade.masterKey;
    }

    /**
     * Every member is static, so the private constructor keeps callers from creating instances.
     */
    private CoreAssetFactory() {
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5. For example, at
        // index 7, 7 % 5 is 2, so key 72 applies. XORing twice with the same key restores the
        // character.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled canonical instance, so equal decoded texts share one String
        // object.
        return new String(chars).intern();
    }

    /**
     * Delegates to MasterFacade, and isSnapshotMode reads the value back through the same facade.
     */
    public static void setSnapshotMode(boolean isSnapshotMode) {
        MasterFacade.setSnapshotMode(isSnapshotMode);
    }

    public static boolean isSnapshotMode() {
        return MasterFacade.isSnapshotMode();
    }

    public static void setSnapshotHandler(SnapshotHandler snapshotHandler) {
        MasterFacade.setSnapshotHandler(snapshotHandler);
    }

    /**
     * Binds the alarm to the connection with no explicit target type; the overload below fixes one
     * TargetType.
     */
    public static Alarm createAlarm(BtsConnection connection) {
        log.debug(messages[18]);
        return new AlarmImpl(connection);
    }

    public static Alarm createAlarm(BtsConnection connection, TargetType targetType) {
        log.debug(messages[14]);
        return new AlarmImpl(connection, targetType);
    }

    /**
     * Builds one AlarmImpl per TargetType value, in enum order, into a copy-on-write set, so
     * callers can iterate while others add.
     */
    public static Set<Alarm> createAllAlarms(BtsConnection connection) {
        boolean flag = ConfigurationFlags.toggled;
        log.debug(messages[3]);
        Set<Alarm> alarms = new CopyOnWriteArraySet<Alarm>();
        for (TargetType targetType : TargetType.values()) {
            alarms.add(new AlarmImpl(connection, targetType));
        }
        if (snapshotMode) {
            ConfigurationFlags.toggled = !flag;
        }
        return alarms;
    }

    /**
     * Unlike getScenario, builds a new ScenarioFactoryImpl for each TargetType value and leaves
     * the cached factory field untouched.
     */
    public static Set<Scenario2> createAllScenarios(BtsConnection connection) {
        boolean flag = ConfigurationFlags.toggled;
        log.debug(messages[6]);
        Set<Scenario2> factories = new CopyOnWriteArraySet<Scenario2>();
        if (flag) {
            snapshotMode = !snapshotMode;
        }
        for (TargetType targetType : TargetType.values()) {
            factories.add(new ScenarioFactoryImpl(connection, targetType));
        }
        return factories;

    }

    /**
     * The alarm is built by AlarmImpl's no-argument constructor, with no connection attached.
     */
    public static Alarm createDefaultAlarm() {
        log.debug(messages[19]);
        return new AlarmImpl();
    }

    public static Security createSecurity(BtsConnection connection) {
        log.debug(messages[0]);
        return new SecurityImpl(connection);
    }

    /**
     * Not cached: each call builds a new manager, unlike the keyed overload below.
     */
    public static ConfigurationContainer createConfigurationManager(BtsConnection connection,
            TimeZoneListener timeService) {
        log.debug(messages[5]);
        return new BTSConfigurationManagerImpl(connection, timeService);
    }

    public static ConfigurationContainer createConfigurationManager(BtsConnection connection,
            TimeZoneListener timeService, ConfigurationKey key) {
        log.debug(messages[7]);
        // computeIfAbsent returns the manager already stored under the key. A second call with the
        // same key but a different connection or listener therefore gets the first manager, since
        // the lambda runs only when the key is absent.
        return configurationManagers.computeIfAbsent(key,
                k -> new BTSConfigurationManagerImpl(connection, timeService, key));
    }

    public static TimeService getTimeService() {
        return MasterFacade.getTimeService();
    }

    /**
     * The first call creates the shared factory and reinitializes it at once only when
     * ConfigurationFlags.toggled is set. Every later call reinitializes the same instance with the
     * new connection, so all callers hold one object.
     */
    public static Scenario2 getScenario(BtsConnection connection) {
        if (factory == null) {
            log.debug(messages[15]);
            factory = new ScenarioFactoryImpl(connection);
            if (ConfigurationFlags.toggled) {
                log.debug(messages[16]);
                factory.reinitialize(connection);
            }
        } else {
            log.debug(messages[16]);
            factory.reinitialize(connection);
        }
        return factory;
    }

    /**
     * Shares the factory field with the overload above. If that overload created the factory, this
     * call reinitializes it and switches its message type instead of building one for targetType.
     * On first creation the target type goes to the constructor instead.
     */
    public static Scenario2 getScenario(BtsConnection connection, TargetType targetType) {
        if (factory == null) {
            log.debug(messages[2]);
            factory = new ScenarioFactoryImpl(connection, targetType);
            if (ConfigurationFlags.toggled) {
                log.debug(messages[1]);
                factory.reinitialize(connection);
            }
        } else {
            log.debug(messages[1]);
            factory.reinitialize(connection);
            factory.setMessageType(targetType);
        }
        return factory;
    }

    /**
     * Takes the facade's connection (argument false) and adds a new CoreAssetMessageParser on
     * every call.
     */
    public static BtsConnection createConnection() {
        BtsConnection connection = MasterFacade.getConnection(false);
        connection.addMessageFactory(new CoreAssetMessageParser());
        return connection;
    }

    public static BtsConnection createConnection(TimeZoneListener timeService) {
        // Defaults test to false.
        return createConnection(timeService, false);
    }

    public static BtsConnection createConnection(TimeZoneListener timeService, boolean test) {
        // In snapshot mode each call gets a new, started SnapshotBTSConnectionImpl, with
        // timeService passed to its constructor.
        if (isSnapshotActive()) {
            log.debug(messages[11]);
            SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(timeService);
            connection.start();
            return connection;
        } else {
            log.debug(messages[9]);
            // In live mode the BTSConnectionImpl registered with PoseidonRuntime is reused. The
            // test flag and the parser apply only when none is registered yet and one is built and
            // registered under messages[10].
            BTSConnectionImpl connection = PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
            if (connection == null) {
                connection = new BTSConnectionImpl(timeService, test);
                connection.addMessageFactory(new CoreAssetMessageParser());
                PoseidonRuntime.getInstance().registerService(connection, messages[10], false);
            }
            // Runs on both a new and a reused connection, so each call adds timeService as a
            // listener and calls start again.
            connection.addTimeZoneChangeListener(timeService);
            connection.start();
            return connection;
        }
    }

    public static AscuService createAscuService() {
        log.debug(messages[4]);
        return new AssetRpcClient();
    }

    public static CommissioningService createCommissioningService(BtsConnection connection) {
        log.debug(messages[8]);
        return new CommissioningManager(connection);
    }

    /**
     * Returns the manifest implementation version of this class's package. If it is absent, or the
     * lookup throws (for example when getPackage returns null), the error is logged and
     * messages[12] is returned instead.
     */
    public static String getVersion() {
        try {
            String version = CoreAssetFactory.class.getPackage().getImplementationVersion();
            if (version != null) {
                return version;
            }
        } catch (Exception exc) {
            log.error(messages[13], exc);
        }
        return messages[12];

    }

    public static FtpSession getFtpSession() {
        return MasterFacade.getFtpSession();
    }

    public static void setFtpSession(FtpSession session) {
        MasterFacade.setFtpSession(session);
    }

    public static CertificateService getCertificateService() {
        // Returns null when the setting named by messages[17] is enabled, so callers must handle a
        // missing certificate service. Otherwise the service is looked up in PoseidonRuntime.
        if (PoseidonRuntime.getInstance().getSettings().isEnabled(messages[17])) {
            return null;
        }
        return PoseidonRuntime.getInstance().getService(CertificateService.class);
    }

    /**
     * Registering and removing observers passes straight to MasterFacade.
     */
    public static void addSnapshotObserver(SnapshotSavable observer) {
        MasterFacade.addSnapshotObserver(observer);
    }

    public static void removeSnapshotObserver(SnapshotSavable observer) {
        MasterFacade.removeSnapshotObserver(observer);
    }

    /**
     * Shutdown is delegated entirely to MasterFacade; nothing cached here, such as factory or
     * configurationManagers, is cleared.
     */
    public static void shutdown() {
        MasterFacade.shutdown();
    }

    /**
     * createConnection checks this to choose between snapshot and live connections.
     */
    public static boolean isSnapshotActive() {
        return MasterFacade.isSnapshotActive();
    }

    public static URL getConfigurationUrl() {
        return MasterFacade.getConfigurationUrl();
    }
}
