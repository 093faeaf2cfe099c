/*
 * Runs one named test scenario against a base station over a BtsConnection and reports each
 * outcome to a BtsController as numeric command codes. Each constructor builds a description
 * string from its parameters, and init wires up the connection listener, listener registry,
 * timeout task and a two-party barrier. start then hands the work to a StartThread. runScenario
 * creates the scenario on the connection and sends the start message; on an accepting reply it
 * caches the configuration, arms the timer and blocks on the barrier. cancel or execute pushes the
 * cached configuration and launches one MonitorThread, and cleanup, reached from receiveLoop or
 * abort, releases that barrier.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.message.DeferredStatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionTask;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * A scenario definition that supports waiting for BTS activity to terminate.
 * After a scenario has been pushed to the BTS, the BTS will eventually
 * send a status message to indicate how the scenario proceeded; status 34 or 39 ends it.
 * This class registers for receiving the status message, and uses a cyclic barrier to wait for 
 * the BTS. Supports the calling of execute method programatically.
 * 
 *  
 * @see com.nokia.em.bts.coreasset.scenario.Scenario 
 *
 */
public class ConnectionScenario extends ConnectionTask implements Scenario,ScenarioControl
{
	/**
	 * Each public text constant is computed once at class initialization by passing a literal
	 * through decode; static initializers run in textual order, and decode does not touch TEXTS,
	 * so these can run before the TEXTS array exists.
	 */
	public static final String textB = decode("");
	public static final String textC = decode("");
	public static final String textD = decode("");
	public static final String textE = decode("");
	public static final String textF = decode("");
	public static final String textG = decode("");
	public static final long defaultRetries = 3L;
	public static final String textI = decode("");
	public static final String textJ = decode("");
	public static final String textK = decode("");
	public static final String textL = decode("");
	public static final String textM = decode("");
	public static final String textN = decode("");
	public static final String textO = decode("");
	public static final String textP = decode("");
	public static final String textQ = decode("");
	public static final String textR = decode("");
	public static final String textS = decode("");
	public static final String textT = decode("");
	public static final String textU = decode("");
	public static final String textV = decode("");
	public static final String textW = decode("");
	public static final String textX = decode("");
	public static final String textY = decode("");
	public static final String textZ = decode("");
	public static final String textA = decode("");
	/**
	 * Converts the timeout, which is kept in seconds, into the milliseconds that
	 * TimerService.schedule receives in scheduleTimeout.
	 */
	private static final int millisPerSecond = 1000;
	/**
	 * Package-private, so other classes in this package can reach the same connection that init
	 * registers this object on as a connection info listener.
	 */
	BtsConnection connection;
	private BtsController controller;
	private String description;
	private String name;
	private int btsId;
	private ScenarioCache cache;
	
	/**
	 * Unlike the other numeric constructors, this one takes retries before btsId and passes -1 to
	 * init as the timeout, so scheduleTimeout never arms a timer for it. Its description ends with
	 * a fixed field that does not depend on any parameter.
	 */
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name, int retries, int btsId)
	{
		init(conn, controller, name, btsId, -1);
		StringBuffer sb = new StringBuffer();
		sb.append(formatField(TEXTS[22], Integer.valueOf(retries)));
		sb.append(formatField(TEXTS[19], Integer.valueOf(btsId)));
		sb.append(formatField(TEXTS[20], TEXTS[21]));
		description = sb.toString();
		cache = ScenarioCache.getInstance();
	}
	
	/**
	 * Each constructor overload that takes a TargetType first delegates to its counterpart, then
	 * overwrites the BTS default that the field initializer set.
	 */
	public ConnectionScenario(BtsConnection conn, BtsController controller,
			String name, int retries, int btsId, TargetType target)
	{
		this(conn, controller, name, retries, btsId);
		this.target = target; 
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name, int btsId, int retries, int timeout, 
							long startdelay, long stopdelay, Boolean zipped)
	{
		init(conn, controller, name, btsId, timeout);
		StringBuffer sb = new StringBuffer();
		sb.append(formatField(TEXTS[38], Integer.valueOf(btsId)));
		sb.append(formatField(TEXTS[36], Integer.valueOf(retries)));
		sb.append(formatField(TEXTS[37], Integer.valueOf(timeout)));
		sb.append(formatField(TEXTS[35], Long.valueOf(startdelay)));
		sb.append(formatField(TEXTS[39], Long.valueOf(stopdelay)));
		// formatOptional returns an empty string for a null zipped flag, so the field is then left
		// out of the description entirely.
		sb.append(formatOptional(zipped));
		description = sb.toString();
		cache = ScenarioCache.getInstance();
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name, int btsId, int retries, int timeout, 
							long startdelay, long stopdelay, Boolean zipped, TargetType target)
	{
		this(conn,controller,name, btsId, retries, timeout, startdelay, stopdelay, zipped);
		this.target = target;
	}

	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name, int btsId, int retries, int timeout, 
							long startdelay, long stopdelay, float threshold, 
							long pollInterval, Boolean zipped)
	{
		init(conn, controller, name, btsId, timeout);
		StringBuffer sb = new StringBuffer();
		sb.append(formatField(TEXTS[4], Integer.valueOf(btsId)));
		sb.append(formatField(TEXTS[7], Integer.valueOf(retries)));
		sb.append(formatField(TEXTS[3], Integer.valueOf(timeout)));
		sb.append(formatField(TEXTS[8], Long.valueOf(startdelay)));
		sb.append(formatField(TEXTS[5], Long.valueOf(stopdelay)));
		// The threshold and poll-interval fields are framed by two fixed fragments, one appended
		// before them and one after, instead of being appended one after another like the fields
		// above.
		sb.append(TEXTS[0]);
		sb.append(formatField(TEXTS[2], Float.valueOf(threshold)));
		sb.append(formatField(TEXTS[6], Long.valueOf(pollInterval)));
		sb.append(TEXTS[1]);
		sb.append(formatOptional(zipped));

		description = sb.toString();
		cache = ScenarioCache.getInstance();
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name, int btsId, int retries, int timeout, 
							long startdelay, long stopdelay, float threshold, 
							long pollInterval, Boolean zipped, TargetType target)
	{
		this(conn,controller,name, btsId, retries, timeout, 
								startdelay, stopdelay, threshold, 
								pollInterval, zipped);
		this.target = target;
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							 int btsId, int retries, int timeout,
							 long startdelay, long stopdelay, String name)
	{
		init(conn, controller, name, btsId, timeout);
		StringBuffer sb = new StringBuffer();
		sb.append(formatField(TEXTS[51], Integer.valueOf(btsId)));
		sb.append(formatField(TEXTS[50], Integer.valueOf(retries)));
		sb.append(formatField(TEXTS[48], Integer.valueOf(timeout)));
		sb.append(formatField(TEXTS[47], Long.valueOf(startdelay)));
		sb.append(formatField(TEXTS[49], Long.valueOf(stopdelay)));

		description = sb.toString();
		cache = ScenarioCache.getInstance();
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
			 int btsId, int retries, int timeout,
			 long startdelay, long stopdelay, String name, TargetType target)
	{
		this(conn, controller, btsId, retries, timeout, startdelay, stopdelay, name);
		this.target = target;
	}
	
	
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
				String name, int btsId, int retries, int timeout, 
				long startdelay, long stopdelay, long pollInterval,
				Boolean zipped)
	{
		init(conn, controller, name, btsId, timeout);
		StringBuffer sb = new StringBuffer();
		sb.append(formatField(TEXTS[10], Integer.valueOf(btsId)));
		sb.append(formatField(TEXTS[12], Integer.valueOf(retries)));
		sb.append(formatField(TEXTS[11], Integer.valueOf(timeout)));
		sb.append(formatField(TEXTS[14], Long.valueOf(startdelay)));
		sb.append(formatField(TEXTS[9], Long.valueOf(stopdelay)));
		sb.append(formatField(TEXTS[13], Long.valueOf(pollInterval)));
		sb.append(formatOptional(zipped));
		description = sb.toString();
		cache = ScenarioCache.getInstance();
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name, int btsId, int retries, int timeout, 
							long startdelay, long stopdelay, long pollInterval,
							Boolean zipped, TargetType target)
	{
		this(conn,controller,name, btsId, retries, timeout, 
								startdelay, stopdelay, pollInterval, zipped);
		
		this.target = target;
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							  String name,int btsId,String fileName)
	{
		// Delegates with retries -1, which reaches the eight-argument constructor with timeout -1
		// and swFile null. Each of those values is a sentinel that leaves its field out, so the
		// description holds only btsId and fileName.
		this(conn, controller, name, btsId, fileName, -1);
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
			  String name,int btsId,String fileName, TargetType target)
	{
		this(conn, controller, name, btsId, fileName, -1);
		this.target = target;
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							  String name,int btsId,String fileName, int retries)
	{
		this(conn, controller, name, btsId, fileName, retries, -1, null);
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
			  String name,int btsId,String fileName, int retries, TargetType target)
	{
		this(conn, controller, name, btsId, fileName, retries, -1, null);
		this.target = target;
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
			  String name,int btsId,String fileName, int retries, int timeout, String swFile)
	{
		// init always receives -1 here, so the timeout parameter only shows up in the description
		// and never arms the timer in scheduleTimeout.
		init(conn, controller, name, btsId, -1);
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(formatField(TEXTS[55], Integer.valueOf(btsId)));
			sb.append(formatField(TEXTS[56], fileName));
			// A value of -1 means "not given". For example, retries 5 adds a retries field, while
			// retries -1 adds nothing.
			if (retries != -1){
				sb.append(formatField(TEXTS[54], Integer.valueOf(retries)));
			}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}
		try {
			if (timeout != -1){
				sb.append(formatField(TEXTS[53], Integer.valueOf(timeout)));
			}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}
		try {
			if (swFile != null){
				sb.append(formatField(TEXTS[52], swFile));
			}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}

		description = sb.toString();
		cache = ScenarioCache.getInstance();
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name,int btsId,String fileName,
							int retries, int timeout, String swFile, TargetType target)
	{
		this(conn, controller, name, btsId, fileName, retries, timeout, swFile);
		this.target = target;
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name,int btsId,int retries,
							int timeout, long startdelay, long stopDelay,
							int chunks, String fileName, Boolean zipped)
	{
		
		init(conn, controller, name, btsId, timeout);
		StringBuffer sb = new StringBuffer();
		sb.append(formatField(TEXTS[46], Integer.valueOf(btsId)));
		sb.append(formatField(TEXTS[45], Integer.valueOf(retries)));
		sb.append(formatField(TEXTS[41], Integer.valueOf(timeout)));
		sb.append(formatField(TEXTS[42], Long.valueOf(startdelay)));
		sb.append(formatField(TEXTS[44], Long.valueOf(stopDelay)));
		sb.append(formatField(TEXTS[40], Integer.valueOf(chunks)));
		sb.append(formatField(TEXTS[43], fileName));
		sb.append(formatOptional(zipped));
		
		description = sb.toString();
		cache = ScenarioCache.getInstance();
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
			String name,int btsId,int retries,int timeout,
			long startdelay, long stopDelay,int chunks, 
			String fileName, Boolean zipped, TargetType target)
	{
		this (conn, controller,name, btsId, retries, timeout,
				startdelay, stopDelay,chunks,fileName,zipped);
		this.target = target;
	}
	 
	public ConnectionScenario(BtsConnection conn, BtsController controller,
							String name,int btsId,int retries,
							int timeout, long startdelay, long stopDelay,
							long polldelay, int chunks, String fileName,Boolean zipped)
	{
		init(conn, controller, name, btsId, timeout);
		
		StringBuffer sb = new StringBuffer();
		sb.append(formatField(TEXTS[30], Integer.valueOf(btsId)));
		sb.append(formatField(TEXTS[34], Integer.valueOf(retries)));
		sb.append(formatField(TEXTS[28], Integer.valueOf(timeout)));
		sb.append(formatField(TEXTS[32], Long.valueOf(startdelay)));
		sb.append(formatField(TEXTS[33], Long.valueOf(stopDelay)));
		sb.append(formatField(TEXTS[27], Long.valueOf(polldelay)));
		sb.append(formatField(TEXTS[29], Integer.valueOf(chunks)));
		sb.append(formatField(TEXTS[31], fileName));
		sb.append(formatOptional(zipped));
		
		description = sb.toString();
		cache = ScenarioCache.getInstance();
	}
	
	public ConnectionScenario(BtsConnection conn, BtsController controller,
			String name,int btsId,int retries,
			int timeout, long startdelay, long stopDelay,
			long polldelay, int chunks, String fileName,
			Boolean zipped, TargetType target)
	{

		this(conn, controller, name, btsId, retries, timeout,
				startdelay, stopDelay, polldelay,chunks, fileName, zipped);
		this.target = target;
	}
	
	/**
	 * Wraps the value between an opening part and a closing part, and each of the two parts
	 * repeats the field name. For example, name "n" and value 7 yield TEXTS[24] + "n" + "7" +
	 * TEXTS[23] + "n". The value is rendered through StringBuilder.append(Object), so a null value
	 * becomes the text "null".
	 */
	protected String formatField(String name, Object value)
	{
		return new StringBuilder(TEXTS[24]).append(name).append("").
				append(value).append(TEXTS[23]).append(name).append("").
				toString();
	}
	
	protected String getDescription() { return description; }
	
	protected String formatOptional(Boolean optional)
	{
		String res = "";
		if (optional != null) {
			res = formatField(TEXTS[15], optional);
		}
		return res;
	}
	
	/**
	 * Starts at -1, and init overwrites it with the constructor's timeout. Only a positive value
	 * causes scheduleTimeout to arm the timer.
	 */
	private int timeoutSeconds = -1;
	ActionListener timeoutListener = null;
	/**
	 * Set by start before the worker thread is created, so a second call to start throws
	 * IllegalStateException instead of launching a second run.
	 */
	boolean started = false;
	private Logger log;
	private TargetType target = TargetType.BTS;
	int scenarioId;
	/**
	 * Becomes true once cancel has pushed the configuration. receiveLoop acts on state and error
	 * messages only while it is true, and an error message clears it again.
	 */
	boolean sentToBts = false;
	/**
	 * Has two parties: the thread blocked in runScenario after an accepting reply, and the thread
	 * that runs cleanup. Being cyclic, it resets after each trip.
	 */
	private CyclicBarrier barrier;
	private ListenerRegistry registry;
	/**
	 * Ensures that repeated cancel or execute calls start at most one MonitorThread per instance.
	 */
	protected boolean monitorStarted;
	/**
	 * Chooses the message type that cancel sends: DeferredStatusMessage when true, plain
	 * ConfigFlags otherwise.
	 */
	private boolean extended;
	private static final String[] TEXTS = new String[57];

	static {
		// Fills all 57 slots once at class load. Code elsewhere in the class indexes this array
		// directly, so any index used must stay below its length.
		for (int idx = 0; idx < TEXTS.length; idx++) {
			TEXTS[idx] = decode("");
		}
	}

	/** Reverses the XOR scrambling (five-byte repeating key) of the embedded strings. */
	private static String decode(String encoded)
	{
		// Works on a copy of the characters. The character at index i is combined with the key for
		// i mod 5, so index 7 takes the case 2 key and index 10 takes the case 0 key.
		char[] chars = encoded.toCharArray();
		for (int idx = 0; idx < chars.length; idx++) {
			int key;
			switch (idx % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 55;
				break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}
	
	private void init(BtsConnection conn, BtsController controller,
			String name, int btsId, int timeout)
	{
		// Created here rather than at the field declaration, so every constructor path gets a
		// fresh two-party barrier before any thread can use it.
		barrier = new CyclicBarrier(2);
		log = Logger.getLogger(getClass());
		connection = conn;
		this.controller = controller;
		this.name = name;
		this.btsId = btsId;
		timeoutSeconds = timeout;
		// Registers this object on the connection. cleanup undoes the registration, but only on
		// the paths that reach cleanup.
		conn.addConnectionInfoListener(this);
		registry = ListenerRegistry.getInstance();
		timeoutListener = new TimeoutTask(this);
	}

	/**
	 * Throws IllegalStateException on a repeated call; otherwise it returns at once and the
	 * scenario continues on the StartThread.
	 */
	@Override
	public void start()
	{
		try {
			log.debug(TEXTS[25]);
			if (started) {
				throw new IllegalStateException(TEXTS[26]);
			}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}
		started = true;
		WorkerThread thread = new StartThread(this);
		thread.start();
	}
	
	protected Object runScenario()
	{
		boolean res = false;
		try {
			log.debug(TEXTS[18]);
			// When a snapshot is active, the BTS is never contacted. The controller receives code
			// 85, and this is the only path where the result is true.
			if (CoreAssetFactory.isSnapshotActive() == true)
			{
				log.debug(TEXTS[16]);
				controller.sendCommand(name, btsId, 85);
				res = true;
			} 
			else 
			{
				// The scenario id obtained here keys the reply wait, the registry entry, the cache
				// entry and the later cleanup, so it must be set before scheduleTimeout or
				// receiveLoop uses it.
				scenarioId = connection.createScenario();
				ScenarioStartMessage msg = new ScenarioStartMessage(scenarioId, name, description, target);
				connection.sendToBTS(msg);
				// Waits up to 200000 ms, that is 200 seconds, for a reply to this scenario id.
				BtsMessage scenarioMsg = connection.receiveFromBTS(scenarioId, 200000L);
				if ((scenarioMsg instanceof ScenarioReplyMessage))
				{
					ScenarioReplyMessage rsp = (ScenarioReplyMessage)scenarioMsg;
					try {
						// Status 34 means the BTS accepted the scenario. Any other status is
						// mapped to a controller code by reportState, and the method then returns
						// false without blocking.
						if (rsp.getStatus() != 34)
						{
							reportState(rsp.getStatus());
							
						} else {
							scheduleTimeout();
							// Blocks this thread until a second thread reaches awaitBarrier
							// through cleanup, either from receiveLoop on a final state or a
							// missing message, or from abort.
							awaitBarrier();
						}
					}
					catch (IllegalStateException ise) {
						throw ise;
					}
				}
				else if ((scenarioMsg instanceof ErrorMessage))
				{
					try {
						controller.sendCommand(name, btsId, 68);
					}
					catch (IllegalStateException ise) {
						throw ise;
					}
					
				}
				else {
					log.error(TEXTS[17]);
					controller.fail(28);
				}
			}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}
		return Boolean.valueOf(res);
	}
	
	/**
	 * Maps a non-accepting reply status to a controller code, for example 58 to 10 and 105 to 15.
	 * Any unlisted status, such as 99, sends -1.
	 */
	private void reportState(int state)
	{
		try {
		switch (state)
		{
		case 42:
			controller.sendCommand(name, btsId, 6);
			break;
		case 58:
			controller.sendCommand(name, btsId, 10);
			break;
		case 59:
			controller.sendCommand(name, btsId, 11);
			break;
		case 105:
			controller.sendCommand(name, btsId, 15);
			break;
		case 106:
			controller.sendCommand(name, btsId, 16);
			break;
		case 107:
			controller.sendCommand(name, btsId, 17);
			break;
		case 108:
			controller.sendCommand(name, btsId, 18);
			break;
		case 60:
			controller.sendCommand(name, btsId, 12);
			break;
		case 61:
			controller.sendCommand(name, btsId, 13);
			break;
		case 62:
			controller.sendCommand(name, btsId, 14);
			break;
		default:
			controller.sendCommand(name, btsId, -1);
			
		}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}
	}
	
	/**
	 * Must run after scenarioId is set. It registers this scenario in the registry, sends code 1,
	 * and caches a BtsTestConfig that cancel later looks up by btsId and name.
	 */
	protected void scheduleTimeout()
	{
		registry.register(this, scenarioId);
		controller.sendCommand(name, btsId, 1);
		BtsTestConfig cfg = new BtsTestConfig(name,scenarioId, true, btsId);
		try {
			cache.add(cfg);
			// A timeout of 0 or -1 skips the timer entirely. A value of 30, for example, schedules
			// the timeout listener after 30 * 1000 = 30000 ms.
			if (timeoutSeconds > 0) {
				TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * millisPerSecond);
			}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}
	}
	
	/**
	 * Pushes the cached configuration to the BTS instead of stopping anything. It does nothing and
	 * returns true when no config is cached for this btsId and name.
	 */
	@Override
	public boolean cancel()
	{
		boolean res = true;
		try {
			if (cache.find(btsId, name) != null)
			{
				BtsTestConfig cfg = cache.find(btsId, name);
				// Returns false only if the entry disappears between the two lookups.
				if (cfg == null) return false;
				ConfigFlags msg = null;
				if (isExtended()){
					msg = new DeferredStatusMessage(cfg.getContent(),name,target,btsId);
				}
				else
					msg = new ConfigFlags(cfg.getContent(),name, target);
				try {
					connection.sendToBTS(msg);
					sentToBts = true;
					if (!monitorStarted){
						startMonitor();
						monitorStarted = true;
					}
				}
				catch (IllegalStateException e) {
					throw e;
				}
			}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}
		return res;
	}
	
	/**
	 * Starts a MonitorThread for this scenario. cancel calls it only once, guarded by
	 * monitorStarted.
	 */
	private void startMonitor()
	{
		WorkerThread thread = new MonitorThread(this);
		thread.start();
	}
	
	/**
	 * Loops until one of three things happens: a final state, a missing message, or an exception.
	 * A state or error message that arrives while sentToBts is false is skipped, as is any other
	 * message type, and the loop simply waits again.
	 */
	protected void receiveLoop()
	{
		BtsMessage msg = null;
		while (true) {
			msg = connection.receiveFromBTS(scenarioId, 200000L);
			if ((msg instanceof AssetStateMessage) && (sentToBts)) {
				int stateId = ((AssetStateMessage)msg).getState();
				try {
					// The registry is notified before the controller, and both are notified before
					// the final-state check, so listeners also see states 34 and 39.
					registry.notifyStatus(scenarioId, stateId);
					reportSessionEvent(stateId);
				}
				catch (IllegalStateException ise) {
					throw ise;
				}
				switch (stateId)
				{
				case 34 :
				case 39 :
					cleanup();
					return;
				}
				continue;
			}
			try {
				if ((msg instanceof ErrorMessage) && (sentToBts))
				{
					// After an error, sentToBts is cleared, so later state and error messages are
					// ignored until cancel pushes the configuration again.
					controller.sendCommand(btsId, 68);
					sentToBts = false;
					continue;
				}
			}
			catch (IllegalStateException ise) {
				throw ise;
			}
			// A null message sends code 1 and ends the monitor through cleanup, which also
			// releases the thread waiting in runScenario.
			if (msg == null)
			{
				controller.sendCommand(btsId, 1);
				cleanup();
				return;
			}
		}
	}
	
	/**
	 * Maps a state from the monitor loop to a controller code without the scenario name. It
	 * differs from reportState: 34 maps to 1 and 39 to 2, while 42, 60, 61 and 62 fall to the
	 * default and send -1.
	 */
	private void reportSessionEvent(int event)
	{
		try {
		switch (event)
		{
		case 34 :
			controller.sendCommand(btsId, 1);
			break;
		case 39 :
			controller.sendCommand(btsId, 2);
			break;
		case 58 :
			controller.sendCommand(btsId, 10);
			break;
		case 59 :
			controller.sendCommand(btsId, 11);
			break;
		case 105 :
			controller.sendCommand(btsId, 15);
			break;
		case 106 :
			controller.sendCommand(btsId, 16);
			break;
		case 107 :
			controller.sendCommand(btsId, 17);
			break;
		case 108 :
			controller.sendCommand(btsId, 18);
			break;
		default: 
			controller.sendCommand(btsId, -1);
		}
		}
		catch (IllegalStateException ise) {
			throw ise;
		}
	}
	
	/**
	 * Removes the cache entry, deletes the scenario on the connection, and detaches the listener
	 * before waiting on the barrier. If no other thread waits on the barrier, the caller stays
	 * blocked here.
	 */
	private void cleanup()
	{
		cache.remove(scenarioId);
		connection.deleteScenario(scenarioId);
		connection.removeConnectionInfoListener(this);
		awaitBarrier();
	}
	
	/**
	 * Converts both checked barrier exceptions into the unchecked IllegalThreadStateException, so
	 * callers need no throws clause. The original cause is not attached.
	 */
	private void awaitBarrier()
	{
		try {
			barrier.await();
			return;
		}
		catch (InterruptedException e)
		{
			throw new IllegalThreadStateException();
		}
		catch (BrokenBarrierException e)
		{
			throw new IllegalThreadStateException();
		}
	}

	public TargetType getTarget() {
		return target;
	}

	public void setTarget(TargetType target) {
		this.target = target;
	}
	
	/**
	 * Sends code 1 and then runs cleanup, so the caller blocks until the thread waiting in
	 * runScenario, or another cleanup, reaches the barrier.
	 */
	public void abort(){
		controller.sendCommand(btsId, 1);
		cleanup();
	}

	/**
	 * Takes the same path as cancel, pushing the cached configuration and starting the monitor on
	 * first use; the boolean result is discarded.
	 */
	@Override
	public void execute() {
		cancel();
	}

	public boolean isExtended() {
		return extended;
	}

	/**
	 * Takes effect on the next cancel or execute call, since the message type is chosen only when
	 * cancel builds the message.
	 */
	public void setExtended(boolean extended) {
		this.extended = extended;
	}
	

}
