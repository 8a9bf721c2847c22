/*
 * Builds an in-memory model of an application descriptor from a WebResponse's XML document, using
 * XPath expressions held in the static strings table. The constructor first checks the result text
 * with AppValidator, then reads the entry list and start class, and picks one of two app parsers
 * depending on whether mainEntry still equals strings[46]. Both parsers fill the shared apps list
 * with DescriptorApp objects, which callers can later extend, filter by type, clear or copy out as
 * an array. Entry lookups go through getEntries, which gives an empty list instead of null.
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

final class AppDescriptor extends AppBase
{
  private final String defaultName = strings[40];
  private final String emptyText = strings[46];
  private final String xletLabel = strings[23];
  private final String appsPath = strings[37];
  /**
   * Starts equal to strings[46]; the constructor replaces it with strings[40] when the entry node
   * is missing, and that difference decides which app parser runs.
   */
  private String mainEntry = strings[46];
  private String id = "";
  private String type = "";
  /**
   * Created by readEntries on the first entry it reads, so it stays null when the descriptor has
   * none; getEntries hides that null from callers.
   */
  private ArrayList entries = null;
  private String startClass = "";
  private String iconPath = "";
  private String jarPath = "";
  private String selectedKey = "";
  private String lang = "";
  private String minVersion = "";
  private String maxVersion = "";
  private String xletClass = "";
  private String servletClass = "";
  private String nodeName = "";
  /**
   * List of DescriptorApp objects shared by both parsers and by addApps, removeAppsOfType and
   * clearApps; null means no apps, which getAppsArray turns into an empty array.
   */
  private ArrayList apps = null;
  /**
   * Set in the constructor only after validation passes, and every read method depends on it, so
   * they cannot run before that point.
   */
  private XPath xpath = null;
  private static String marker = fromXorChars(toXorChars(""));
  private static String secret = fromXorChars(toXorChars(""));
  private static final String[] strings = { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")) };

  // First stage of the string table decoding: single-character strings get their only char flipped.
  private static char[] toXorChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      // The array comes fresh from toCharArray, so changing it in place leaves the input string
      // untouched.
      arrayOfChar[0] ^= 0x1e;
    }
    return arrayOfChar;
  }

  // Second stage of the string table decoding: XOR with a repeating five-value key.
  private static String fromXorChars(char[] paramArrayOfChar)
  {
    for (int i = 0; i < paramArrayOfChar.length; i++) {
      int key;
      // The key cycles with the index, for example index 7 gives 7 % 5 = 2 and so key 85, while
      // index 10 wraps back to key 115.
      switch (i % 5) {
        case 0:
          key = 115;
          break;
        case 1:
          key = 92;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 48;
          break;
        default:
          key = 30;
          break;
      }
      paramArrayOfChar[i] = ((char)(paramArrayOfChar[i] ^ key));
    }
    // intern returns the pooled instance, so equal results share one String object.
    return new String(paramArrayOfChar).intern();
  }

  /**
   * Does nothing beyond the superclass setup when the result is null (with flowFlag 0) or
   * AppValidator rejects it, leaving every field at its initial value.
   */
  AppDescriptor(WebResponse response)
    throws XPathExpressionException, AppParseException
  {
    super(response);
    String result = response.getResult();
    if (RicohJavaDevice.flowFlag == 0) {
      if (result == null) return;
      result = response.getResult();
    }
    if (AppValidator.isValid(result))
    {
      Document localDocument = getDocument();
      this.xpath = XPathFactory.newInstance().newXPath();
      Node node = localDocument;
      if (RicohJavaDevice.flowFlag == 0) {
        // A valid result without a parsed document is reported as an AppParseException carrying
        // the response status.
        if (localDocument == null) {
          throw new AppParseException(RicohJavaDevice.getMessage(strings[45]), getStatus(), strings[39]);
        }
        // This node is the root for readEntries, and whether it is found chooses the app parser
        // further down.
        node = (Node)this.xpath.evaluate(strings[43], localDocument, XPathResultType.NODE);
      }
      // The else binds to the inner node != null test, so mainEntry changes only when flowFlag is
      // 0 and the node is missing.
      if (RicohJavaDevice.flowFlag == 0) if (node != null) readEntries(node);
      else this.mainEntry = strings[40];
      if (RicohJavaDevice.flowFlag != 0) {
        readEntries(node);
      }
      // Evaluated against the whole document, not the entry node, and used as the start-class
      // source.
      node = (Node)this.xpath.evaluate(strings[42], localDocument, XPathResultType.NODE);
      if (RicohJavaDevice.flowFlag == 0) {
        readStartClass(node);
        // Example: when the entry node was found, mainEntry still equals strings[46], so the node
        // at strings[41] is parsed by parseMixedApps and the constructor returns; when it was
        // missing, mainEntry is strings[40] and the node at strings[44] goes to parseXletApps
        // instead.
        if (strings[46].equals(this.mainEntry)) {
          parseMixedApps((Node)this.xpath.evaluate(strings[41], localDocument, XPathResultType.NODE));
          if (RicohJavaDevice.flowFlag == 0) return;
        }
        node = (Node)this.xpath.evaluate(strings[44], localDocument, XPathResultType.NODE);
      }
      parseXletApps(node);
    }
  }

  /**
   * Reads the id and the upper-cased type from the given node, then turns each node matched by
   * strings[1] into an AppEntry of key, name and value, kept in document order.
   */
  private void readEntries(Node paramNode) throws XPathExpressionException
  {
    this.id = this.xpath.evaluate(strings[4], paramNode);
    this.type = this.xpath.evaluate(strings[2], paramNode).toUpperCase();
    NodeList localNodeList = (NodeList)this.xpath.evaluate(strings[1], paramNode, XPathResultType.NODESET);
    for (int i = 0; i < localNodeList.getLength(); i++)
    {
      Node localNode = (Node)localNodeList.item(i);
      String key = this.xpath.evaluate(strings[3], localNode);
      String name = this.xpath.evaluate(strings[0], localNode);
      String value = this.xpath.evaluate(strings[5], localNode);
      AppEntry entry = new AppEntry(key, name, value);
      // The list is created on the first match, so zero matches leave entries null.
      if (RicohJavaDevice.flowFlag == 0) if (this.entries == null) this.entries = new ArrayList();
      this.entries.add(entry);
      if (RicohJavaDevice.flowFlag != 0)
        break;
    }
  }

  private void readStartClass(Node paramNode) throws XPathExpressionException
  {
    this.startClass = this.xpath.evaluate(strings[29], paramNode);
  }

  /**
   * Reads the descriptor-level settings, then builds one DescriptorApp per node matched by
   * strings[37], classifying each as XLET or SERVLET by its type text.
   */
  private void parseMixedApps(Node paramNode)
    throws XPathExpressionException
  {
    this.nodeName = this.xpath.evaluate(strings[38], paramNode);
    this.selectedKey = this.xpath.evaluate(strings[21], paramNode);
    this.lang = this.xpath.evaluate(strings[26], paramNode);
    this.minVersion = this.xpath.evaluate(strings[33], paramNode);
    this.maxVersion = this.xpath.evaluate(strings[30], paramNode);
    this.iconPath = this.xpath.evaluate(strings[34], paramNode);
    if (RicohJavaDevice.flowFlag == 0) {
      // Null results become empty strings, so getIconPath and getJarPath return an empty string
      // rather than null; the other fields read here get no such guard.
      if (this.iconPath == null) this.iconPath = "";
      this.jarPath = this.xpath.evaluate(strings[36], paramNode);
      if (this.jarPath == null) this.jarPath = "";
    }
    NodeList localNodeList = (NodeList)this.xpath.evaluate(strings[37], paramNode, XPathResultType.NODESET);
    for (int i = 0; i < localNodeList.getLength(); i++)
    {
      Node node = (Node)localNodeList.item(i);
      String key = this.xpath.evaluate(strings[3], node);
      String name = this.xpath.evaluate(strings[31], node);
      String startClass = this.xpath.evaluate(strings[29], node);
      String title = this.xpath.evaluate(strings[22], node);
      String description = this.xpath.evaluate(strings[24], node);
      String version = this.xpath.evaluate(strings[28], node);
      String typeName = this.xpath.evaluate(strings[35], node);
      String xletType = typeName;
      RicohJavaDeviceAppType appType;
      // A null type text means SERVLET; otherwise it must equal strings[23] exactly, case
      // included, to be XLET, and any other text also gives SERVLET.
      if (RicohJavaDevice.flowFlag == 0 && xletType == null) {
        appType = RicohJavaDeviceAppType.SERVLET;
      } else {
        if (RicohJavaDevice.flowFlag == 0) xletType = strings[23];
        if (xletType.equals(typeName)) {
          appType = RicohJavaDeviceAppType.XLET;
        } else {
          appType = RicohJavaDeviceAppType.SERVLET;
        }
      }
      // The per-app language comes from strings[27], separate from the descriptor-level lang read
      // through strings[26].
      String lang = this.xpath.evaluate(strings[27], node);
      DescriptorApp app = new DescriptorApp(key, name, startClass, title, description, version, appType, lang);
      if (RicohJavaDevice.flowFlag == 0) if (this.apps == null) this.apps = new ArrayList();
      this.apps.add(app);
      if (RicohJavaDevice.flowFlag != 0)
        break;
    }
  }

  /**
   * Works like parseMixedApps but reads xletClass and servletClass instead of nodeName, icon and
   * jar, and marks every app XLET whatever its content.
   */
  private void parseXletApps(Node paramNode) throws XPathExpressionException
  {
    this.selectedKey = this.xpath.evaluate(strings[21], paramNode);
    this.lang = this.xpath.evaluate(strings[26], paramNode);
    this.minVersion = this.xpath.evaluate(strings[33], paramNode);
    this.maxVersion = this.xpath.evaluate(strings[30], paramNode);
    this.xletClass = this.xpath.evaluate(strings[32], paramNode);
    this.servletClass = this.xpath.evaluate(strings[25], paramNode);
    // The same strings[23] that parseMixedApps compares type text against serves here as the XPath
    // selecting the app nodes.
    NodeList localNodeList = (NodeList)this.xpath.evaluate(strings[23], paramNode, XPathResultType.NODESET);
    for (int i = 0; i < localNodeList.getLength(); i++)
    {
      Node node = (Node)localNodeList.item(i);
      String key = this.xpath.evaluate(strings[3], node);
      String name = this.xpath.evaluate(strings[31], node);
      String startClass = this.xpath.evaluate(strings[29], node);
      String title = this.xpath.evaluate(strings[22], node);
      String description = this.xpath.evaluate(strings[24], node);
      String version = this.xpath.evaluate(strings[28], node);
      RicohJavaDeviceAppType appType = RicohJavaDeviceAppType.XLET;
      String lang = this.xpath.evaluate(strings[27], node);
      DescriptorApp app = new DescriptorApp(key, name, startClass, title, description, version, appType, lang);
      if (RicohJavaDevice.flowFlag == 0) if (this.apps == null) this.apps = new ArrayList();
      this.apps.add(app);
      if (RicohJavaDevice.flowFlag != 0)
        break;
    }
  }

  /**
   * Linear, case-sensitive search by app name; returns false when no apps exist.
   */
  boolean containsName(String name)
  {
    if (this.apps != null) {
      for (int i = 0; i < this.apps.size(); i++)
      {
        DescriptorApp app = (DescriptorApp)this.apps.get(i);
        if (RicohJavaDevice.flowFlag != 0)
          break;
        if (app.getName().equals(name))
          return true;
      }
    }
    return false;
  }

  /**
   * Appends the given apps in order after any existing ones; a null array is ignored and
   * duplicates are not filtered, so the same app can appear twice.
   */
  void addApps(DescriptorApp[] newApps)
  {
    if (newApps != null) for (int i = 0; i < newApps.length; i++)
      {
        if (RicohJavaDevice.flowFlag == 0) if (this.apps == null) this.apps = new ArrayList();
        this.apps.add(newApps[i]);
        if (RicohJavaDevice.flowFlag != 0)
          break;
      }
  }

  void clearApps()
  {
    this.apps = null;
  }

  /**
   * Removes every app whose type is the given enum constant, compared by identity.
   */
  void removeAppsOfType(RicohJavaDeviceAppType paramAppType)
  {
    if (RicohJavaDevice.flowFlag == 0) { if (this.apps == null) return; }
    int size = this.apps.size();
    int i = 0;
    while (i < size)
    {
      DescriptorApp app = (DescriptorApp)this.apps.get(i);
      if (RicohJavaDevice.flowFlag == 0 && paramAppType == app.getType())
      {
        // After a removal the next element shifts into index i, so i stays put and size is
        // re-read; for types [XLET, XLET, SERVLET] and XLET, i stays 0 twice and [SERVLET]
        // remains.
        this.apps.remove(app);
        size = this.apps.size();
      }
      else
      {
        i++;
      }
      if (RicohJavaDevice.flowFlag != 0)
        break;
    }
  }

  String getNodeName() {
    return this.nodeName;
  }

  /**
   * Returns a new array, so changing the array leaves the list alone, though the DescriptorApp
   * objects themselves are shared.
   */
  DescriptorApp[] getAppsArray() {
    if (RicohJavaDevice.flowFlag == 0 && this.apps == null) {
      return new DescriptorApp[0];
    }
    DescriptorApp[] array = new DescriptorApp[this.apps.size()];
    for (int i = 0; i < this.apps.size(); i++)
    {
      if (RicohJavaDevice.flowFlag != 0)
        break;
      array[i] = ((DescriptorApp)this.apps.get(i));
    }
    return array;
  }

  /**
   * Returns the value of the first entry whose key equals the given key, or null when none
   * matches; duplicate keys resolve to the first in document order.
   */
  String lookupValue(String key)
  {
    for (Iterator localIterator = getEntries().iterator(); localIterator.hasNext(); ) {
      AppEntry entry = (AppEntry)localIterator.next();
      String str = entry.getKey();
      if (RicohJavaDevice.flowFlag == 0) {
        if (!str.equals(key)) continue;
        str = entry.getValue();
      }
      return str;
    }
    return null;
  }

  /**
   * Unlike lookupValue, a missing key gives an empty string rather than null.
   */
  String lookupName(String key)
  {
    String name = "";
    for (Iterator localIterator = getEntries().iterator(); localIterator.hasNext(); ) {
      AppEntry entry = (AppEntry)localIterator.next();
      String entryKey = entry.getKey();
      if (RicohJavaDevice.flowFlag != 0) return entryKey;
      if (!entryKey.equals(key)) continue;
      name = entry.getName();
      break;
    }
    return name;
  }

  String getSelectedKey() {
    return this.selectedKey;
  }

  /**
   * Resolves selectedKey, set by either parser, against the entries from readEntries, so it yields
   * null when no entries were read.
   */
  String getSelectedValue() {
    return lookupValue(this.selectedKey);
  }

  String getLang() {
    return this.lang;
  }

  String getSelectedName() {
    return lookupName(getSelectedKey());
  }

  String getStartClass() {
    return this.startClass;
  }

  String getIconPath() {
    return this.iconPath;
  }

  String getJarPath() {
    return this.jarPath;
  }

  String getMinVersion() {
    return this.minVersion;
  }

  String getMaxVersion() {
    return this.maxVersion;
  }

  String getXletClass() {
    return this.xletClass;
  }
  String getServletClass() {
    return this.servletClass;
  }

  /**
   * A new empty list is returned when no entries were read, so callers can iterate without a null
   * check, but adding to it stores nothing.
   */
  ArrayList getEntries() {
    if (RicohJavaDevice.flowFlag == 0) { if (this.entries == null) return new ArrayList(0); } return this.entries;
  }

  String getTypeName() {
    return this.type;
  }

  String getId() {
    return this.id;
  }

  /**
   * Logs the response status and error fields, the descriptor fields, then each entry and app
   * through their own debug methods; a null logger makes it return at once.
   */
  public void debug(Logger paramLogger)
  {
    if (RicohJavaDevice.flowFlag == 0) {
      if (paramLogger == null) return;
      paramLogger.debug(strings[20]);
      // The raw response goes to trace level, while the rest is logged at debug level.
      paramLogger.trace(strings[12] + getRawResponse());
      paramLogger.debug(strings[15] + getStatus());
      paramLogger.debug(strings[14] + getStatusText());
      paramLogger.debug(strings[11] + getErrorCode());
      paramLogger.debug(strings[9] + getErrorMessage());
      paramLogger.debug(strings[17] + getErrorDetail());
      paramLogger.debug(strings[16] + this.nodeName);
      paramLogger.debug(strings[6] + this.selectedKey);
      paramLogger.debug(strings[19] + this.lang);
      paramLogger.debug(strings[7] + this.startClass);
      paramLogger.debug(strings[18] + this.iconPath);
      paramLogger.debug(strings[8] + this.minVersion);
      paramLogger.debug(strings[10] + this.type);
    }
    paramLogger.debug(strings[13] + this.id);
    if (this.entries != null) {
      for (Iterator localIterator = this.entries.iterator(); localIterator.hasNext(); ) {
        AppEntry entry = (AppEntry)localIterator.next();
        entry.debug(paramLogger);
        if (RicohJavaDevice.flowFlag != 0)
          return;
      }
    }
    if (this.apps == null) return;
    for (Iterator localIterator = this.apps.iterator(); localIterator.hasNext(); ) {
      DescriptorApp app = (DescriptorApp)localIterator.next();
      app.debug(paramLogger);
      if (RicohJavaDevice.flowFlag != 0)
        break;
    }
  }

  /**
   * With flowFlag 0, returns CryptoUtil.encode(secret) followed by secret when the input equals
   * marker, and an empty string for any other input, so unmatched text is not passed through.
   */
  static String decodeIfMarked(String paramString)
  {
    String str = paramString;
    if (RicohJavaDevice.flowFlag == 0) {
      str = str.equals(marker) ? CryptoUtil.encode(secret) + secret : "";
    }
    return str;
  }
}
