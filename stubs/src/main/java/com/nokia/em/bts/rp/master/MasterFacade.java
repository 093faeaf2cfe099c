// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.snapshot.SnapshotHandler;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpSession;

/** Static access to the shared framework services. */
public final class MasterFacade {
    /** Separator between the parts of a configuration path. */
    public static String masterKey = File.separator;

    private static volatile boolean snapshotMode;
    private static volatile boolean snapshotActive;
    private static volatile SnapshotHandler snapshotHandler;
    private static volatile TimeService timeService = new TimeService() { };
    private static volatile FtpSession ftpSession;
    private static volatile URL configurationUrl;
    private static final List<SnapshotSavable> snapshotObservers = new CopyOnWriteArrayList<SnapshotSavable>();

    private MasterFacade() {
    }

    public static void setSnapshotMode(boolean mode) { snapshotMode = mode; }
    public static boolean isSnapshotMode() { return snapshotMode; }

    /** True only while a snapshot is replayed; false by default. */
    public static boolean isSnapshotActive() { return snapshotActive; }
    /** Stub-only: starts or ends a snapshot replay. */
    public static void setSnapshotActive(boolean active) { snapshotActive = active; }

    public static void setSnapshotHandler(SnapshotHandler handler) { snapshotHandler = handler; }

    public static TimeService getTimeService() { return timeService; }

    public static FtpSession getFtpSession() { return ftpSession; }
    public static void setFtpSession(FtpSession session) { ftpSession = session; }

    /** The shared connection (registered in PoseidonRuntime), created and started on first use. */
    public static synchronized BtsConnection getConnection(boolean test) {
        PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        BTSConnectionImpl connection = runtime.getService(BTSConnectionImpl.class);
        if (connection == null) {
            connection = new BTSConnectionImpl(timeService, test);
            runtime.registerService(connection, BTSConnectionImpl.class.getName(), false);
        }
        connection.start();
        return connection;
    }

    public static void addSnapshotObserver(SnapshotSavable observer) {
        if (observer != null && !snapshotObservers.contains(observer)) {
            snapshotObservers.add(observer);
        }
    }

    public static void removeSnapshotObserver(SnapshotSavable observer) {
        snapshotObservers.remove(observer);
    }

    /** Stops the shared connection. */
    public static void shutdown() {
        BTSConnectionImpl connection = PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
        if (connection != null) {
            connection.stop();
        }
    }

    /** URL of the configuration folder (a folder under java.io.tmpdir unless set). */
    public static synchronized URL getConfigurationUrl() {
        if (configurationUrl == null) {
            File dir = new File(System.getProperty("java.io.tmpdir"), "coreasset-configuration");
            dir.mkdirs();
            try {
                configurationUrl = dir.toURI().toURL();
            } catch (MalformedURLException e) {
                return null;
            }
        }
        return configurationUrl;
    }
}
