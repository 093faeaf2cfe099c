/*
 * Holds the text fields of one asset: identifier, description, revision, category, vendor, model,
 * location, comment, origin and timestamp. Each field is filled by its own setter, in any order.
 * No setter validates or converts its argument, so each stored value is exactly what was passed,
 * null included.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * One asset (unit) of an asset list.
 */
public class AssetItem {

    /**
     * Every field starts as null and stays null until its setter is called.
     */
    private String identifier;
    private String description;
    private String revision;
    private String category;
    private String vendor;
    private String model;
    private String location;
    private String comment;
    private String origin;
    /**
     * Kept as a plain string; nothing here parses or checks its format.
     */
    private String timestamp;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
