/*
 * Gson target for the status and message the action endpoints return, also read from error bodies.
 */
package com.valmerix.datamodels;

public class StatusMessage {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
