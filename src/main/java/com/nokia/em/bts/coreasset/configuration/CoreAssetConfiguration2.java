/*
 * Holds one unit's configuration record (priority, number, index, name, three type codes, a flag
 * list and an id list) and renders it as an XML element through buildNode. Each instance runs in
 * one of two modes set by the base class's writable flag. A read-only instance can start upload
 * and download tasks and hand out writable copies. A writable copy accepts edits to its cells and
 * relation. bind refreshes an instance from another of the same class, and cells count as linked
 * when the site registry returns this exact object for the unit's priority.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration2 extends AbstractConfiguration implements UnitData {
    Logger logger = Logger.getLogger(getClass());
    private int index;
    private String name;
    private int number;
    protected static final String textKey01, textKey02, textKey03, textKey04, textKey05, textKey06, textKey07, textKey08, textKey09, textKey10,
        textKey11, textKey12, textKey13, textKey14, textKey15, textKey16, textKey17, textKey18, textKey19;
    private List<CellEntry> cells;
    private int primaryType;
    private int secondaryType;
    private int tertiaryType;
    private ChildItem relation;
    private List<Integer> flags;
    private List<Integer> ids;
    /**
     * Callers read this label table by fixed position: buildNode, elementName, the default name
     * and the error messages each use a set index. Reordering the entries changes the XML tags and
     * messages.
     */
    private static final String labels[];

    static {
        textKey10 = decode("");
        textKey17 = decode("");
        textKey06 = decode("");
        textKey01 = decode("");
        textKey03 = decode("");
        textKey11 = decode("");
        textKey09 = decode("");
        textKey18 = decode("");
        textKey15 = decode("");
        textKey12 = decode("");
        textKey07 = decode("");
        textKey14 = decode("");
        textKey16 = decode("");
        textKey02 = decode("");
        textKey08 = decode("");
        textKey13 = decode("");
        textKey19 = decode("");
        textKey04 = decode("");
        textKey05 = decode("");
        String as[] = new String[37];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        as[7] = decode("");
        as[8] = decode("");
        as[9] = decode("");
        as[10] = decode("");
        as[11] = decode("");
        as[12] = decode("");
        as[13] = decode("");
        as[14] = decode("");
        as[15] = decode("");
        as[16] = decode("");
        as[17] = decode("");
        as[18] = decode("");
        as[19] = decode("");
        as[20] = decode("");
        as[21] = decode("");
        as[22] = decode("");
        as[23] = decode("");
        as[24] = decode("");
        as[25] = decode("");
        as[26] = decode("");
        as[27] = decode("");
        as[28] = decode("");
        as[29] = decode("");
        as[30] = decode("");
        as[31] = decode("");
        as[32] = decode("");
        as[33] = decode("");
        as[34] = decode("");
        as[35] = decode("");
        as[36] = decode("");
        labels = as;
    }

    // Reverses the XOR applied to the stored string literals.
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its position modulo 5. Positions 0 and 5
        // share key 120, positions 1 and 6 share 32, and so on. Applying the same XOR a second
        // time restores the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 120;
                break;
            case 1:
                key = 32;
                break;
            case 2:
                key = 7;
                break;
            case 3:
                key = 125;
                break;
            default:
                key = 24;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so equal labels share one String object.
        return new String(chars).intern();
    }

    public CoreAssetConfiguration2(ConfigurationContainer container) {
        // Uses -1 for priority, number, index and all three type codes, and takes the name from
        // labels[35]. It does not call setWritable and leaves cells null.
        this(container, -1, -1, -1, labels[35], -1, -1, -1);
    }

    public CoreAssetConfiguration2(ConfigurationContainer container, int priority, int number, int index, String name, int primaryType, int secondaryType, int tertiaryType) {
        super(container, priority, 14);
        this.number = number;
        this.index = index;
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.tertiaryType = tertiaryType;
        // Only flags and ids start as empty lists here. Cells stays null, so each constructor that
        // allows cell edits creates its own list.
        flags = new ArrayList<>(20);
        ids = new ArrayList<>(10);
    }

    private CoreAssetConfiguration2(UnitData unitData) {
        // This is the snapshot built by copy. It carries only the scalar fields and has a null
        // container. Flags and ids start empty, and relation is null.
        this(null, unitData.getPriority(), unitData.getNumber(), unitData.getIndex(), unitData.getName(), unitData.getPrimaryType(), unitData.getSecondaryType(), unitData.getTertiaryType());
        setWritable(true);
        cells = new ArrayList<>();
    }

    public CoreAssetConfiguration2(String name, int index) {
        // Builds a blank writable record with the given name and index. All other fields keep the
        // -1 defaults.
        this(((ConfigurationContainer) (null)));
        logger = Logger.getLogger(getClass());
        setName(name);
        setIndex(index);
        cells = new ArrayList<>();
        setWritable(true);
    }

    @Override
    protected final Node buildNode(Document document) {
        // Child order is fixed: priority, number, index and name, then the secondary, primary and
        // tertiary type names, then the flags element. The type codes pass through elementName, so
        // the XML holds labels rather than raw codes.
        Element element = document.createElement(labels[20]);
        element.appendChild(appendValueElement(document, labels[26], Integer.valueOf(getPriority())));
        element.appendChild(appendValueElement(document, labels[28], Integer.valueOf(getNumber())));
        element.appendChild(appendValueElement(document, labels[23], Integer.valueOf(getIndex())));
        element.appendChild(appendValueElement(document, labels[22], getName()));
        element.appendChild(appendValueElement(document, labels[25], elementName(secondaryType)));
        element.appendChild(appendValueElement(document, labels[21], elementName(primaryType)));
        element.appendChild(appendValueElement(document, labels[24], elementName(tertiaryType)));
        // Only flag codes 45 and 44 are rendered, each as an empty child element. Other flag codes
        // are left out, and the flags element is appended even when it has no children.
        Element flagsElement = document.createElement(labels[19]);
        if (hasFlag(45))
            flagsElement.appendChild(document.createElement(labels[27]));
        if (hasFlag(44))
            flagsElement.appendChild(document.createElement(labels[18]));
        element.appendChild(flagsElement);
        return element;
    }

    protected static final String elementName(int i) {
        // Codes not listed, including the -1 default, fall through to labels[6]. For example, a
        // primaryType of 28 writes labels[1].
        switch (i) {
        case 55:
            return labels[7];

        case 57:
            return labels[0];

        case 52:
            return labels[8];

        case 53:
            return labels[4];

        case 58:
            return labels[5];

        case 54:
            return labels[3];

        case 45:
            return labels[2];

        case 44:
            return labels[11];

        case 28:
            return labels[1];

        case 62:
            return labels[9];

        case 27:
            return labels[10];
        }
        return labels[6];
    }

    protected final void setPrimaryType(int i) {
        primaryType = i;
    }

    protected final void setSecondaryType(int i) {
        secondaryType = i;
    }

    protected final void addFlag(int i) {
        // Duplicates are allowed. Because hasFlag only tests presence, adding the same code twice
        // changes nothing in the XML.
        flags.add(Integer.valueOf(i));
    }

    protected final void setIndex(int i) {
        index = i;
    }

    protected final void setNumber(int i) {
        number = i;
    }

    protected final void setTertiaryType(int i) {
        tertiaryType = i;
    }

    protected final void addId(int i) {
        Integer integer = Integer.valueOf(i);
        // Keeps ids unique, so adding 7 twice leaves a single 7.
        if (!ids.contains(integer))
            ids.add(integer);
    }

    protected final void removeId(int i) {
        // Boxing makes this remove by value, not by position. For example, removeId(2) on [5, 2]
        // leaves [5].
        ids.remove(Integer.valueOf(i));
    }

    @Override
    protected final void bind(ConfigEvent event) {
        try {
            // Copies the three types, index, number, flags and params from the other instance.
            // Name, ids, cells and relation are left unchanged. Flags gets its own list, so later
            // edits on either side stay separate.
            if (event instanceof CoreAssetConfiguration2 && event != null) {
                CoreAssetConfiguration2 other = (CoreAssetConfiguration2)event;
                setPrimaryType(other.getPrimaryType());
                setSecondaryType(other.getSecondaryType());
                setIndex(other.getIndex());
                setNumber(other.getNumber());
                flags = new ArrayList<>(other.flags);
                tertiaryType = other.getTertiaryType();
                replaceParams(other.getParams());
                return;
            }
        }
        catch (Exception exception) {
            // An exception is logged and swallowed, and any fields set before it stay updated.
            logger.error(exception);
            return;
        }
        // Any event that is not this class ends here. It is logged behind the labels[32] prefix
        // and otherwise ignored.
        logger.error((new StringBuilder(labels[32])).append(event).toString());
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final int getNumber() {
        return number;
    }

    @Override
    public final List<Integer> getIds() {
        // Returns the live list, so a caller's changes alter this record.
        return ids;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public void startUpload(ConfigurationCallback callback) {
        // Uploads and downloads run only on read-only instances. A writable copy throws before any
        // task starts.
        if (isWritable())
            throw new UnsupportedOperationException(labels[15]);
        (new UploadTask(this, callback)).start();
    }

    @Override
    public void startDownload(ConfigurationCallback callback) {
        if (isWritable())
            throw new UnsupportedOperationException(labels[36]);
        (new DownloadTask(this, callback)).start();
    }

    @Override
    public final boolean hasFlag(int i) {
        return flags.contains(Integer.valueOf(i));
    }

    @Override
    public final int getSecondaryType() {
        return secondaryType;
    }

    @Override
    public final int getPrimaryType() {
        return primaryType;
    }

    @Override
    public final int getTertiaryType() {
        return tertiaryType;
    }

    @Override
    public UnitData copy() {
        // Only read-only instances can be copied, so a copy cannot itself be copied.
        if (isWritable())
            throw new UnsupportedOperationException(labels[29]);
        else
            return new CoreAssetConfiguration2(this);
    }

    @Override
    public void setCells(List<CellEntry> list) {
        if (!isWritable())
            throw new UnsupportedOperationException(labels[16]);
        // Stores the caller's list itself, so the caller's later changes show up here. A null is
        // logged and the current list is kept.
        if (null != list)
            cells = list;
        else
            logger.error(labels[17]);
    }

    @Override
    public void addCell(CellEntry cell) {
        if (!isWritable())
            throw new UnsupportedOperationException(labels[34]);
        if (null != cell)
            cells.add(cell);
        else
            logger.error(labels[33]);
    }

    @Override
    public void removeCell(CellEntry cell) {
        if (!isWritable()) {
            throw new UnsupportedOperationException(labels[13]);
        } else {
            // Removal uses the list's equality test. A cell that is not present leaves the list
            // unchanged.
            cells.remove(cell);
            return;
        }
    }

    @Override
    public void removeCellById(int i) {
        if (!isWritable())
            throw new UnsupportedOperationException(labels[12]);
        else
            removeCell(findCellById(i));
    }

    @Override
    public CellEntry findCellById(int i) {
        CellEntry cell = SiteRegistry.getSite().getCell(i);
        // The test compares identity. A cell is linked only if the registry hands back this exact
        // object for our priority, and an equal copy does not count.
        return cell.getUnitData(getPriority()) != this ? null : cell;
    }

    @Override
    public List<CellEntry> getLinkedCells() {
        List<CellEntry> arraylist = new ArrayList<>();
        // Scans every cell on the site with the same identity test, building a new list on each
        // call.
        for (Iterator iterator = SiteRegistry.getSite().getCells().iterator(); iterator.hasNext();) {
            CellEntry cell = (CellEntry)iterator.next();
            if (cell.getUnitData(getPriority()) == this)
                arraylist.add(cell);
        }

        return arraylist;
    }

    @Override
    public void setRelation(ChildItem child) {
        if (!isWritable())
            throw new UnsupportedOperationException(labels[31]);
        if (null != child)
            relation = child;
        else
            logger.error(labels[30]);
    }

    @Override
    public ChildItem getRelation() {
        // A read-only instance looks its relation up in the registry by number. A writable one
        // returns whatever setRelation stored.
        return !isWritable() ? SiteRegistry.getSite().getChildItem(getNumber()) : relation;
    }

    @Override
    public void clearAll() {
        if (!isWritable())
            throw new UnsupportedOperationException(labels[14]);
        // Clears only the relation and cells. The scalar fields, flags and ids are kept.
        relation = null;
        cells.clear();
    }

    @Override
    public Object getData() {
        // Returns a writable snapshot through copy, so it throws on a writable instance just as
        // copy does.
        return copy();
    }

}
