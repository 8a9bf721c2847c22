/*
 * Implementers write their parsed details to the logger they are given.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

interface DebugLoggable {

    void debug(Logger logger);
}
