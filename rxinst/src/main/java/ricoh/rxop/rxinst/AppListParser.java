/*
 * Turns a successful web response whose XML document lists device applications into AppListEntry
 * objects, then answers lookups by application id over that list. The constructor does all parsing
 * once: it selects a container node, takes the node set of app entries beneath it, and reads a
 * fixed set of values from each entry with XPath expressions held in a static table. findApp,
 * hasApp, isAppEnabled and isAppVisible scan the list linearly, and getApps copies it into an
 * array. When the response failed or had no document the list stays null, and every query then
 * reports nothing found.
 */
package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import org.apache.log4j.Logger;
import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;
import ricoh.rxop.rxxml.xml.xpath.XPathResultType;

final class AppListParser extends AppBase {
    /**
     * Parsed entries in document order; null means no parse took place, which every query method
     * treats as an empty list.
     */
    ArrayList apps;
    /**
     * XPath expressions and log labels picked by fixed index in the constructor and in debug, so
     * reordering this array changes which element each field is read from; each entry is built at
     * class load by toXorChars followed by decodeChars.
     */
    private static final String[] xpaths = {decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
    /**
     * Key and value compared and returned by mapKey, built the same way as the table above.
     */
    private static String decodeKey = decodeChars(toXorChars(""));
    private static String decodeValue = decodeChars(toXorChars(""));

    /**
     * Parses only when the response reports success and yields a document; otherwise it returns
     * early and apps stays null.
     */
    AppListParser(WebResponse resSource) throws XPathExpressionException {
        super(resSource);
        this.apps = null;
        if (resSource.isSuccessful()) {
            Document doc = getDocument();
            if (doc != null) {
                this.apps = new ArrayList();
                XPath xapi = XPathFactory.newInstance().newXPath();
                // The container node is found first, and the app node set is then evaluated
                // relative to it; each node in that set becomes exactly one AppListEntry.
                Node nApps = (Node) xapi.evaluate(xpaths[8], doc, XPathResultType.NODE);
                NodeList nlApp = (NodeList) xapi.evaluate(xpaths[18], nApps, XPathResultType.NODESET);
                int i = 0;
                while (true) {
                    if (i >= nlApp.getLength()) {
                        break;
                    }
                    Node nApp = (Node) nlApp.item(i);
                    Node nAppName = (Node) xapi.evaluate(xpaths[12], nApp, XPathResultType.NODE);
                    // The expression at index 5 reads a located node's string value and is reused
                    // for every field below.
                    String appName = xapi.evaluate(xpaths[5], nAppName);
                    Node nAppUrl = (Node) xapi.evaluate(xpaths[19], nApp, XPathResultType.NODE);
                    String appUrl = xapi.evaluate(xpaths[5], nAppUrl);
                    Node nProduct = (Node) xapi.evaluate(xpaths[9], nApp, XPathResultType.NODE);
                    String product = xapi.evaluate(xpaths[5], nProduct);
                    // Missing text fields become empty strings so entries never hold null for
                    // them, while state and priority below stay null when absent.
                    if (product == null) {
                        product = "";
                    }
                    Node nState = (Node) xapi.evaluate(xpaths[11], nApp, XPathResultType.NODE);
                    String state = xapi.evaluate(xpaths[5], nState);
                    RicohJavaDeviceAppState appState = null;
                    if (state != null) {
                        // Only non-null text is handed to fromString, so appState remains null
                        // when the state value is missing.
                        appState = RicohJavaDeviceAppState.fromString(state);
                    }
                    Node nSrvName = (Node) xapi.evaluate(xpaths[10], nApp, XPathResultType.NODE);
                    String srvName = xapi.evaluate(xpaths[5], nSrvName);
                    if (srvName == null) {
                        srvName = "";
                    }
                    Node nSrvVer = (Node) xapi.evaluate(xpaths[15], nApp, XPathResultType.NODE);
                    String srvVer = xapi.evaluate(xpaths[5], nSrvVer);
                    if (srvVer == null) {
                        srvVer = "";
                    }
                    Node nLevel = (Node) xapi.evaluate(xpaths[17], nApp, XPathResultType.NODE);
                    String level = xapi.evaluate(xpaths[5], nLevel);
                    RicohJavaDeviceAppPriority priority = null;
                    if (level != null) {
                        priority = RicohJavaDeviceAppPriority.fromString(level);
                    }
                    Node nExpl = (Node) xapi.evaluate(xpaths[14], nApp, XPathResultType.NODE);
                    String expl = xapi.evaluate(xpaths[5], nExpl);
                    if (expl == null) {
                        expl = "";
                    }
                    Node nRemarks = (Node) xapi.evaluate(xpaths[16], nApp, XPathResultType.NODE);
                    String remarks = xapi.evaluate(xpaths[5], nRemarks);
                    if (remarks == null) {
                        remarks = "";
                    }
                    Node nUsedFlgAPP = (Node) xapi.evaluate(xpaths[6], nApp, XPathResultType.NODE);
                    String usedFlgAPP = xapi.evaluate(xpaths[5], nUsedFlgAPP);
                    if (usedFlgAPP == null) {
                        usedFlgAPP = "";
                    }
                    Node nUsedFlgSRV = (Node) xapi.evaluate(xpaths[21], nApp, XPathResultType.NODE);
                    String usedFlgSRV = xapi.evaluate(xpaths[5], nUsedFlgSRV);
                    if (usedFlgSRV == null) {
                        usedFlgSRV = "";
                    }
                    // the screen mode element is optional
                    Node nScreenMode = (Node) xapi.evaluate(xpaths[20], nApp, XPathResultType.NODE);
                    String screenMode;
                    // Only this node is checked before its value is read, so an app without this
                    // element still yields an entry with an empty screen mode.
                    if (nScreenMode == null) {
                        screenMode = "";
                    } else {
                        screenMode = xapi.evaluate(xpaths[5], nScreenMode);
                    }
                    if (screenMode == null) {
                        screenMode = "";
                    }
                    Node nDisableStatus = (Node) xapi.evaluate(xpaths[13], nApp, XPathResultType.NODE);
                    String disableStatus = xapi.evaluate(xpaths[5], nDisableStatus);
                    if (disableStatus == null) {
                        disableStatus = "";
                    }
                    Node nLcpFit = (Node) xapi.evaluate(xpaths[7], nApp, XPathResultType.NODE);
                    String lcpFit = xapi.evaluate(xpaths[5], nLcpFit);
                    if (lcpFit == null) {
                        lcpFit = "";
                    }
                    // Arguments are positional, and their order differs from the order the fields
                    // are read above, so any new field must match AppListEntry's parameter list.
                    AppListEntry app = new AppListEntry(appUrl, appName, srvName, srvVer, disableStatus, product, appState, priority, expl, remarks, usedFlgAPP, usedFlgSRV, screenMode, lcpFit);
                    // Entries are appended without checking for duplicate ids, so lookups return
                    // the first match in document order.
                    this.apps.add(app);
                    i++;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Copies the list into a new array, so changes to the array do not affect the list; it returns
     * a zero-length array rather than null when nothing was parsed.
     */
    AppListEntry[] getApps() {
        if (this.apps == null) {
            return new AppListEntry[0];
        }
        AppListEntry[] a = new AppListEntry[this.apps.size()];
        for (int i = 0; i < this.apps.size(); i++) {
            a[i] = (AppListEntry) this.apps.get(i);
        }
        return a;
    }

    /**
     * Linear scan that returns the first entry whose id equals appId, or null; appId must be
     * non-null whenever the list has entries, because equals is called on it.
     */
    AppListEntry findApp(String appId) {
        if (this.apps == null) {
            return null;
        }
        Iterator it = this.apps.iterator();
        while (it.hasNext()) {
            AppListEntry app = (AppListEntry) it.next();
            if (appId.equals(app.getAppId())) {
                return app;
            }
        }
        return null;
    }

    /**
     * Same scan as findApp, but it reports only whether a match exists.
     */
    boolean hasApp(String appId) {
        if (this.apps == null) {
            return false;
        }
        Iterator it = this.apps.iterator();
        while (true) {
            if (it.hasNext()) {
                AppListEntry app = (AppListEntry) it.next();
                if (appId.equals(app.getAppId())) {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * An unknown id, or no parsed list, counts as not enabled; otherwise the entry itself decides.
     */
    boolean isAppEnabled(String appId) {
        AppListEntry app = findApp(appId);
        if (app == null) {
            return false;
        }
        return app.isEnabled();
    }

    /**
     * An unknown id, or no parsed list, counts as not visible; otherwise the entry itself decides.
     */
    boolean isAppVisible(String appId) {
        AppListEntry app = findApp(appId);
        if (app == null) {
            return false;
        }
        return app.isVisible();
    }

    @Override
    public void debug(Logger logger) {
        // A null logger suppresses all output; otherwise the raw response text goes to trace level
        // and the result fields to debug level, each prefixed by a label from the table, and then
        // each parsed entry logs itself.
        if (logger != null) {
            logger.debug(xpaths[2]);
            logger.trace(new StringBuffer(xpaths[4]).append(getResponseText()).toString());
            logger.debug(new StringBuffer(xpaths[3]).append(getResultMessage()).toString());
            logger.debug(new StringBuffer(xpaths[0]).append(getResultCode()).toString());
            logger.debug(new StringBuffer(xpaths[1]).append(getErrorMessage()).toString());
            if (this.apps != null) {
                Iterator it = this.apps.iterator();
                while (it.hasNext()) {
                    AppListEntry app = (AppListEntry) it.next();
                    app.debug(logger);
                }
            }
        }
    }

    /**
     * Returns the stored value only on an exact match with the stored key and an empty string for
     * any other key; a null key throws NullPointerException.
     */
    static String mapKey(String key) {
        return key.equals(decodeKey) ? decodeValue : "";
    }

    /**
     * A one-character input has that character XORed with 'u'; an input of any other length is
     * returned as its plain char array, and decodeChars applies its own XOR afterwards.
     */
    private static char[] toXorChars(String src) {
        char[] ret = src.toCharArray();
        if (ret.length == 1) {
            ret[0] = (char) (ret[0] ^ 'u');
        }
        return ret;
    }

    /**
     * XORs each character in place with a key chosen by position modulo 5, cycling through 22, 58,
     * 110, 58 and 117; for example, the character at index 7 uses 110 because 7 % 5 is 2. The
     * result is interned, so equal strings share one instance.
     */
    private static String decodeChars(char[] ch) {
        for (int i = 0; i < ch.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 117;
                    break;
            }
            ch[i] = (char) (ch[i] ^ key);
        }
        return new String(ch).intern();
    }
}
