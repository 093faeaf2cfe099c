/*
 * Activates or deactivates one hardware unit on the base station and reports each outcome to an
 * HwUnitListener. start runs activate on a worker thread; activate opens a connection scenario,
 * sends ActivateUnitMessage and keeps that scenario open only when the unit is activated. cancel
 * runs deactivate on another worker thread, which sends DeactivateUnitMessage on the scenarioId
 * saved by activate, aimed at the target held in mode, so cancel relies on an earlier successful
 * start. The active flag blocks a second start until activation fails or deactivation succeeds.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ActivateUnitMessage;
import com.nokia.em.bts.coreasset.message.DeactivateUnitMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class HwUnitScenario implements Scenario
{
    private BtsConnection connection;
    private HwUnitListener unitController;
    /**
     * Unit number carried in every outgoing message and every listener callback.
     */
    private int unitId;
    /**
     * Set by start; cleared when activate gets a failed or unexpected reply, or when deactivate
     * succeeds.
     */
    private boolean active;
    /**
     * Written by activate and read by deactivate, so both messages travel in the same connection
     * scenario.
     */
    private int scenarioId;
    private Logger logger;

    public HwUnitScenario(BtsConnection connection, HwUnitListener unitController, int unitId)
    {
      init(connection, unitController, unitId);
    }

    /**
     * The delegated constructor's field initializer has already stored BTS in mode, so this
     * assignment makes the passed target win.
     */
    public HwUnitScenario(BtsConnection connection, HwUnitListener unitController, int unitId, BtsMessage.TargetType target)
    {
      this(connection, unitController, unitId);
      this.mode = target;
    }

    private void init(BtsConnection connection, HwUnitListener unitController, int unitId)
    {
      logger = Logger.getLogger(getClass());
      this.connection = connection;
      this.unitController = unitController;
      this.unitId = unitId;
      this.active = false;
    }

    @Override
    public void start()
    {
      try
      {
        if (active) {
          throw new IllegalStateException(strings[3]);
        }
      }
      catch (IllegalStateException ex)
      {
        throw ex;
      }
      active = true;
      new StartTask().start();
    }

    @Override
    public boolean cancel()
    {
      // Returns true immediately; the real outcome arrives later through deactivated or
      // deactivationFailed.
      new StopTask().start();
      return true;
    }

	private class StartTask extends WorkerThread
    {
      private StartTask()
      {
      }

      protected Object execute()
      {
        return activate();
      }
    }

    private class StopTask extends WorkerThread
    {
      private StopTask()
      {
      }

      protected Object execute() {
        return deactivate();
      }
    }

	/**
	 * Used only by deactivate; defaults to BTS and can be changed by the four-argument constructor
	 * or setMode before cancel.
	 */
	private BtsMessage.TargetType mode = BtsMessage.TargetType.BTS;

    protected Object activate()
    {
      boolean success = false;
      Boolean ret = false;

      // In snapshot mode nothing is sent: the listener gets activationFailed with code 85 and the
      // method still returns true.
      if (CoreAssetFactory.isSnapshotActive())
      {
        logger.debug(strings[1]);
        unitController.activationFailed(unitId, 85);
        return Boolean.valueOf(true);
      }

      scenarioId = connection.createScenario();
      ActivateUnitMessage msg = new ActivateUnitMessage(scenarioId, unitId);
      connection.sendToBTS(msg);
      BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
      // ResultMessage passes on its own success flag and error code, ErrorMessage maps to code 68,
      // and any other reply, null included, is logged and maps to code 28.
      if ((response instanceof ResultMessage))
      {
        ResultMessage rmsg = (ResultMessage)response;
        if (!rmsg.isSuccess())
        {
          unitController.activationFailed(unitId, rmsg.getErrorCode());
        }
        else
        {
          unitController.activated(unitId);
          success = true;
        }
      }
      else if ((response instanceof ErrorMessage))
      {
        unitController.activationFailed(unitId, 68);
      }
      else
      {
        logger.error(strings[0]);
        unitController.activationFailed(unitId, 28);
      }
      // Only success keeps the scenario open and active set for deactivate to reuse; each failure
      // above frees the scenario so start can run again.
      if (success)
        ret = true;
      else
      {
        active = false;
        connection.deleteScenario(scenarioId);
      }

      return ret;
    }

    protected Object deactivate()
    {
      // mode is read here at send time, so a setMode call made before cancel decides where
      // deactivation is aimed.
      DeactivateUnitMessage msg = new DeactivateUnitMessage(scenarioId, unitId, mode);
      connection.sendToBTS(msg);
      BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
      if ((response instanceof ResultMessage))
      {
        ResultMessage rmsg = (ResultMessage)response;
        if (!rmsg.isSuccess())
        {
          // A refused deactivation leaves the scenario open and active set, so the unit still
          // counts as active and cancel can be issued again.
          unitController.deactivationFailed(unitId, rmsg.getErrorCode());

          return Boolean.valueOf(false);
        }
        unitController.deactivated(unitId);
        connection.deleteScenario(scenarioId);
        active = false;
        return Boolean.valueOf(true); }
      // ErrorMessage and unexpected replies also leave the scenario open; they report codes 68 and
      // 28, the same codes activate uses.
      if ((response instanceof ErrorMessage))
      {
        unitController.deactivationFailed(unitId, 68);
        return Boolean.valueOf(false);
      }
      logger.error(strings[2]);
      unitController.deactivationFailed(unitId, 28);

      return Boolean.valueOf(false);
    }

    public BtsMessage.TargetType getMode()
    {
      return this.mode;
    }

    public void setMode(BtsMessage.TargetType mode)
    {
      this.mode = mode;
    }


	private static final String[] strings;

	static
	{
		// Index 0 and 2 are logged for unexpected replies in activate and deactivate, 1 in
		// snapshot mode, and 3 is the message of the exception thrown by a second start.
		String[] temp_strings = new String[4];
		int i = 0;

		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");

		strings = temp_strings;
	}

	// Decodes a string constant XOR-ed with a repeating five-value key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key cycles with the position, so characters 0, 5 and 10 share the first value
			// while character 7 uses the third; intern then returns the pooled copy of the result.
			switch (i % 5)
			{
				case 0:
					key = 89;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
