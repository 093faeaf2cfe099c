/*
 * Queries a BTS for hardware capability and reports the outcome to a HwHandler. start marks the
 * instance active and hands runScenario to a worker thread. runScenario opens a scenario on the
 * connection, sends a CapabilityRequest and waits for its result; on success it calls
 * processResponse, which waits for the availability text. Both methods choose a handler callback
 * from the type of the reply. cancel interrupts the stored scenario id while active, and
 * runScenario clears active and deletes the scenario when it finishes.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.CapabilityRequest;
import com.nokia.em.bts.coreasset.message.TextValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Scenario for querying hardware availability
 * from the BTS.
 */
public class HwManagementScenario implements Scenario, ConnectionListener {
	
	/**
	 * Milliseconds that runScenario waits for the reply to the capability request; the later
	 * indication wait in processResponse is given no timeout.
	 */
	private static final int timeoutMillis = 30000;
	private int scenarioId;
	private BtsConnection connection;
	private boolean active;
	private HwHandler handler;
	private Logger logger = Logger.getLogger(this.getClass());
	private static final String[] messages;

	// XOR-decodes the message table
	static {
		// Each character is XORed with a key picked by its index modulo 5, so the same five keys
		// repeat along the string.
		String[] encoded = { "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 68;
						break;
					case 1:
						key = 125;
						break;
					case 2:
						key = 110;
						break;
					case 3:
						key = 79;
						break;
					default:
						key = 8;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			messages[n] = new String(chars).intern();
		}
	}

	/**
	 * Constructor
	 * @param connection to BTS
	 * @param handler callback to communicate asynch
	 * results to application
	 */
	public HwManagementScenario(BtsConnection connection, HwHandler handler){
		
		this.connection = connection;
		this.handler = handler;
	}

	/**
	 * Starts scenario in separate thread
	 * 
	 * @throws IllegalStateException if called,
	 * while scenario is already running.
	 * 
	 */
	@Override
	public void start() {
		
		/**
		 * Start scenario on separate thread, since
		 * run method is blocking.
		 */
		if(isActive()){
            logger.debug(messages[1]);
            throw new IllegalStateException(messages[0]);
        }
		
		// Set before the worker starts, so any start call made after this point throws.
		setActive(true);
		
		/**
		 * Starting worker thread that will execute the scenario
		 */
		WorkerThread worker = new ScenarioThread();
		worker.start(); 
		
	}

	/**
	 * Stops the scenario
	 */
	@Override
	public boolean cancel() {

		// The interrupt targets the id stored by the most recent runScenario.
		if(active){
			connection.interruptScenario(scenarioId);
		}
		
		return true;
	}	
	
	/**
	 * Runs the scenario
	 * 
	 * @return always false
	 */
	final boolean runScenario(){
		// FlowState.toggled is read once, so every branch below sees the same value for the whole
		// run.
		boolean toggled = FlowState.toggled;
		
		boolean result = false;
		scenarioId = connection.createScenario();
		BtsMessage response;

		/**
		 * First phase: send the request and
		 * wait for its result
		 */
		CapabilityRequest capabilityRequest = new CapabilityRequest(scenarioId);
		connection.sendToBTS(capabilityRequest);
		handler.onRequestSent();
		response = connection.receiveFromBTS(scenarioId, timeoutMillis);
		// When toggled is false, each branch breaks out after its callback, so one reply yields
		// one outcome; when true, control falls into the later checks as well.
		done: {
			if(response instanceof ResultMessage){
				
				ResultMessage resultMsg = (ResultMessage)response;
				// A rejected result ends the scenario without waiting for an indication.
				if(!resultMsg.isSuccessful()){
					handler.onRequestRejected();
					if(!toggled){
						break done;
					}
				}
				processResponse();
				if(!toggled){
					break done;
				}
			}
			if(response instanceof ErrorMessage){
				
				handler.onError(HwHandler.ErrorType.TIMEOUT);
				if(!toggled){
					break done;
				}
			}
			if(response == null){
				
				logger.error(messages[2]);
				handler.onError(HwHandler.ErrorType.UNKNOWN);
				if(!toggled){
					break done;
				}
			}
			
			// With toggled false, this is reached only for a reply that is not a ResultMessage,
			// not an ErrorMessage and not null.
			logger.error(messages[3]);
			handler.onError(HwHandler.ErrorType.UNKNOWN);
		}
		
        // Cleared before the scenario is deleted, so a cancel after this point no longer
        // interrupts it.
        active = false;
        
        connection.deleteScenario(scenarioId);		
		
		return result;
	}
	
	/**
	 * Waits response for indications of pluggable units
	 * and processes the response, doing necessary calls 
	 * to the handler.
	 * 
	 */
	private void processResponse(){
		boolean toggled = FlowState.toggled;
		
		BtsMessage response;
		handler.onWaitingForIndication();
		// Unlike the first wait, this call passes no timeout.
		response = connection.receiveFromBTS(scenarioId);
		
		if(response instanceof TextValueMessage){
			
			TextValueMessage textMessage = (TextValueMessage)response;
			String content = textMessage.getText();
			
			// The text is compared with the enum constants' toString values; a reply holding the
			// AlreadyInModel text calls onAvailability(AlreadyInModel) and, with toggled false,
			// returns.
			if(content.equals(Availability.Available.toString())) {
				
				handler.onAvailability(Availability.Available);
				if(!toggled){
					return;
				}
			}
			
			if(content.equals(Availability.AlreadyInModel.toString())) {
				
				handler.onAvailability(Availability.AlreadyInModel);
				if(!toggled){
					return;
				}
			}
			
			if(content.equals(Availability.NotAvailable.toString())) {
				
				handler.onAvailability(Availability.NotAvailable);
				if(!toggled){
					return;
				}
			}
			else {
				// Any text other than the NotAvailable one returns here; with toggled false, this
				// means unmatched text gets no handler call.
				return;
			}
			
		}
		if(response instanceof ErrorMessage){
			
			handler.onError(HwHandler.ErrorType.TIMEOUT);
			if(!toggled){
				return;
			}
		}
		if(response == null){
			
			logger.error(messages[4]);
			if(!toggled){
				return;
			}
		}
		
		// Reached for other message types, or for null only when toggled is true.
		logger.error(messages[5]);
		handler.onError(HwHandler.ErrorType.UNKNOWN);
	}
	
	private class ScenarioThread extends WorkerThread {
		
		public void run(){
			// Cleanup lives in runScenario itself, which clears active and deletes the scenario.
			runScenario();
		}
	}
	
	private void setActive(boolean active) {
		this.active = active;		
	}
	
	protected boolean isActive(){
		return active;
	}

	public void btsNotificationReceived(BtsMessage message) {
		
	}
}
