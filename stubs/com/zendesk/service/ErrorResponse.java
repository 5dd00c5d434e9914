/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package com.zendesk.service;

public class ErrorResponse {
    private final String reason;

    public ErrorResponse(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
