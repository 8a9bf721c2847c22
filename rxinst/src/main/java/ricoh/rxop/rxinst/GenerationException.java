/*
 * A checked exception that carries only a message, with no cause attached.
 */
package ricoh.rxop.rxinst;

final class GenerationException extends Exception {
    private static final long serialVersionUID = 1L;

    GenerationException(String message) {
        super(message);
    }
}
