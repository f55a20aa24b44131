package com.cyteto.main.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed API call, parsed from the JSON the server sends with a non-2xx status.
 * The shared instances stand for failures that carry no body: no network, service down (503), and
 * an error that could not be read.
 */
public class ErrorResponse {

    public static final ErrorResponse NetworkIoError = new ErrorResponse(-1, "Unable to reach the server. Please check your connection and try again.");
    public static final ErrorResponse ServiceDownError = new ErrorResponse(503, "The service is temporarily unavailable. Please try again later.");
    public static final ErrorResponse UnknownError = new ErrorResponse(-2, "Something went wrong. Please try again.");

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("localizedMessage")
    private String localizedMessage;

    /**
     * HTTP status of the response the error came with; set by ApiClient, not parsed.
     */
    private transient int statusCode;

    public ErrorResponse() {
    }

    public ErrorResponse(int code, String localizedMessage) {
        this.code = code;
        this.localizedMessage = localizedMessage;
    }

    public int getCode() {
        return code;
    }


    /**
     * The message to show the user; the plain message when the server sent no localized one.
     */
    public String getLocalizedMessage() {
        return localizedMessage != null ? localizedMessage : message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
