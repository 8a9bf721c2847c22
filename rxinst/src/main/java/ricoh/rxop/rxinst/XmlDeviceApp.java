/*
 * Builds a description of a device application from a web response, which is first passed to
 * AppBase. When the response is OK and getDocument() returns a document, the constructor runs one
 * XPath query per field and reads each matched node's string value. It turns the state and level
 * text into enum values and packs everything into a DeviceAppSettings. The capability checks and
 * getSettings rely on that object, and debug logs the response details followed by the settings'
 * own output.
 */
package ricoh.rxop.rxinst;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import org.apache.log4j.Logger;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;
import ricoh.rxop.rxxml.xml.xpath.XPathResultType;

final class XmlDeviceApp extends AppBase
{
  /**
   * Null unless the constructor found an OK response carrying a document. It is package-private,
   * so other package code can read or replace it.
   */
  DeviceAppSettings settings;
  private static String lookupKey;
  private static String lookupValue;
  private static final String[] STRINGS = { decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

  static
  {
    lookupKey = decodeString(decodeChars(""));
    lookupValue = decodeString(decodeChars(""));
  }

  XmlDeviceApp(WebResponse response)
    throws XPathExpressionException
  {
    super(response);
    int i = RicohJavaDevice.flowFlag;

    if (i == 0)
    {
      // With flowFlag zero, settings is cleared first, and a non-200 response ends construction
      // with it still null.
      this.settings = null;
      if (!response.isOk()) {
        return;
      }
    }
    Document localDocument = getDocument();
    if (localDocument != null) {
      // One XPath instance serves every lookup. Each field is a NODE query on the whole document,
      // followed by the STRINGS[18] expression evaluated against that node.
      XPath localXPath = XPathFactory.newInstance().newXPath();

      Node nAppName = (Node)localXPath.evaluate(STRINGS[8], localDocument, XPathResultType.NODE);

      String appName = localXPath.evaluate(STRINGS[18], nAppName);

      Node nAppUrl = (Node)localXPath.evaluate(STRINGS[12], localDocument, XPathResultType.NODE);

      String appUrl = localXPath.evaluate(STRINGS[18], nAppUrl);

      Node nProduct = (Node)localXPath.evaluate(STRINGS[7], localDocument, XPathResultType.NODE);

      String product = localXPath.evaluate(STRINGS[18], nProduct);

      Node nState = (Node)localXPath.evaluate(STRINGS[10], localDocument, XPathResultType.NODE);

      String state = localXPath.evaluate(STRINGS[18], nState);

      RicohJavaDeviceAppState localState = null;
      // With flowFlag zero, conversion is skipped for null text, leaving localState null; the
      // priority below follows the same rule.
      if (i == 0)
      {
        if (state != null) {
          localState = RicohJavaDeviceAppState.fromString(state);
        }
      }
      else localState = RicohJavaDeviceAppState.fromString(state);

      Node nSrvName = (Node)localXPath.evaluate(STRINGS[16], localDocument, XPathResultType.NODE);

      String srvName = localXPath.evaluate(STRINGS[18], nSrvName);

      Node nSrvVer = (Node)localXPath.evaluate(STRINGS[13], localDocument, XPathResultType.NODE);

      String srvVer = localXPath.evaluate(STRINGS[18], nSrvVer);

      Node nLevel = (Node)localXPath.evaluate(STRINGS[9], localDocument, XPathResultType.NODE);

      String level = localXPath.evaluate(STRINGS[18], nLevel);

      RicohJavaDeviceAppPriority localPriority = null;
      if (i == 0)
      {
        if (level != null) {
          localPriority = RicohJavaDeviceAppPriority.fromString(level);
        }
      }
      else localPriority = RicohJavaDeviceAppPriority.fromString(level);

      Node nExpl = (Node)localXPath.evaluate(STRINGS[15], localDocument, XPathResultType.NODE);

      String expl = localXPath.evaluate(STRINGS[18], nExpl);

      Node nRemarks = (Node)localXPath.evaluate(STRINGS[17], localDocument, XPathResultType.NODE);

      String remarks = localXPath.evaluate(STRINGS[18], nRemarks);

      Node nUsedFlgAPP = (Node)localXPath.evaluate(STRINGS[5], localDocument, XPathResultType.NODE);

      String usedFlgAPP = localXPath.evaluate(STRINGS[18], nUsedFlgAPP);

      Node nUsedFlgSRV = (Node)localXPath.evaluate(STRINGS[11], localDocument, XPathResultType.NODE);

      String usedFlgSRV = localXPath.evaluate(STRINGS[18], nUsedFlgSRV);

      // This value is optional and defaults to an empty string
      String screenMode;
      // Only this lookup checks its node for null before the second query, so a document lacking
      // the element still builds settings.
      if (i == 0)
      {
        Node nScreenMode = (Node)localXPath.evaluate(STRINGS[14], localDocument, XPathResultType.NODE);
        if (nScreenMode == null) {
          screenMode = "";
        }
        else {
          screenMode = localXPath.evaluate(STRINGS[18], nScreenMode);
        }
      }
      else
      {
        // With flowFlag non-zero, the expression is evaluated as a string straight on the
        // document, skipping the node step.
        screenMode = localXPath.evaluate(STRINGS[14], localDocument);
      }

      Node nDisableStatus = (Node)localXPath.evaluate(STRINGS[19], localDocument, XPathResultType.NODE);

      String disableStatus = localXPath.evaluate(STRINGS[18], nDisableStatus);

      Node nLcpFit = (Node)localXPath.evaluate(STRINGS[6], localDocument, XPathResultType.NODE);

      String lcpFit = localXPath.evaluate(STRINGS[18], nLcpFit);

      // The fourteen values go in the constructor's positional order, which differs from the
      // lookup order above. Most are Strings, so a reordering here would swap fields without a
      // compile error.
      this.settings = new DeviceAppSettings(appUrl, appName, srvName, srvVer, disableStatus, product, localState, localPriority, expl, remarks, usedFlgAPP, usedFlgSRV, screenMode, lcpFit);
    }
  }

  /**
   * Each capability check forwards to settings, so calling it while settings is null throws
   * NullPointerException.
   */
  boolean canPrint()
  {
    return this.settings.canPrint();
  }

  boolean canScan()
  {
    return this.settings.canScan();
  }

  boolean canFax()
  {
    return this.settings.canFax();
  }

  boolean canCopy()
  {
    return this.settings.canCopy();
  }

  boolean canStore()
  {
    return this.settings.canStore();
  }

  /**
   * May return null, as described for the field.
   */
  DeviceAppSettings getSettings()
  {
    return this.settings;
  }

  public void debug(Logger paramLogger)
  {
    // With flowFlag zero, a null logger or null settings ends logging early. The URI goes to trace
    // level and name, host and status to debug, then the settings log themselves with the same
    // logger.
    int i = RicohJavaDevice.flowFlag;
    if (i == 0)
    {
      if (paramLogger == null) {
        return;
      }

      paramLogger.debug(STRINGS[2]);
      paramLogger.trace(new StringBuffer().append(STRINGS[0]).append(getUri()).toString());
      paramLogger.debug(new StringBuffer().append(STRINGS[3]).append(getName()).toString());
      paramLogger.debug(new StringBuffer().append(STRINGS[1]).append(getHost()).toString());

    }

    paramLogger.debug(new StringBuffer().append(STRINGS[4]).append(getStatusCode()).toString());
    DeviceAppSettings localSettings = this.settings;
    if (i == 0)
    {
      if (localSettings == null) {
        return;
      }
      localSettings = this.settings;
    }
    localSettings.debug(paramLogger);
  }

  static String decodeValue(String paramString) {
    String str = paramString;

    // With flowFlag zero, an input equal to lookupKey yields WebResponse.decodeValue(lookupValue)
    // followed by lookupValue. Any other input yields "", and a null input throws
    // NullPointerException.
    if (RicohJavaDevice.flowFlag == 0)
    {
      str = str.equals(lookupKey) ? new StringBuffer().append(WebResponse.decodeValue(lookupValue)).append(lookupValue).toString() : "";
    }

    return str;
  }

  // First step of decoding the string table: masks the first char of one-char strings
  private static char[] decodeChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i;
    // The loop never repeats: zero-length and longer arrays return unchanged, so only a one-char
    // array is masked below.
    do
    {
      i = arrayOfChar.length;
      if (i >= 2 || i == 0) {
        return arrayOfChar;
      }
    }
    while (i == 0);
    arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x7C);
    return arrayOfChar;
  }

  // Second step of decoding the string table: XORs each char with a five-value key
  private static String decodeString(char[] paramArrayOfChar) {
    int i = paramArrayOfChar.length;
    int j;
    int k = 0;
    int n = i;
    char[] arrayOfChar = paramArrayOfChar;
    // A one-char array goes straight to the XOR branch; other lengths first test the end
    // condition, so an empty array returns "" immediately.
    if (i == 1)
    {
      j = 0;
    }
    else {
      j = 1;
    }
    int i1;
    while (true)
    {
      if (j != 0)
      {
        if (n <= k) {
          // Interning makes equal decoded strings share one instance.
          return new String(arrayOfChar).intern();
        }

        j = 0;
      }
      else
      {
        char[] arrayOfChar1 = arrayOfChar;
        i1 = k;
        while (true)
        {
          int m = arrayOfChar1[i1];
          int i2;
          // The key position follows the char index: index 0 and 5 use the first value, and index
          // 8 uses 8 % 5 = 3.
          switch (k % 5)
          {
          case 0:
            i2 = 11;
            break;
          case 1:
            i2 = 42;
            break;
          case 2:
            i2 = 88;
            break;
          case 3:
            i2 = 46;
            break;
          default:
            i2 = 124;
          }

          arrayOfChar1[i1] = (char)(m ^ i2);
          k++;
          // n holds the nonzero length, so one char is processed per pass before the end check.
          if (n != 0)
          {
            j = 1;

            break;
          }

          arrayOfChar1 = arrayOfChar;
          i1 = n;
        }

      }

    }
  }
}
