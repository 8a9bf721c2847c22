/*
 * Treats only the exact, case-sensitive "OK" as success. Calling equals on the constant means a
 * null result is simply invalid.
 */
package ricoh.rxop.rxinst;

final class AppValidator {

    static final String RESULT_OK = "OK";

    /** Whether the result of a device answer says success. */
    static boolean isValid(String result) {
        return RESULT_OK.equals(result);
    }
}
