/*
 * Immutable carrier of a failure's message, taken from an error body, the HTTP status text or an
 * exception.
 */
package com.valmerix.retrofit2;

public class APIError {

    private final String message;

    public APIError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
