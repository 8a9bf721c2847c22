/*
 * Wraps one WebResponse and forwards every getter to it. Several getters are aliases for the same
 * response value. The class is abstract and does not implement debug from DebugLoggable, so each
 * concrete reader must.
 */
package ricoh.rxop.rxinst;

import org.kxml2.kdom.Document;

/**
 * Base of the readers of an application answer from the device: the answer
 * itself is a WebResponse, whose parts are handed on under the readers' names.
 */
abstract class AppBase implements DebugLoggable {

    private final WebResponse response;

    AppBase(WebResponse response) {
        this.response = response;
    }

    Document getDocument() {
        return response.getDocument();
    }

    String getUri() {
        return response.getUri();
    }

    String getName() {
        return response.getName();
    }

    String getHost() {
        return response.getHost();
    }

    int getStatusCode() {
        return response.getStatusCode();
    }

    /**
     * Same value as getStatusCode.
     */
    int getStatus() {
        return response.getStatusCode();
    }

    String getResultCode() {
        return response.getResult();
    }

    /**
     * Same value as getResultCode.
     */
    String getStatusText() {
        return response.getResult();
    }

    String getResultMessage() {
        return response.getMessage();
    }

    String getResponseText() {
        return response.getTextBody();
    }

    /**
     * Same value as getResponseText.
     */
    String getRawResponse() {
        return response.getTextBody();
    }

    /**
     * The three error getters return "" when the response is successful, so callers need not check
     * success before reading them.
     */
    String getErrorCode() {
        return response.isSuccessful() ? "" : response.getResult();
    }

    String getErrorMessage() {
        return response.isSuccessful() ? "" : response.getMessage();
    }

    String getErrorDetail() {
        return response.isSuccessful() ? "" : response.getTextBody();
    }
}
