/*
 * Starts a self-test scenario on a base station from a background worker and reports the outcome
 * to a TestStepController. start() launches a Worker whose execute() creates a scenario, sends a
 * start message with an optional argument, waits up to 150000 ms for the reply and maps it to
 * controller status codes. The worker's cleanup deletes the scenario and clears started so that
 * start() can run again. The public static skipWait flag is also read and flipped by
 * RemoteSelfTest, and when it is set execute() passes its early returns and ends with
 * controller.finish().
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class SelfTestScenario2 implements Scenario {
   /**
    * Takes the first decoded text; the remaining three go to TEXTS in order.
    */
   private static final String LABEL;
   private static final String[] TEXTS;
   boolean started;
   private WorkerThread worker;
   private TestStepController controller;
   private int scenarioId;
   private String argument;
   private ScenarioStartMessage message;
   public static boolean skipWait = false;
   /**
    * Package-private so the Worker's cleanup can delete the scenario.
    */
   BtsConnection connection;

   static {
      // Each text is stored XOR-encoded with a repeating five-value key.
      String[] encoded = new String[] {"", "", "", ""};
      String[] decoded = new String[encoded.length];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int pos = 0;
         while(pos < chars.length) {
            int key;
            // Key by position modulo 5: 37, 89, 121, 34, 62, then repeating.
            switch(pos % 5) {
            case 0:
               key = 37;
               break;
            case 1:
               key = 89;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 34;
               break;
            default:
               key = 62;
               break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
         }
         decoded[index] = new String(chars).intern();
      }
      LABEL = decoded[0];
      TEXTS = new String[] {decoded[1], decoded[2], decoded[3]};
   }

   public SelfTestScenario2(BtsConnection connection, TestStepController controller) {
      // An empty argument selects the start message without an argument.
      this.argument = "";
      this.connection = connection;
      this.controller = controller;
   }

   public SelfTestScenario2(BtsConnection connection, TestStepController controller, String argument) {
      this(connection, controller);
      this.argument = argument;
   }

   @Override
   public void start() {
      // Only one run is allowed until the worker's cleanup clears started.
      if(this.started) {
         throw new IllegalStateException(TEXTS[2]);
      } else {
         this.started = true;
         this.worker = new Worker(this);
         this.worker.start();
      }
   }

   protected Object execute() {
      // skipWait is read once so this run's branches stay fixed.
      boolean skip = skipWait;
      this.controller.begin();
      this.setScenarioId(this.connection.createScenario());
      // A non-empty argument is sent with TEXTS[0]; with skip set it is replaced by the message
      // without an argument, which is also used for a null or empty argument.
      if(this.argument != null && !this.argument.isEmpty()) {
         this.message = new ScenarioStartMessage(this.getScenarioId(), TEXTS[0], this.argument);
         if(skip) {
            this.message = new ScenarioStartMessage(this.getScenarioId(), TEXTS[1]);
         }
      } else {
         this.message = new ScenarioStartMessage(this.getScenarioId(), TEXTS[1]);
      }

      this.connection.sendToBTS(this.message);
      BtsMessage response = this.connection.receiveFromBTS(this.getScenarioId(), 150000L);
      if(response instanceof ScenarioReplyMessage) {
         ScenarioReplyMessage reply = (ScenarioReplyMessage)response;
         // Code 34 finishes the controller; with skip set it still returns true at the next check,
         // because 34 is not 103.
         if(reply.getResultCode() == 34) {
            this.controller.finish();
            if(!skip) {
               return Boolean.valueOf(true);
            }
         }

         // Only code 103 sets status 0; any other reply code returns true with no status set.
         if(reply.getResultCode() != 103) {
            return Boolean.valueOf(true);
         }

         this.controller.setStatus(0);
         if(!skip) {
            return Boolean.valueOf(true);
         }
      }

      // An error reply sets status 1.
      if(response instanceof ErrorMessage) {
         this.controller.setStatus(1);
         if(!skip) {
            return Boolean.valueOf(true);
         }
      }

      // A reply of any other type while the base station is still connected sets status 2.
      if(this.connection.isBTSConnected()) {
         this.controller.setStatus(2);
         if(!skip) {
            return Boolean.valueOf(true);
         }
      }

      // Reached only when skip is set or the base station is not connected; every path of
      // execute() returns true.
      this.controller.finish();
      return Boolean.valueOf(true);
   }

   @Override
   public boolean cancel() {
      // Returns true without stopping the worker or the scenario.
      return true;
   }

   public boolean isStarted() {
      return this.started;
   }

   public WorkerThread getWorker() {
      return this.worker;
   }

   public int getScenarioId() {
      return this.scenarioId;
   }

   public void setScenarioId(int scenarioId) {
      this.scenarioId = scenarioId;
   }

   public ScenarioStartMessage getMessage() {
      return this.message;
   }

   /** Worker of a SelfTestScenario2. */
   static class Worker extends WorkerThread {

      private final SelfTestScenario2 scenario;

      Worker(SelfTestScenario2 scenario) {
         this.scenario = scenario;
      }

      @Override
      protected Object execute() {
         return scenario.execute();
      }

      @Override
      protected void cleanup() {
         // Deletes the scenario and clears started so that start() may be called again.
         scenario.connection.deleteScenario(scenario.getScenarioId());
         scenario.started = false;
      }
   }
}
