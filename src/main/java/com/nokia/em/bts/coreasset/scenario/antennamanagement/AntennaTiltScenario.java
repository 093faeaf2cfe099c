package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaTiltRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class AntennaTiltScenario implements Scenario {
  private int unitId;
  private float tilt;
  private float azimuth;

  private AntennaTiltScenario(BtsConnection connection, AntennaSettingsListener listener,
                              int unitId) {
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.listener = listener;
    this.unitId = unitId;
  }

  /**
   * Constructor to set tilt and azimuth
   *
   * @param connection connection to BTS
   * @param listener   caller listener
   * @param unitId     antenna unit ID
   * @param tilt       tilt to be set
   * @param azimuth    azimuth (direction) to be set
   */
  public AntennaTiltScenario(BtsConnection connection, AntennaSettingsListener listener,
                             int unitId, float tilt, float azimuth) {
    this(connection, listener, unitId);
    this.tilt = tilt;
    this.azimuth = azimuth;
  }

  /**
   * Constructor to set tilt and azimuth for the given target type
   *
   * @param connection connection to BTS
   * @param listener   caller listener
   * @param unitId     antenna unit ID
   * @param tilt       tilt to be set
   * @param azimuth    azimuth (direction) to be set
   * @param targetType type of entity to write
   */
  public AntennaTiltScenario(BtsConnection connection, AntennaSettingsListener listener,
                             int unitId, float tilt, float azimuth, BtsMessage.TargetType targetType) {
    this(connection, listener, unitId, tilt, azimuth);
    mode = targetType;
  }

  /**
   * Constructor to set calibration data and antenna height
   *
   * @param connection      connection to BTS
   * @param listener        caller listener
   * @param unitId          antenna unit ID
   * @param antennaHeight   antenna height to be set
   * @param calibrationData antenna's calibration data
   */
  public AntennaTiltScenario(BtsConnection connection, AntennaSettingsListener listener,
                             int unitId, Float antennaHeight, Byte[] calibrationData) {
    this(connection, listener, unitId);
    this.antennaHeight = antennaHeight;
    this.calibrationData = calibrationData;
  }

  /**
   * Constructor to set calibration data and antenna height for the given target type
   *
   * @param connection      connection to BTS
   * @param listener        caller listener
   * @param unitId          antenna unit ID
   * @param antennaHeight   antenna height to be set
   * @param calibrationData antenna's calibration data
   * @param targetType      type of entity to write
   */
  public AntennaTiltScenario(BtsConnection connection, AntennaSettingsListener listener,
                             int unitId, Float antennaHeight, Byte[] calibrationData, BtsMessage.TargetType targetType) {
    this(connection, listener, unitId, antennaHeight, calibrationData);
    this.antennaHeight = antennaHeight;
    mode = targetType;
  }

  private Byte[] calibrationData = null;
  private Float antennaHeight = null;
  BtsConnection connection;
  private AntennaSettingsListener listener;
  boolean started = false;
  private Logger logger;
  int scenarioId;
  private BtsMessage.TargetType mode = BtsMessage.TargetType.BTS;

  /**
   * Starts the scenario in a worker thread
   *
   * @throws IllegalStateException if the scenario was already started
   */
  @Override
  public void start() {
    if (started)
      throw new IllegalStateException(strings[5]);

    started = true;

    WorkerThread worker = new WorkerThread() {
      @Override
      protected Object execute() {
        return runScenario();
      }

      @Override
      protected void cleanup() {
        connection.deleteScenario(scenarioId);
        started = false;
      }
    };

    worker.start();
  }

  protected Object runScenario() {
    if (CoreAssetFactory.isSnapshotActive()) {
      logger.debug(strings[4]);
      listener.onTiltStatus(85);
      return true;
    }

    scenarioId = connection.createScenario();

    AntennaTiltRequest request = new AntennaTiltRequest(scenarioId, unitId, antennaHeight,
        calibrationData, tilt, azimuth, mode);
    connection.sendToBTS(request);

    BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);

    if (msg instanceof ResultMessage) {
      ResultMessage btsAnswer = (ResultMessage) msg;

      if (!btsAnswer.isSuccessful()) {
        logger.debug(new StringBuilder(strings[3])
            .append(btsAnswer.getErrorText()).toString());
        listener.onTiltStatus(btsAnswer.getErrorCode());
        return false;
      }

      logger.debug(strings[1]);
      listener.onTiltChanged();
      if (!ScenarioFlags.alternateFlow) {
        return false;
      }
    }

    if (msg instanceof ErrorMessage) {
      logger.debug(strings[0]);
      listener.onTiltStatus(68);
      return false;
    }

    logger.debug(strings[2]);
    listener.onTiltStatus(28);

    return false;
  }

  @Override
  public boolean cancel() {
    return true;
  }

  public BtsMessage.TargetType getMode() {
    return mode;
  }

  public void setMode(BtsMessage.TargetType mode) {
    this.mode = mode;
  }

  private static final String[] strings;

  static {
    String[] arr = new String[6];
    arr[0] = decode("");
    arr[1] = decode("");
    arr[2] = decode("");
    arr[3] = decode("");
    arr[4] = decode("");
    arr[5] = decode("");
    strings = arr;
  }

  // XORs each character with a five-step repeating mask
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 8;
          break;
        case 1:
          mask = 63;
          break;
        case 2:
          mask = 94;
          break;
        case 3:
          mask = 8;
          break;
        default:
          mask = 24;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

}
