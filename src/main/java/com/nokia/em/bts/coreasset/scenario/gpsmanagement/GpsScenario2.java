package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class GpsScenario2 implements Scenario
{
   ///Attributes

   BtsConnection connection;

   private ScenarioCallback listener;
   int scenarioId;
   private Logger logger = Logger.getLogger(this.getClass());
   private int mode;
   boolean running;
   private boolean cancelled;   

   //constructor
   public GpsScenario2(BtsConnection connection,ScenarioCallback listener, int mode){
      this.connection = connection;
      this.listener = listener;
      this.mode = mode;
      this.running = false;
   }

   /** Public
    *  Starts a thread that runs the scenario in the given mode.
    *  @throws IllegalStateException if the scenario is already being executed
    */
   @Override
   public void start(){
      if(running){
         throw new IllegalStateException(messages[0]);
      }
      running = true;
      cancelled = false;
      new GpsSyncThread().start();
   }   

   /** Protected
    *  Runs the scenario and reports the result to the listener.
    *  @return always null
    */
   protected Object runScenario(){
      Object result = null;
      if(CoreAssetFactory.isSnapshotActive()){
         logger.debug(messages[6]);
         listener.onFailure(85);
         return result;
      }
      scenarioId = connection.createScenario();
      BtsMessage scenResponse;
      GpsStatusRequest scenReq = new GpsStatusRequest(scenarioId, mode);
      connection.sendToBTS(scenReq);
      scenResponse = connection.receiveFromBTS(scenarioId, 60000L);

      // PROCESS THE RESULT MESSAGE

      if(scenResponse instanceof ResultMessage){
         ResultMessage res = (ResultMessage)scenResponse;
         if(res.isSuccessful()){
            logger.debug(messages[1]);
            listener.onSuccess();
            return result;
         }
         int code = res.getErrorCode();
         logger.debug(messages[2] + code);
         listener.onFailure(code);
         return result;
      }
      if(scenResponse==null){
         /**
          * If scenario was canceled due to calling the stop method
          * then it doesn't make sense to send a FAILURE callback
          * So returning immediately preventing sending a callback way
          * below
          */
         if(cancelled) {
            logger.debug(messages[5]);
            return null;
         }
         logger.debug(messages[3]);
         listener.onFailure(87);
         return result;
      }
      logger.error(messages[4]);
      listener.onFailure(28);
      return result;

   }

   /**
    *  Stops the scenario execution by sending a
    *  signal to the connection object
    */
   @Override
   public boolean cancel(){
      if(running){
         cancelled = true;
         connection.interruptScenario(scenarioId);
      }

      return true;      
   }

   /** Thread which executes the runScenario method
    */
   private class GpsSyncThread extends WorkerThread{
      public GpsSyncThread(){
         setName("GpsScenario2.GpsSyncThread");
         setPriority(Thread.NORM_PRIORITY);
      }
      public void run(){
         try {
            runScenario();            
         } 
         finally{
            connection.deleteScenario(scenarioId);
            /**
             * only reset the running flag when the
             * enclosing instance is not a subclass
             */
            if(GpsScenario2.this.getClass().equals(GpsScenario2.class)){
               running = false;
            }
         }
      }
   }
   public static boolean toggled;
   private static final String[] messages;

   // XOR-decodes the message table
   static {
      String[] encoded = { "", "", "", "", "", "", "" };
      messages = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
               case 0:
                  key = 77;
                  break;
               case 1:
                  key = 74;
                  break;
               case 2:
                  key = 100;
                  break;
               case 3:
                  key = 21;
                  break;
               default:
                  key = 116;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         messages[n] = new String(chars).intern();
      }
   }
}
