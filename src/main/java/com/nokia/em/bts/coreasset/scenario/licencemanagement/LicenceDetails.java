/*
 * Mutable licence holder filled through setters only. Unset fields keep Java defaults: null for
 * the name and dates, and 0 for capacity and entity id. Dates are stored as passed, not copied.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/**
 * Details of a licence.
 */
public class LicenceDetails {

    private String name;
    private Date issueDate;
    private Date startDate;
    private Date endDate;
    private long capacity;
    private int entityId;

    public void setName(String name) {
        this.name = name;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }
}
