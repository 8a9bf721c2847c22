/*
 * A checked exception for configuration errors. It carries only a message.
 */
package ricoh.rxop.rxinst;

final class ConfigException extends Exception {
    private static final long serialVersionUID = 1L;

    ConfigException(String message) {
        super(message);
    }
}
