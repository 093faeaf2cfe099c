/*
 * Holds one configuration node: an id and a name, a list of child items, a list of cell entries,
 * and two sorted sets of integer ids. Every list operation, the lookups included, throws
 * UnsupportedOperationException unless the inherited writable flag is set. Adding an item or
 * entry, and removing a non-null one, reports the change through the inherited notifyPairChanged
 * or notifyAllChanged. Lookups scan a list from the front and return the first match or null.
 * Equality and hashing both use only the inherited priority, and buildNode writes only the id and
 * name into a DOM element.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigNode extends AbstractConfiguration implements ConfigNodeApi
{
    protected static final String defaultKey;

    protected static final String defaultValue;

    private int id;

    private String name;

    private List<CellEntry> entries;

    private List<ChildItem> items;

    /**
     * Both id sets are TreeSets, so ids iterate in ascending order and duplicates are kept once.
     */
    private Set<Integer> primaryIds;

    private Set<Integer> secondaryIds;
    
    private Logger logger;

    /**
     * Message texts shared by the whole class; each method reads its own fixed index for its
     * exception, log or default-name text.
     */
    private static final String[] labels2;

    static {
        // The static block runs before any constructor, so labels2 is filled before the
        // constructors read it for their starting name.
        defaultValue = decode("");
        defaultKey = decode("");
        labels2 = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Starts with two empty sorted id sets and a name from the label table; this constructor does
     * not call setWritable, so writability stays as the superclass constructor sets it.
     */
    public ConfigNode(int id) {
        super(null, -1, 78);
        this.name = labels2[10];
        this.id = -1;
        // setId is final, so calling it from the constructor cannot reach a subclass override.
        this.setId(id);
        this.primaryIds = new TreeSet();
        this.secondaryIds = new TreeSet();
        this.logger = Logger.getLogger(this.getClass()); 
    }

    /**
     * Used by copy(): it carries over only the id and the mode, and gives a writable node with
     * empty item and entry lists, so no items or entries are copied.
     */
    private ConfigNode(ConfigNodeApi configNodeApi) {
        super(null, -1, configNodeApi.getMode());
        this.name = labels2[11];
        this.id = -1;
        this.setId(configNodeApi.getId());
        this.setWritable(true);
        this.logger = Logger.getLogger(this.getClass()); 
        this.entries = new ArrayList();
        this.items = new ArrayList();
    }

    /**
     * The name argument replaces the label default; the node is writable from the start with empty
     * lists, so items and entries can be added at once.
     */
    public ConfigNode(int id, String name)
    {
        super(null, -1, 78);
        this.name = labels2[21];
        this.id = -1;
        this.setId(id);
        this.setName(name);
        this.setWritable(true);
        this.logger = Logger.getLogger(this.getClass()); 
        this.entries = new ArrayList();
        this.items = new ArrayList();
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object arg) {
        try {
            if (arg instanceof ConfigNode) {
                ConfigNode configNode = (ConfigNode) arg;
                return configNode.getPriority() == this.getPriority();
            }
        } catch (RuntimeException e) {
            throw e;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal priorities give equal hash codes.
        return this.getPriority();
    }

    /**
     * Returns true only if the id was in the set.
     */
    protected boolean removeSecondaryId(Integer id) {
        return this.secondaryIds.remove(id);
    }

    protected boolean removePrimaryId(Integer id) {
        return this.primaryIds.remove(id);
    }

    protected void addSecondaryId(Integer id) {
        this.secondaryIds.add(id);
    }

    /**
     * A duplicate id leaves the set unchanged; a null id throws NullPointerException because a
     * TreeSet compares its elements.
     */
    protected void addPrimaryId(Integer id) {
        this.primaryIds.add(id);
    }

    @Override
    protected final void bind(ConfigEvent event) {

    }

    @Override
    protected final Node buildNode(Document doc) {
        // The element gets two children in order, the id then the name, each built by the
        // inherited appendValueElement.
        Element cfg = doc.createElement(labels2[17]);
        cfg.appendChild(this.appendValueElement(doc, labels2[15], this.getId()));
        cfg.appendChild(this.appendValueElement(doc, labels2[16], this.getName()));
        return cfg;
    }

    @Override
    public ConfigNodeApi copy() {
        try {
            if (this.isWritable()) {
                throw new UnsupportedOperationException(labels2[8]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        // The returned node is a new, writable instance; see the private constructor for what it
        // keeps.
        return new ConfigNode(this);
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setId(int id) {
        this.id = id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public Set<Integer> getSecondaryIds() {
        // Returns the live set, so a caller's changes alter this node directly and skip the
        // writable check.
        return this.secondaryIds;
    }

    @Override
    public Set<Integer> getPrimaryIds() {
        return this.primaryIds;
    }

    @Override
    public void addItem(ChildItem item) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[18]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        this.items.add(item);
        // The change is reported with the item's own id, so the item must be non-null when getId()
        // is called here.
        this.notifyPairChanged(item.getId(), 10);
    }

    @Override
    public void removeItem(ChildItem item) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[9]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        try {
            // A null item is ignored with no notification; otherwise List.remove drops the first
            // element equal to the item, and notifyAllChanged fires even if nothing matched.
            if (item != null) {
                this.items.remove(item);
                this.notifyAllChanged();
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public void removeItemById(int id) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[7]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        // If no item has the id, findItem returns null and removeItem then does nothing.
        this.removeItem(this.findItem(id));
    }

    @Override
    public ChildItem findItem(int id) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[3]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        // Linear scan; if several items share an id, the earliest one is returned.
        for (int i = 0; i < this.items.size(); ++i) {
            try {
                if (this.items.get(i).getId() != id) continue;
            } catch (RuntimeException e) {
                throw e;
            }
            return this.items.get(i);
        }
        return null;
    }

    @Override
    public ChildItem findItemByName(String name) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[22]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        for (int i = 0; i < this.items.size(); ++i) {
            try {
                // Both names are trimmed and compared ignoring case, so " Alpha " matches "alpha";
                // a null name throws NullPointerException from trim().
                if (!this.items.get(i).getName().trim().equalsIgnoreCase(name.trim())) continue;
            } catch (RuntimeException e) {
                throw e;
            }
            return this.items.get(i);
        }
        return null;
    }

    @Override
    public List<ChildItem> getItems() {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[23]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        // Returns the live list, so direct changes to it bypass both the writable check and the
        // change notifications.
        return this.items;
    }

    @Override
    public void addEntry(CellEntry entry) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[19]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        try {
            // A null entry is logged as an error and nothing is added or notified.
            if (entry != null) {
                this.entries.add(entry);
                this.notifyPairChanged(entry.getId(), 5);
            } else {
                this.logger.error(labels2[20]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public void removeEntry(CellEntry entry) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[12]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        try {
            if (entry != null) {
                // Same rule as removeItem: the first equal entry is dropped and everyone is
                // notified even if nothing matched.
                this.entries.remove(entry);
                this.notifyAllChanged();
            } else {
                this.logger.error(labels2[13]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public void removeEntryById(int id) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[6]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        this.removeEntry(this.findEntry(id));
    }

    @Override
    public CellEntry findEntry(int id) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[2]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            try {
                if (this.entries.get(i).getId() != id) continue;
            } catch (RuntimeException e) {
                throw e;
            }
            return this.entries.get(i);
        }
        return null;
    }

    @Override
    public CellEntry findEntryById(int id) {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[0]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            try {
                if (this.entries.get(i).getId() != id) continue;
            } catch (RuntimeException e) {
                throw e;
            }
            return this.entries.get(i);
        }
        return null;
    }

    @Override
    public List<CellEntry> getEntries() {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[14]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        return this.entries;
    }

    @Override
    public void clear() {
        try {
            if (!this.isWritable()) {
                throw new UnsupportedOperationException(labels2[1]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
        // Empties both lists without sending any change notification; the id sets are left as they
        // are.
        this.items.clear();
        this.entries.clear();
    }

    @Override
    public String toString() {
        StringBuilder formatter = new StringBuilder();
        // Produces the priority, not the id, followed by the name, each after its label.
        formatter.append(labels2[4]).append(this.getPriority()).append(labels2[5]).append(this.name);
        formatter.append("");
        return formatter.toString();
    }

    @Override
    public Object getData() {
        // Each call builds a new node through copy(), so it fails whenever copy() fails.
        return this.copy();
    }

    // XOR-decodes an obfuscated literal with a repeating five-value key.
    private static String decode(String text) {
        // Each position's key comes from its index mod 5: for seven characters, indexes 0 to 6 use
        // 127, 26, 92, 4, 52, 127, 26. XOR with the same key undoes itself, and interning makes
        // equal results share one String instance.
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
