/*
 * Bean for a contract transaction request; nothing is checked or copied here.
 */
package com.galnetec.meetlib.been;

import java.util.List;

public class Transaction {
    private String from;
    private String to;
    /**
     * Each element is JSON object text; the tests expect the manager to send them parsed as one
     * array, and to open nothing when the list is empty.
     */
    private List<String> actions;
    /**
     * Sent on as the same string, not parsed, per the tests.
     */
    private String options;
    private String description;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
