/*
 * Holds one core asset's configuration: numeric parameters, a label, an int value array, and the
 * ids of its cells and carriers. It serializes these into a DOM element through buildNode. An
 * instance works in one of two modes chosen by isWritable. A read-only instance resolves its id
 * lists against the global SiteRegistry site and can launch start or stop scenario tasks. A
 * writable copy, made by copy() or the int constructor, edits object lists of cells and carriers
 * directly and sends change notifications. All message texts, element names and code names come
 * from tables filled by the static initializer before any instance exists.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>CoreAssetConfiguration</p>
 * Configuration element class for CoreAsset related parameters.
 */
public class CoreAssetConfiguration extends AbstractConfiguration implements CompletionListener {
	/**
	 * These constants are filled by decode in the static initializer; protected gives subclasses
	 * and the package access to them.
	 */
	protected static final String TEXT_ALPHA;
	protected static final String TEXT_BETA;
	protected static final String TEXT_GAMMA;
	protected static final String TEXT_DELTA;
	protected static final String TEXT_EPSILON;
	protected static final String TEXT_ZETA;
	protected static final String TEXT_ETA;
	protected static final String TEXT_THETA;
	protected static final String TEXT_IOTA;
	protected static final String TEXT_KAPPA;
	protected static final String TEXT_LAMBDA;
	protected static final String TEXT_MU;
	protected static final String TEXT_NU;
	protected static final String TEXT_XI;
	protected static final String TEXT_OMICRON;
	protected static final String TEXT_PI;
	protected static final String TEXT_RHO;
	protected static final String TEXT_SIGMA;
	protected static final String TEXT_TAU;
	protected static final String TEXT_UPSILON;
	protected static final String TEXT_PHI;

	/**
	 * Ids of cells this configuration targets, held in a Vector and locked by every reader.
	 * addCellId keeps it free of duplicates, and read-only lookups resolve cells through it.
	 */
	private List<Integer> cellIds;

	/**
	 * Ids of carriers, kept the same way as cellIds and resolved against the global site by the
	 * read-only carrier lookups.
	 */
	private List<Integer> carrierIds;
	private int lowerBound;
	private int upperBound;
	private int gain;
	private int mode2;
	private int count;
	private int limit;
	private String label;
	private int[] values;

	/**
	 * Returned by getSite only when writable; set by setSite and reset to null by clearAll.
	 */
	private Site site;
	/**
	 * The id reported by getId and written by buildNode, so updateConfigId changes both without
	 * touching the id given to the superclass.
	 */
	private int keyid;
	private ConfigNodeApi router;
	/**
	 * Object lists used by the writable branches. They are non-null only on instances built by the
	 * copy constructor or the int constructor.
	 */
	private List<ChildItem> cells;
	private List<CoreAssetSettings> carriers;

	/** logger. */
	Logger log;

	/**
	 * 48 decoded texts looked up by index: exception and log messages, XML element names, the
	 * default label and the names returned by codeName.
	 */
	private static final String[] strings;

	/**
	 * Creates a configuration with default values.
	 *
	 * @param cc configuration container
	 */
	public CoreAssetConfiguration(final ConfigurationContainer cc) {
		// Every numeric parameter starts at -1, the id included, and the label starts at the
		// default text in strings[25].
		this(cc, -1, -1, -1, -1, strings[25], -1, -1);
	}


	/**
	 * Main constructor: it passes the id and 5 to the superclass, sets priority and mode2 to -1
	 * and creates empty synchronized id lists.
	 */
	public CoreAssetConfiguration(final ConfigurationContainer c, final int id, final int lowerBound, final int upperBound, final int gain, final String label, final int count, final int limit) {
		super(c, id, 5);
		storePriority(-1);
		this.setMode2(-1);
		keyid = id;

		log = Logger.getLogger(this.getClass());
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.gain = gain;
		this.cellIds = new Vector<Integer>();
		this.carrierIds = new Vector<Integer>();
		this.label = label;
		this.count = count;
		this.limit = limit;
		// An empty array lets buildNode's value loop run without a null check.
		this.values = new int[0];
	}



	/**
	 * Builds the editable form of another configuration by copying its scalar values, router and
	 * mode2 through its getters. The new cell and carrier lists start empty and are not filled
	 * from the source's ids.
	 */
	private CoreAssetConfiguration(final CompletionListener cc) {
		this(null, cc.getId(), cc.getLowerBound(), cc.getUpperBound(), cc.getGain(), cc.getLabel(), cc.getCount(), cc.getLimit());

		this.setValues(cc.getValues());
		this.setRouter(cc.getRouter());
		this.setLabel(cc.getLabel());
		this.setMode2(cc.getMode2());

		this.carriers = new ArrayList<CoreAssetSettings>();
		cells = new ArrayList<ChildItem>();

        // Turns on the writable branches, so startScenario, stopScenario and copy now throw on
        // this instance while addCell, addCarrier and the update methods become allowed.
        this.setWritable(true);
	}

	/**
	 * @param coreAssetId the coreAssetId to target with this configuration
	 */
	public CoreAssetConfiguration(final int coreAssetId) {
		// Starts from all defaults, then replaces the -1 id with the target id and makes the
		// object lists so the instance can be edited.
		this((ConfigurationContainer) null);
		this.keyid = coreAssetId;
		this.carriers = new ArrayList<CoreAssetSettings>();
		this.cells = new ArrayList<ChildItem>();

		this.setWritable(true);
	}


	/**
	 * Emits children in a fixed order: id, lowerBound, mode2, upperBound, gain, label, count,
	 * limit, then the value list. The four code fields go through codeName, so -1 is written as
	 * the default name. Values {3, 7} give two child elements with texts "3" and "7".
	 */
	@Override
	protected final Node buildNode(final Document document) {

		final Element coreasset = document.createElement(strings[32]);
		coreasset.appendChild(appendValueElement(document, strings[31], this.getId()));
		coreasset.appendChild(appendValueElement(document, strings[34], codeName(this.lowerBound)));

		coreasset.appendChild(appendValueElement(document, strings[40], codeName(this.getMode2())));

		coreasset.appendChild(appendValueElement(document, strings[36], codeName(this.upperBound)));

		coreasset.appendChild(appendValueElement(document, strings[30], codeName(this.gain)));

		coreasset.appendChild(appendValueElement(document, strings[38], this.getLabel()));

		coreasset.appendChild(appendValueElement(document, strings[33], this.getCount()));

		coreasset.appendChild(appendValueElement(document, strings[37], this.getLimit()));



		// value list
		final Element valueList = document.createElement(strings[35]);
		// The list element is appended even when values is empty, so the output always contains
		// it.
		coreasset.appendChild(valueList);
		for (int i = 0; i < values.length; i++) {
			valueList.appendChild(document.createElement(strings[39]))
					.appendChild(document.createTextNode(Integer.toString(values[i])));
		}

		return coreasset;
	}

	protected final void setRouter(final ConfigNodeApi router) {
        this.router = router;
    }

    /**
     * Maps twelve known codes to names. Any other value, including the -1 default, falls to
     * strings[12]. For example, 27 gives strings[24] and -1 gives strings[12].
     */
    protected static final String codeName(final int code) {
		switch (code) {
		case 27:
			return strings[24];
		case 28:
			return strings[19];
		case 46:
			return strings[23];
		case 47:
			return strings[22];
		case 48:
			return strings[16];
		case 52:
			return strings[20];
		case 53:
			return strings[13];
		case 54:
			return strings[14];
		case 55:
			return strings[18];
		case 57:
			return strings[15];
		case 58:
			return strings[17];
		case 62:
			return strings[21];
		default:
			return strings[12];
		}
	}

	protected final void setUpperBound(final int upperBound) {
        this.upperBound = upperBound;
    }

	protected final void setLowerBound(final int lowerBound) {
        this.lowerBound = lowerBound;
    }

	protected final void setMode2(final int mode2) {
        this.mode2 = mode2;
    }

	protected final void setGain(final int gain) {
        this.gain = gain;
    }

	protected final void setCellIds(final List<Integer> cellIds) {
        this.cellIds = cellIds;
    }

	protected final void setLabel(final String label) {
        this.label = label;
    }

	protected final void setCount(final int count) {
        this.count = count;
    }

	protected final void setConfigId(final int configId) {
        this.keyid = configId;
    }

	protected final void setLimit(final int limit) {
        this.limit = limit;
    }

	protected final void setValues(final int[] values) {
        this.values = values;
    }


	/**
	 * Polls SiteRegistry every 100 ms until the hardware model reports ready, blocking the calling
	 * thread. An interrupt is only logged and the polling goes on, so the method returns only once
	 * the model is ready.
	 */
	final void waitForHardwareReady() {

		log.debug(strings[46]);
		while (!SiteRegistry.isHWModelReady()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				log.debug(strings[45], e);
			}
		}
		log.debug(strings[44]);

	}


	@Override
	public final ConfigNodeApi getRouter() {
		return router;
	}


	@Override
	public final int getLowerBound() {
		return this.lowerBound;
	}


	@Override
	public final int getUpperBound() {
		return this.upperBound;
	}


	@Override
	public final int getMode2() {
		return this.mode2;
	}


	@Override
	public final int getGain() {
		return this.gain;
	}


	/**
	 * Integer.valueOf plus contains, which uses equals, keeps each id in the list at most once.
	 */
	protected final void addCellId(final int cellId) {
		final Integer key = Integer.valueOf(cellId);
		if (!cellIds.contains(key)) {
			cellIds.add(key);
		}
	}

	protected final void addCarrierId(final int carrierId) {
		final Integer key = Integer.valueOf(carrierId);
		if (!carrierIds.contains(key)) {
			carrierIds.add(key);
		}
	}


	/**
	 * Scans under the list's lock and removes entries equal to the id. The toString and parseInt
	 * round trip gives back the stored int value.
	 */
	protected final void removeCarrierId(final int carrierId) {
		if (carrierIds != null) {
			synchronized (carrierIds) {
				for (int i = 0; i < carrierIds.size(); i++) {

					if (Integer.parseInt(carrierIds.get(i).toString()) == carrierId) {
						carrierIds.remove(i);
					}

				}

			}
		}

	}


	/**
	 * Same removal as removeCarrierId, applied to cellIds under its lock.
	 */
	protected final void removeCellId(final int cellId) {
		if (cellIds != null) {
			synchronized (cellIds) {
				for (int i = 0; i < cellIds.size(); i++) {

					if (Integer.parseInt(cellIds.get(i).toString()) == cellId) {
						cellIds.remove(i);
					}

				}

			}
		}
	}


	/** {@inheritDoc} */
	@Override
	public void startScenario(final ConfigurationCallback cb, final int priority) {
		// Preconditions
		if (isWritable()) {
			// Scenarios can be started only from a read-only instance. The task runs on its own
			// thread, and results reach cb asynchronously.
			throw new UnsupportedOperationException(strings[4]);
		}

		(new StartScenarioTask(this, cb, priority)).start();
	}


	/** {@inheritDoc} */
	@Override
	public void stopScenario(final ConfigurationCallback cb, final int priority) {
		// Preconditions
		if (isWritable()) {
			// Same precondition as startScenario; StopScenarioTask carries out the stop exchange
			// on its own thread.
			throw new UnsupportedOperationException(strings[3]);
		}

		(new StopScenarioTask(this, cb, priority)).start();
	}


	/**
	 * Copies the scalar parameters and the values array from another CoreAssetConfiguration. Ids,
	 * object lists, site, router and keyid are left unchanged. A non-matching event is logged with
	 * strings[8] as a prefix, and getter exceptions are logged rather than rethrown.
	 */
	@Override
	protected final void bind(final ConfigEvent ce) {
		if (ce instanceof CoreAssetConfiguration && ce != null) {
			final CoreAssetConfiguration c = (CoreAssetConfiguration) ce;
			try {
				this.setUpperBound(c.getUpperBound());
				this.setMode2(c.getMode2());
				this.setGain(c.getGain());
				this.setLowerBound(c.getLowerBound());
				this.setLabel(c.getLabel());
				this.setCount(c.getCount());
				this.setLimit(c.getLimit());
				this.setValues(c.getValues());
				this.setLabel(c.getLabel());



			} catch (final Exception e) {
                log.error(e);
			}
		} else {
			log.error(new StringBuilder(strings[8]).append(ce).toString());
		}
	}


	/**
	 * Returns a snapshot taken under the lock, so callers can iterate it without holding the lock;
	 * changes to the result do not reach the field.
	 */
	@Override
	public final List<Integer> getCarrierIds() {
		List<Integer> carrierIdCopy;
		synchronized (carrierIds) {
			carrierIdCopy = new ArrayList<Integer>(carrierIds);
		}
		return carrierIdCopy;
	}


	@Override
	public final List<Integer> getCellIds() {
		final List<Integer> cellIdsCopy;
		synchronized (cellIds) {
			cellIdsCopy = new ArrayList<Integer>(cellIds);
		}
		return cellIdsCopy;
	}


	@Override
	public final int getCount() {
		return this.count;
	}


	@Override
	public final int getLimit() {
		return this.limit;
	}


	@Override
	public final String getLabel() {
		return this.label;
	}


	@Override
	public final int[] getValues() {
		return this.values;
	}


	/** {@inheritDoc} */
	@Override
	public final Site getSite() {
		// Writable copies use their own site, which stays null until setSite; read-only instances
		// always use the global site.
		if (isWritable()) {
			return site;
		}
		return SiteRegistry.getSite();
	}

	@Override
	public final void setSite(final Site site) {
		this.site = site;
	}

	/**
	 * Resolves each id through the site's CellLookup, drops ids that find nothing, then sorts with
	 * the standard cell comparator. For ids [5, 9] where 9 is unknown, the result holds only cell
	 * 5.
	 */
	@Override
	public final List<ChildItem> getCells() {
		final List<ChildItem> cells = new ArrayList<ChildItem>(20);
		CellLookup cr = this.getSite().getCellLookup();
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				final ChildItem cp = cr.findCell(cellIds.get(i).intValue());
				if (cp != null) {
					cells.add(cp);
				}
			}
		}
		Collections.sort(cells, CellComparators.standard());

		return cells;
	}

	/**
	 * Only a read-only instance can be copied, and the copy is writable.
	 */
	@Override
	public CompletionListener copy() {
		if (isWritable()) {
			throw new UnsupportedOperationException(strings[26]);
		}
		return new CoreAssetConfiguration(this);
	}

	/**
	 * No duplicate check is made. Listeners are notified with the cell's priority and 10.
	 */
	@Override
	public void addCell(final ChildItem cell) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[47]);
		}
		cells.add(cell);
		notifyPairChanged(cell.getPriority(), 10);
	}

	/**
	 * A null cell is ignored and no notification is sent.
	 */
	@Override
	public void removeCell(final ChildItem cell) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[41]);
		}
		if (cell != null) {
			cells.remove(cell);
			notifyAllChanged();
		}
	}

	@Override
	public void removeCellById(final int cellId) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[0]);
		}
		// getCell returns null when no cell has the id, and removeCell then does nothing.
		removeCell(getCell(cellId));
	}

	/**
	 * Writable mode searches the cell objects by id. Read-only mode first requires the id to be in
	 * cellIds, then fetches from the global site, which may still return null.
	 */
	@Override
	public ChildItem getCell(final int cellId) {
		if (isWritable()) {
			for (ChildItem cell : cells) {
				if (cell.getId() == cellId) {
					return cell;
				}
			}
			return null;
		}
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				if (cellIds.get(i).intValue() == cellId) {
					return SiteRegistry.getSite().getCellById(cellId);
				}
			}
		}
		return null;
	}

	/**
	 * Always uses the global site, whatever the mode, and returns the first cell from cellIds
	 * whose name equals the argument.
	 */
	@Override
	public ChildItem getCellByName(final String name) {
		Site root = SiteRegistry.getSite();
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				final ChildItem cell = root.getCellById(cellIds.get(i).intValue());
				if (cell != null && cell.getName().equals(name)) {
					return SiteRegistry.getSite().getCellById(cellIds.get(i).intValue());
				}
			}
		}
		return null;
	}

	/**
	 * Writable mode returns the live list itself, so changes by callers affect this configuration.
	 * Read-only mode builds a new list and logs each id the site cannot resolve.
	 */
	@Override
	public List<ChildItem> resolveCells() {
		if (isWritable()) {
			return cells;
		}

		List<ChildItem> targetCells = new ArrayList<ChildItem>();
        Site root = SiteRegistry.getSite();
        synchronized (cellIds) {
            for (int i = 0; i < cellIds.size(); i++) {
                int id = cellIds.get(i).intValue();
                ChildItem cp = root.getCellById(id);
                if (cp != null) {
                    targetCells.add(cp);
                } else {
                    log.debug(new StringBuilder(strings[27]).append(id).append(strings[29]).append(getId())
                        .append(strings[28]).toString());
                }
            }
        }

        return targetCells;
	}

	/**
	 * Same contract as addCell, but notifies with the carrier's priority and 14.
	 */
	@Override
	public void addCarrier(final CoreAssetSettings asset) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[11]);
		}
		carriers.add(asset);
		notifyPairChanged(asset.getPriority(), 14);
	}

	@Override
	public void removeCarrier(final CoreAssetSettings asset) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[10]);
		}
		if (asset != null) {
			carriers.remove(asset);
			notifyAllChanged();
		}
	}

	@Override
	public void removeCarrierById(final int carrierId) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[9]);
		}
		removeCarrier(getCarrier(carrierId));
	}

	/**
	 * Writable mode looks the id up in the global site, then returns that carrier only if the same
	 * object is in carriers. It gives null when either step fails.
	 */
	@Override
	public CoreAssetSettings getCarrier(final int carrierId) {
		if (isWritable()) {
			final CoreAssetSettings carrier = SiteRegistry.getSite().getCarrierById(carrierId);
			return carriers.contains(carrier) ? carrier : null;
		}
		synchronized (carrierIds) {
			for (int i = 0; i < carrierIds.size(); i++) {
				if (carrierIds.get(i).intValue() == carrierId) {
					return SiteRegistry.getSite().getCarrierById(carrierId);
				}
			}
		}
		return null;
	}

	/**
	 * Mirrors resolveCells: writable mode returns the live carriers list, and read-only mode
	 * resolves carrierIds and logs ids that are not found.
	 */
	@Override
	public List<CoreAssetSettings> resolveCarriers() {

		if (isWritable()) {
			return carriers;
		}

		List<CoreAssetSettings> targetCarriers = new ArrayList<CoreAssetSettings>();
        Site root = SiteRegistry.getSite();
        synchronized (carrierIds) {
            for (int i = 0; i < carrierIds.size(); i++) {
                int id = carrierIds.get(i).intValue();

                CoreAssetSettings ap = root.getCarrierById(id);
                if (ap != null) {
                    targetCarriers.add(ap);
                } else {
                    log.debug(new StringBuilder(strings[7]).append(id).append(strings[5]).append(getId())
                        .append(strings[6]).toString());
                }
            }
        }

        return targetCarriers;
	}

	/**
	 * Writable only; listeners are told of the change after count is set.
	 */
	@Override
	public void updateCount(final int count) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[2]);
		}
        this.setCount(count);
        notifyAllChanged();
    }

	/**
	 * Unbinds this configuration from every held cell and carrier before clearing both lists and
	 * the site. Checking cells alone suffices because every constructor shown creates cells and
	 * carriers together.
	 */
	@Override
	public void clearAll() {

		if (cells != null) {
			for (int i = 0; i < cells.size(); i++) {
				cells.get(i).unbind(this);
			}
			cells.clear();
			for (int i = 0; i < carriers.size(); i++) {
				carriers.get(i).unbind(this);
			}
			carriers.clear();
			site = null;
		}

	}

	/**
	 * Changes keyid, so getId, buildNode and toString report the new id afterwards.
	 */
	@Override
	public void updateConfigId(final int configId) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[1]);
		}
        this.setConfigId(configId);
        notifyAllChanged();
    }

	/**
	 * Returns keyid, not the id stored by the superclass constructor.
	 */
	@Override
	public int getId() {
        return keyid;
    }

	@Override
	public String toString() {
                        // Text is a prefix, keyid, a separator, then count.
                        return new StringBuilder(strings[43]).append(keyid).append(strings[42]).append(count).append("").toString();
	}

	/**
	 * Returns copy(), so it throws on a writable instance.
	 */
	@Override
	public Object getData() {
        return copy();
    }

	// XOR-decodes an encoded string with the five-char key
	private static String decode(final String encoded) {
		final char[] key = { 32, 48, 30, 52, 123 };
		final char[] cs = encoded.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] = (char) (cs[i] ^ key[i % 5]);
		}
		return new String(cs).intern();
	}

	static {
		// The TEXT constants are decoded before the table. The block runs at class initialization,
		// before any constructor reads strings[25].
		TEXT_KAPPA = decode("");
		TEXT_TAU = decode("");
		TEXT_PHI = decode("");
		TEXT_BETA = decode("");
		TEXT_NU = decode("");
		TEXT_ALPHA = decode("");
		TEXT_RHO = decode("");
		TEXT_LAMBDA = decode("");
		TEXT_ZETA = decode("");
		TEXT_GAMMA = decode("");
		TEXT_SIGMA = decode("");
		TEXT_ETA = decode("");
		TEXT_IOTA = decode("");
		TEXT_OMICRON = decode("");
		TEXT_THETA = decode("");
		TEXT_MU = decode("");
		TEXT_UPSILON = decode("");
		TEXT_PI = decode("");
		TEXT_XI = decode("");
		TEXT_DELTA = decode("");
		TEXT_EPSILON = decode("");

		final String[] encoded = {
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		// 48 entries match the encoded literals; the class uses indices 0 to 47.
		final String[] ss = new String[48];
		for (int i = 0; i < ss.length; i++) {
			ss[i] = decode(encoded[i]);
		}
		strings = ss;
	}
}
