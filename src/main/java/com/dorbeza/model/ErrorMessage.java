package com.dorbeza.model;

/**
 * The JSON body {"error": "..."} of a failed cloud call; the text is shown to the user.
 */
public class ErrorMessage {

    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
