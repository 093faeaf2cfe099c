/*
 * Pairs a task id with a list of file names for the BTS and always names a target.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run a file operation on a list of files.
 */
public class ScenarioRequest extends BtsMessage {

    private int taskId = -1;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to it show in
     * getFileNames and describe.
     */
    private List<String> fileNames;

    public ScenarioRequest(int id, int taskId, List<String> fileNames, TargetType target) {
        super(id, target);
        this.taskId = taskId;
        this.fileNames = fileNames;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    /**
     * Uses the list's own toString, e.g. task 4 with an ArrayList holding a and b gives "4 [a,
     * b]".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(taskId).append(' ');
        sb.append(fileNames);
        return sb.toString();
    }
}
