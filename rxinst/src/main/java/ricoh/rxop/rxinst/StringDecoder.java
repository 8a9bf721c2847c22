/*
 * A single static helper with no state that takes one String argument.
 */
package ricoh.rxop.rxinst;

// Part of the hidden-string machinery, which decodes nothing in this copy.
final class StringDecoder {

    static String decode(String text) {
        return "";
    }
}
