/*
 * Bean for a login request; the tests expect description sent as params.description.
 */
package com.galnetec.meetlib.been;

public class Authorize {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
