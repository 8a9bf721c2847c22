/*
 * A checked exception for an application answer that could not be parsed. Beside the message, it
 * keeps a status number and a detail text.
 */
package ricoh.rxop.rxinst;

final class AppParseException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int status;
    private final String detail;

    AppParseException(String message, int status, String detail) {
        super(message);
        this.status = status;
        this.detail = detail;
    }
}
