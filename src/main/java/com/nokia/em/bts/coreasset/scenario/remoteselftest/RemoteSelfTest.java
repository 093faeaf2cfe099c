/*
 * Runs a remote self-test against a base station on a background worker and reports progress to a
 * TestProgressSink. start() launches a Worker whose execute() creates a scenario, sends a request
 * and, if the reply lists test items, sends a command and loops over file-data messages. Each
 * received file is fetched through a FileReceiver, parsed for a test case and procedure name and
 * reported to the sink, and then a transfer message is sent back. cancel() coordinates with a
 * running worker through the volatile receiving flag and the lock monitor before interrupting and
 * deleting the scenario. This class and SelfTestScenario2 both read the shared static
 * SelfTestScenario2.skipWait, this class also flips it, and its value changes which branches run.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.FileNameHelper;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

public class RemoteSelfTest implements Scenario {
   private WorkerThread worker;
   private TestProgressSink progress;
   private BtsConnection connection;
   private int scenarioId;
   private ScenarioRequestMessage request;
   private boolean started;
   private boolean complete;
   private Logger logger = Logger.getLogger(RemoteSelfTest.class);
   protected FileReceiver receiver;
   private Object lock = new Object();
   /**
    * True while a receiveFromBTS call is in progress; cancel() reads it to decide whether to drain
    * a reply itself or wait on lock, and volatile makes the worker's writes visible to the
    * cancelling thread.
    */
   private volatile boolean receiving = false;
   protected static final int DEFAULT_TIMEOUT = 30000;
   /**
    * Log and exception texts, picked by index and filled once by the static initializer.
    */
   private static final String[] TEXTS;

   static {
      // Each text is stored XOR-encoded with a repeating five-value key.
      String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", ""};
      String[] texts = new String[encoded.length];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int pos = 0;
         while(pos < chars.length) {
            int key;
            // The key repeats every five characters, so pos 5 uses the same key, 35, as pos 0.
            switch(pos % 5) {
            case 0:
               key = 35;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 4;
               break;
            case 3:
               key = 31;
               break;
            default:
               key = 98;
               break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
         }
         // Interned so equal texts share one instance.
         texts[index] = new String(chars).intern();
      }
      TEXTS = texts;
   }

   public RemoteSelfTest(BtsConnection connection, TestProgressSink progress) {
      this.connection = connection;
      this.progress = progress;
      this.started = false;
   }

   @Override
   public void start() {
      // A test can be started only once until release() clears started; a second call throws.
      if(this.started) {
         throw new IllegalStateException(TEXTS[5]);
      } else {
         this.started = true;
         this.worker = new Worker(this);
         this.worker.start();
      }
   }

   @Override
   public boolean cancel() {
      // Before start() there is nothing to stop.
      if(!this.started) {
         return true;
      } else if(this.connection == null) {
         this.logger.debug(TEXTS[1]);
         return true;
      } else {
         try {
            // receiver is assigned only in handleFileTransfer, so if no file has arrived yet this
            // call fails and the exception is logged below.
            this.receiver.cancel();
         } catch (Exception e) {
            this.logger.debug(TEXTS[3], e);
         }

         // If no receive is in progress, cancel claims the flag, consumes the pending reply with a
         // 30-second timeout and wakes any thread waiting on lock.
         if(!this.receiving) {
            this.receiving = true;
            this.connection.receiveFromBTS(this.scenarioId, DEFAULT_TIMEOUT);
            synchronized(this.lock) {
               this.lock.notify();
            }

            this.receiving = false;
            // With skipWait false the scenario is interrupted and deleted at once; otherwise
            // control falls through to the timed wait.
            if(!SelfTestScenario2.skipWait) {
               this.connection.interruptScenario(this.scenarioId);
               this.connection.deleteScenario(this.scenarioId);
               this.logger.debug(TEXTS[2]);
               return true;
            }
         }

         // Waits up to DEFAULT_TIMEOUT (30000 ms) for a notify on lock before interrupting and
         // deleting the scenario.
         synchronized(this.lock) {
            try {
               this.lock.wait(DEFAULT_TIMEOUT);
            } catch (Exception e) {
               this.logger.debug(TEXTS[4], e);
            }
         }

         this.connection.interruptScenario(this.scenarioId);
         this.connection.deleteScenario(this.scenarioId);
         this.logger.debug(TEXTS[2]);
         return true;
      }
   }

   /**
    * Runs on the worker thread and returns a Boolean: it creates a fresh scenario id, sends the
    * request and waits up to 300000 ms (5 minutes) for the reply.
    */
   protected Object execute() {
      // skipWait is read once, so a later flip does not change this run's branches.
      boolean skip = SelfTestScenario2.skipWait;
      this.setScenarioId(this.connection.createScenario());
      this.request = new ScenarioRequestMessage(this.getScenarioId());
      this.complete = false;
      this.connection.sendToBTS(this.request);
      this.receiving = true;
      BtsMessage response = this.connection.receiveFromBTS(this.getScenarioId(), 300000L);
      this.receiving = false;
      // An asset reply with no items ends the run with status 3; otherwise the items go to the
      // sink and the outcome comes from awaitResults.
      if(response instanceof AssetMessage) {
         AssetMessage msg = (AssetMessage)response;
         if(msg.getItems().isEmpty()) {
            this.progress.setStatus(3);
            return Boolean.valueOf(false);
         } else {
            this.progress.setItems(msg.getItems());
            return Boolean.valueOf(this.awaitResults());
         }
      } else {
         // An error reply sets status 1, then 2 if skip was set; any other reply sets status 2.
         if(response instanceof ErrorMessage) {
            this.progress.setStatus(1);
            if(skip) {
               this.progress.setStatus(2);
            }
         } else {
            this.progress.setStatus(2);
         }

         Boolean result = Boolean.valueOf(false);
         // skipWait is flipped only when CoreAssetFactory.active is set; for example, skip false
         // becomes true for the next run.
         if(!CoreAssetFactory.active) {
            return result;
         }

         SelfTestScenario2.skipWait = !skip;
         return result;
      }
   }

   /**
    * Called from the worker's cleanup; deleting the scenario and clearing started allow start() to
    * be called again.
    */
   protected void release() {
      this.connection.deleteScenario(this.getScenarioId());
      this.started = false;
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

   public ScenarioRequestMessage getScenarioRequest() {
      return this.request;
   }

   /**
    * Sends command 144 for the scenario, then receives messages until a file-data message marked
    * last sets complete or an unhandled response ends the loop.
    */
   private boolean awaitResults() {
      boolean skip = SelfTestScenario2.skipWait;
      this.connection.sendToBTS(new ScenarioCommandMessage(this.scenarioId, 144));
      boolean result = false;
      // When skip is false the first pass checks complete, which execute() has reset to false, and
      // then goes on to receive.
      boolean checkComplete = !skip;

      while(true) {
         if(checkComplete) {
            if(this.complete) {
               return result;
            }

            checkComplete = false;
            continue;
         }

         this.receiving = true;
         BtsMessage response = this.connection.receiveFromBTS(this.scenarioId);
         this.receiving = false;
         // A handled file-data message leads back to the complete check; with skip false an
         // unhandled one returns false, and with skip true it falls through to the error below.
         if(response instanceof FileDataMessage) {
            result = this.handleMessage(response);
            if(result) {
               checkComplete = true;
               continue;
            }

            if(!skip) {
               return result;
            }
         }

         // Any other response ends the wait with status 2 and a false result.
         this.logger.error(new StringBuilder(TEXTS[9]).append(response).append(TEXTS[8]).toString());
         this.progress.setStatus(2);
         return false;
      }
   }

   /**
    * Result code 36 or -1 counts as success: only the first file entry, if any, is transferred,
    * and a message marked last sets complete and tells the sink it has finished. Any other code
    * logs, sets status 28 and returns false.
    */
   private boolean handleMessage(BtsMessage message) {
      FileDataMessage data = (FileDataMessage)message;
      if(data.getResultCode() == 36 || data.getResultCode() == -1) {
         if(data.getFiles().size() > 0) {
            this.handleFileTransfer(data.getFiles().get(0));
         }

         if(data.isLast()) {
            this.complete = true;
            this.progress.finished();
         }

         return true;
      } else {
         this.logger.debug(TEXTS[0]);
         this.progress.setStatus(28);
         return false;
      }
   }

   private void handleFileTransfer(FileEntry entry) {
      File partner = null;
      String fileTransferPartnerName = entry.getName();
      // A null or blank name is only logged and nothing is sent back.
      if(fileTransferPartnerName != null && fileTransferPartnerName.trim().length() != 0) {
         fileTransferPartnerName = fileTransferPartnerName.trim();

         try {
            // Kept in the receiver field so cancel() can stop a transfer in progress.
            this.receiver = this.connection.getFileTransferFactory().createReceiver();
            this.receiver.setEntry(entry);
            partner = this.receiver.receive((FileTransferSourceInfo)null);
         } catch (FileTransferException e) {
            this.logger.error(TEXTS[6], e);
         }

         FileTransferMessage msg = FileNameHelper.createTransferMessage(this.scenarioId, fileTransferPartnerName);
         if(partner != null) {
            this.reportFile(partner, fileTransferPartnerName);
         }

         this.connection.sendToBTS(msg);
      } else {
         this.logger.debug(TEXTS[7]);
      }
   }

   /**
    * Adds a result to the sink only when both the test case and procedure names are non-empty; a
    * null parse result leaves both empty, so nothing is added.
    */
   private void reportFile(File file, String name) {
      ReportParser reportParser = new ReportParser();
      ReportInfo reportInfo = reportParser.parse(file);
      String testCaseName = "";
      String procedureName = "";
      if(reportInfo != null) {
         testCaseName = reportInfo.getTestCaseName();
         procedureName = reportInfo.getProcedureName();
      }

      if(!testCaseName.isEmpty() && !procedureName.isEmpty()) {
         String fileName = this.resolveName(name, procedureName);
         this.progress.addResult(fileName, testCaseName);
      }
   }

   private String resolveName(String name, String procedureName) {
      // If the file name contains the procedure name, the procedure name is used as it is.
      if(name.contains(procedureName)) {
         return procedureName;
      } else {
         // Otherwise the second-to-last part of the name is used.
         String[] parts = name.split("");
         // The split must give at least two parts, or parts.length - 2 is negative and the access
         // throws ArrayIndexOutOfBoundsException.
         return parts[parts.length - 2];
      }
   }

   /** Worker of a RemoteSelfTest. */
   static class Worker extends WorkerThread {

      private final RemoteSelfTest test;

      Worker(RemoteSelfTest test) {
         this.test = test;
      }

      @Override
      protected Object execute() {
         // Delegates the thread's work to the enclosing test's execute().
         return test.execute();
      }

      @Override
      protected void cleanup() {
         // release() deletes the scenario and clears started, so the test can be started again.
         test.release();
      }
   }
}
