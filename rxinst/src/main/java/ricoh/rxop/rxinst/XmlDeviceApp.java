package ricoh.rxop.rxinst;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import org.apache.log4j.Logger;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class XmlDeviceApp extends AppBase
{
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

  XmlDeviceApp(WebResponse paramResponseSource)
    throws XPathExpressionException
  {
    super(paramResponseSource);
    int i = RicohJavaDevice.flowFlag;

    if (i == 0)
    {
      this.settings = null;
      if (!paramResponseSource.isOk()) {
        return;
      }
    }
    Document localDocument = getDocument();
    if (localDocument != null) {
      XPath localXPath = XPathFactory.newInstance().newXPath();

      Node localNode1 = (Node)localXPath.evaluate(STRINGS[8], localDocument, 4);

      String str1 = localXPath.evaluate(STRINGS[18], localNode1);

      Node localNode2 = (Node)localXPath.evaluate(STRINGS[12], localDocument, 4);

      String str2 = localXPath.evaluate(STRINGS[18], localNode2);

      Node localNode3 = (Node)localXPath.evaluate(STRINGS[7], localDocument, 4);

      String str3 = localXPath.evaluate(STRINGS[18], localNode3);

      Node localNode4 = (Node)localXPath.evaluate(STRINGS[10], localDocument, 4);

      String str4 = localXPath.evaluate(STRINGS[18], localNode4);

      RicohJavaDeviceAppState localState = null;
      if (i == 0)
      {
        if (str4 != null) {
          localState = RicohJavaDeviceAppState.fromString(str4);
        }
      }
      else localState = RicohJavaDeviceAppState.fromString(str4);

      Node localNode5 = (Node)localXPath.evaluate(STRINGS[16], localDocument, 4);

      String str5 = localXPath.evaluate(STRINGS[18], localNode5);

      Node localNode6 = (Node)localXPath.evaluate(STRINGS[13], localDocument, 4);

      String str6 = localXPath.evaluate(STRINGS[18], localNode6);

      Node localNode7 = (Node)localXPath.evaluate(STRINGS[9], localDocument, 4);

      String str7 = localXPath.evaluate(STRINGS[18], localNode7);

      RicohJavaDeviceAppPriority localPriority = null;
      if (i == 0)
      {
        if (str7 != null) {
          localPriority = RicohJavaDeviceAppPriority.fromString(str7);
        }
      }
      else localPriority = RicohJavaDeviceAppPriority.fromString(str7);

      Node localNode8 = (Node)localXPath.evaluate(STRINGS[15], localDocument, 4);

      String str8 = localXPath.evaluate(STRINGS[18], localNode8);

      Node localNode9 = (Node)localXPath.evaluate(STRINGS[17], localDocument, 4);

      String str9 = localXPath.evaluate(STRINGS[18], localNode9);

      Node localNode10 = (Node)localXPath.evaluate(STRINGS[5], localDocument, 4);

      String str10 = localXPath.evaluate(STRINGS[18], localNode10);

      Node localNode11 = (Node)localXPath.evaluate(STRINGS[11], localDocument, 4);

      String str11 = localXPath.evaluate(STRINGS[18], localNode11);

      // This value is optional and defaults to an empty string
      String str12;
      if (i == 0)
      {
        Node localNode12 = (Node)localXPath.evaluate(STRINGS[14], localDocument, 4);
        if (localNode12 == null) {
          str12 = "";
        }
        else {
          str12 = localXPath.evaluate(STRINGS[18], localNode12);
        }
      }
      else
      {
        str12 = localXPath.evaluate(STRINGS[14], localDocument);
      }

      Node localNode13 = (Node)localXPath.evaluate(STRINGS[19], localDocument, 4);

      String str13 = localXPath.evaluate(STRINGS[18], localNode13);

      Node localNode14 = (Node)localXPath.evaluate(STRINGS[6], localDocument, 4);

      String str14 = localXPath.evaluate(STRINGS[18], localNode14);

      this.settings = new DeviceAppSettings(str2, str1, str5, str6, str13, str3, localState, localPriority, str8, str9, str10, str11, str12, str14);

      Object localObject = null;
    }
  }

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

  DeviceAppSettings getSettings()
  {
    return this.settings;
  }

  public void debug(Logger paramLogger)
  {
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
