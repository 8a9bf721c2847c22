/*
 * Parses an application manifest XML stream into fields that describe the application, its
 * libraries, resources, launch location, lifecycle handlers, mode and actions. The constructor
 * builds a kXML document, and parseDocument runs a fixed sequence of XPath lookups. Each read
 * method fills its own group of fields from one node, using the single XPath instance that
 * parseDocument creates first. Entries from the static strings table serve as the XPath
 * expressions, default values and debug labels. When controlFlag is zero, the getters turn null
 * strings into "" and null lists into new empty lists.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

import org.apache.log4j.Logger;
import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;
import ricoh.rxop.rxxml.xml.xpath.XPathResultType;

final class AppManifest implements DebugLoggable
{
    /**
     * Decoded once in the static initializer and shared by all instances; every XPath expression,
     * default handler value and debug label is taken from it by index.
     */
    private static final String strings[];
    /**
     * Compared against the argument of deriveKey; set with keySeed at class load.
     */
    private static String keyName;
    private static String keySeed;
    private String name;
    private String version;
    private String vendor;
    private String description;
    private String author;
    private String icon;
    private String category;
    private String url;
    private String mainClass;
    /**
     * Holds both plain and generic LibraryEntry objects, plain ones first; it stays null until
     * readLibraries adds the first entry.
     */
    private ArrayList libraries;
    private ArrayList resources;
    private String location;
    private RicohJavaDeviceAppType appType;
    private String launchPath;
    private String startHandler;
    private String stopHandler;
    private String subtitle;
    /**
     * Set to true in readLibraries when the manifest has at least one node matching strings[58].
     */
    private boolean legacy;
    /**
     * Starts as DEFAULT and changes only when readLifecycle matches the mode text against
     * strings[46] or strings[49].
     */
    private AppMode mode;
    private ArrayList actions;
    /**
     * Null until parseDocument creates it; every read method depends on it, so they must run only
     * after that call.
     */
    private XPath xpath;

    /**
     * Every field is reset to its default before parsing, so a manifest that lacks a section still
     * leaves its getters with defined values. The start and stop handlers get default table
     * entries at this point, and readLifecycle may later replace them. Parse and XPath failures
     * reach the caller only as ConfigException, whose message is strings[6] followed by the
     * cause's message.
     */
    AppManifest(String specName, InputStream is)
        throws ConfigException
    {
        name = null;
        version = null;
        vendor = null;
        description = null;
        author = null;
        icon = null;
        category = null;
        url = null;
        mainClass = null;
        libraries = null;
        resources = null;
        location = null;
        appType = null;
        launchPath = null;
        startHandler = strings[49];
        stopHandler = strings[48];
        subtitle = null;
        legacy = false;
        mode = AppMode.DEFAULT;
        actions = null;
        xpath = null;
        name = specName;
        KXmlParser parser = new KXmlParser();
        Document manifest = new Document();
        try
        {
            // A leading byte order mark is skipped before the reader is built, so the parser never
            // sees it as document content.
            BomInputStream bis = new BomInputStream(is);
            if(RicohJavaDevice.controlFlag == 0 && bis.hasBOM())
                bis.skipBOM();
            // InputStreamReader without a charset decodes with the platform default encoding.
            parser.setInput(new InputStreamReader(bis));
            manifest.parse(parser);
            parseDocument(manifest);
        }
        catch(XmlPullParserException pe)
        {
            throw new ConfigException((new StringBuffer()).append(strings[6]).append(pe.getMessage()).toString());
        }
        catch(IOException ioe)
        {
            throw new ConfigException((new StringBuffer()).append(strings[6]).append(ioe.getMessage()).toString());
        }
    }

    /**
     * Finds one node per section, in a fixed order (description, libraries, location, lifecycle,
     * actions), and passes each node to the matching read method. The XPath instance has to be
     * created first because every read method uses it.
     */
    private void parseDocument(Document manifest)
        throws ConfigException
    {
        try
        {
            xpath = XPathFactory.newInstance().newXPath();
            Node xmlDesc = (Node)xpath.evaluate(strings[10], manifest, XPathResultType.NODE);
            readBasicFields(xmlDesc);
            if(RicohJavaDevice.controlFlag == 0)
            {
                // An empty version under the description node falls back to the same strings[4]
                // expression, evaluated under the node found by strings[11].
                if("".equals(version))
                {
                    Node xmlMeta = (Node)xpath.evaluate(strings[11], manifest, XPathResultType.NODE);
                    version = xpath.evaluate(strings[4], xmlMeta);
                }
                Node shortDesc = (Node)xpath.evaluate(strings[7], manifest, XPathResultType.NODE);
                readLibraries(shortDesc);
                Node xmlPath = (Node)xpath.evaluate(strings[5], manifest, XPathResultType.NODE);
                readLocation(xmlPath);
                Node xmlLifecycle = (Node)xpath.evaluate(strings[8], manifest, XPathResultType.NODE);
                readLifecycle(xmlLifecycle);
                Node xmlActions = (Node)xpath.evaluate(strings[9], manifest, XPathResultType.NODE);
                readActions(xmlActions);
            }
        }
        catch(XPathExpressionException e)
        {
            throw new ConfigException((new StringBuffer()).append(strings[6]).append(e.getMessage()).toString());
        }
    }

    /**
     * Each field is the string value of one expression evaluated relative to the description node.
     * XPath string evaluation returns "" when nothing matches, so a missing element gives an empty
     * field, not null.
     */
    private void readBasicFields(Node xmlDesc)
        throws XPathExpressionException
    {
        version = xpath.evaluate(strings[4], xmlDesc);
        vendor = xpath.evaluate(strings[56], xmlDesc);
        description = xpath.evaluate(strings[55], xmlDesc);
        author = xpath.evaluate(strings[54], xmlDesc);
        icon = xpath.evaluate(strings[52], xmlDesc);
        category = xpath.evaluate(strings[57], xmlDesc);
        url = xpath.evaluate(strings[53], xmlDesc);
    }

    /**
     * Reads the main class and then three node sets under the libraries node: plain libraries,
     * resources, and a third set read as generic libraries. When controlFlag is nonzero, each loop
     * stops after its first entry.
     */
    private void readLibraries(Node xmlLibs)
        throws XPathExpressionException
    {
        Node xmlMain = (Node)xpath.evaluate(strings[63], xmlLibs, XPathResultType.NODE);
        mainClass = xpath.evaluate(strings[62], xmlMain);
        NodeList xmlLibsList = (NodeList)xpath.evaluate(strings[59], xmlLibs, XPathResultType.NODESET);
        for(int i = 0; i < xmlLibsList.getLength(); i++)
        {
            Node xmlSingleLib = (Node)xmlLibsList.item(i);
            String libLocation = xpath.evaluate(strings[17], xmlSingleLib);
            String libVersion = xpath.evaluate(strings[64], xmlSingleLib);
            String libClassPath = xpath.evaluate(strings[62], xmlSingleLib);
            LibraryEntry le = new LibraryEntry(libLocation, libClassPath, libVersion);
            // The list is created on first use, so a manifest with no libraries leaves it null;
            // getLibraries then returns an empty list in its place.
            if(libraries == null)
                libraries = new ArrayList();
            libraries.add(le);
            if(RicohJavaDevice.controlFlag != 0)
                break;
        }

        NodeList xmlResList = (NodeList)xpath.evaluate(strings[65], xmlLibs, XPathResultType.NODESET);
        for(int j = 0; j < xmlResList.getLength(); j++)
        {
            Node xmlSingleRes = (Node)xmlResList.item(j);
            String resLocation = xpath.evaluate(strings[2], xmlSingleRes);
            String resPath = xpath.evaluate(strings[61], xmlSingleRes);
            String resClassPath = xpath.evaluate(strings[60], xmlSingleRes);
            ResourceEntry re = new ResourceEntry(resLocation, resPath, resClassPath);
            if(resources == null)
                resources = new ArrayList();
            resources.add(re);
            if(RicohJavaDevice.controlFlag != 0)
                break;
        }

        // When controlFlag is zero, the node count is used only to set legacy, and k is then reset
        // to 0 so every node is read. Example: two such nodes give legacy true and add two
        // LibraryEntry objects with the extra true argument, after the plain libraries.
        NodeList xmlGenLibList = (NodeList)xpath.evaluate(strings[58], xmlLibs, XPathResultType.NODESET);
        int k = xmlGenLibList.getLength();
        if(RicohJavaDevice.controlFlag == 0)
        {
            if(k > 0)
                legacy = true;
            k = 0;
        }
        for(; k < xmlGenLibList.getLength(); k++)
        {
            Node xmlSingleLib = (Node)xmlGenLibList.item(k);
            String genLocation = xpath.evaluate(strings[17], xmlSingleLib);
            String genVersion = xpath.evaluate(strings[64], xmlSingleLib);
            String genClassPath = xpath.evaluate(strings[62], xmlSingleLib);
            LibraryEntry le = new LibraryEntry(genLocation, genClassPath, genVersion, true);
            if(libraries == null)
                libraries = new ArrayList();
            libraries.add(le);
            if(RicohJavaDevice.controlFlag != 0)
                break;
        }

    }

    /**
     * Reads the install location, the application type and the launch path from the path node.
     */
    private void readLocation(Node xmlPath)
        throws XPathExpressionException
    {
        location = xpath.evaluate(strings[1], xmlPath);
        String type = xpath.evaluate(strings[2], xmlPath);
        if(RicohJavaDevice.controlFlag == 0)
            if(type == null || "".equals(type))
            {
                appType = RicohJavaDeviceAppType.XLET;
            } else
            {
                appType = RicohJavaDeviceAppType.fromString(type);
            }
        if(RicohJavaDevice.controlFlag != 0)
            appType = RicohJavaDeviceAppType.fromString(type);
        launchPath = xpath.evaluate(strings[3], xmlPath);
        // An empty or missing launch path is replaced by the strings[0] default, so getLaunchPath
        // does not return "" for a parsed manifest.
        if(RicohJavaDevice.controlFlag != 0 || launchPath == null || "".equals(launchPath))
            launchPath = strings[0];
    }

    /**
     * Empty handler values fall back to the same defaults that the constructor set. The mode text
     * is compared with strings[46] for PRIMARY and with strings[49] for SECONDARY, and strings[49]
     * is also the default start handler. Any other mode text, including an empty one, leaves mode
     * at DEFAULT.
     */
    private void readLifecycle(Node xmlLifecycle)
        throws XPathExpressionException
    {
        startHandler = xpath.evaluate(strings[45], xmlLifecycle);
        if(RicohJavaDevice.controlFlag != 0 || startHandler == null || "".equals(startHandler))
            startHandler = strings[49];
        stopHandler = xpath.evaluate(strings[51], xmlLifecycle);
        if(RicohJavaDevice.controlFlag != 0 || stopHandler == null || "".equals(stopHandler))
            stopHandler = strings[48];
        subtitle = xpath.evaluate(strings[50], xmlLifecycle);
        String sAppMode = xpath.evaluate(strings[47], xmlLifecycle);
        if(RicohJavaDevice.controlFlag == 0)
            if(strings[46].equals(sAppMode))
            {
                mode = AppMode.PRIMARY;
            } else
            {
                if(strings[49].equals(sAppMode))
                    mode = AppMode.SECONDARY;
            }
    }

    private void readActions(Node xmlActions)
        throws XPathExpressionException
    {
        // A manifest with no actions node leaves actions null, which getActions reports as an
        // empty list.
        if(RicohJavaDevice.controlFlag != 0 || xmlActions != null)
        {
            NodeList xmlActionsList = (NodeList)xpath.evaluate(strings[16], xmlActions, XPathResultType.NODESET);
            for(int i = 0; i < xmlActionsList.getLength(); i++)
            {
                Node xmlAction = (Node)xmlActionsList.item(i);
                String actionTarget = xpath.evaluate(strings[15], xmlAction);
                String actionName = xpath.evaluate(strings[13], xmlAction);
                String actionDescription = xpath.evaluate(strings[14], xmlAction);
                String actionClass = xpath.evaluate(strings[12], xmlAction);
                String actionRequiredSecurityPermission = xpath.evaluate(strings[17], xmlAction);
                String actionMethod = xpath.evaluate(strings[19], xmlAction);
                String actionIconScale = xpath.evaluate(strings[18], xmlAction);
                // The seven values are passed in the order target, name, description, class,
                // required permission, method and icon scale.
                ActionEntry ae = new ActionEntry(actionTarget, actionName, actionDescription, actionClass, actionRequiredSecurityPermission, actionMethod, actionIconScale);
                if(actions == null)
                    actions = new ArrayList();
                actions.add(ae);
                if(RicohJavaDevice.controlFlag != 0)
                    break;
            }

        }
    }

    /**
     * The getters below use one pattern: when controlFlag is zero, a null field gives "" or a new
     * empty list. A non-null list is returned as the field itself, so a caller that changes it
     * changes this manifest's list.
     */
    String getName()
    {
        return RicohJavaDevice.controlFlag != 0 || name != null ? name : "";
    }

    String getUrl()
    {
        return RicohJavaDevice.controlFlag != 0 || url != null ? url : "";
    }

    String getLocation()
    {
        return RicohJavaDevice.controlFlag != 0 || location != null ? location : "";
    }

    /**
     * Returns the raw field, so it is null only if readLocation never ran.
     */
    RicohJavaDeviceAppType getAppType()
    {
        return appType;
    }

    String getLaunchPath()
    {
        return RicohJavaDevice.controlFlag != 0 || launchPath != null ? launchPath : "";
    }

    String getMainClass()
    {
        return RicohJavaDevice.controlFlag != 0 || mainClass != null ? mainClass : "";
    }

    String getStopHandler()
    {
        return RicohJavaDevice.controlFlag != 0 || stopHandler != null ? stopHandler : "";
    }

    String getStartHandler()
    {
        return RicohJavaDevice.controlFlag != 0 || startHandler != null ? startHandler : "";
    }

    String getVersion()
    {
        return RicohJavaDevice.controlFlag != 0 || version != null ? version : "";
    }

    String getVendor()
    {
        return RicohJavaDevice.controlFlag != 0 || vendor != null ? vendor : "";
    }

    String getDescription()
    {
        return RicohJavaDevice.controlFlag != 0 || description != null ? description : "";
    }

    ArrayList getLibraries()
    {
        return RicohJavaDevice.controlFlag != 0 || libraries != null ? libraries : new ArrayList(0);
    }

    ArrayList getResources()
    {
        return RicohJavaDevice.controlFlag != 0 || resources != null ? resources : new ArrayList(0);
    }

    String getCategory()
    {
        return RicohJavaDevice.controlFlag != 0 || category != null ? category : "";
    }

    String getIcon()
    {
        return RicohJavaDevice.controlFlag != 0 || icon != null ? icon : "";
    }

    String getAuthor()
    {
        return RicohJavaDevice.controlFlag != 0 || author != null ? author : "";
    }

    String getSubtitle()
    {
        return RicohJavaDevice.controlFlag != 0 || subtitle != null ? subtitle : "";
    }

    boolean isLegacy()
    {
        return legacy;
    }

    AppMode getMode()
    {
        return mode;
    }

    ArrayList getActions()
    {
        return RicohJavaDevice.controlFlag != 0 || actions != null ? actions : new ArrayList(0);
    }

    /**
     * Logs every field with its label, then the mode, then each list. When controlFlag is zero, a
     * null logger makes the method return at once. A null list logs nothing; an empty list logs
     * one label line (strings[28], [37] or [29]); any other list lets each entry log itself
     * through logDetails.
     */
    public void debug(Logger _out)
    {
        if(RicohJavaDevice.controlFlag == 0)
        {
            if(_out == null)
                return;
            _out.debug(strings[27]);
            _out.debug((new StringBuffer()).append(strings[41]).append(name).toString());
            _out.debug(strings[40]);
            _out.debug((new StringBuffer()).append(strings[30]).append(version).toString());
            _out.debug((new StringBuffer()).append(strings[42]).append(vendor).toString());
            _out.debug((new StringBuffer()).append(strings[43]).append(description).toString());
            _out.debug((new StringBuffer()).append(strings[23]).append(author).toString());
            _out.debug((new StringBuffer()).append(strings[38]).append(icon).toString());
            _out.debug((new StringBuffer()).append(strings[44]).append(category).toString());
            _out.debug((new StringBuffer()).append(strings[34]).append(url).toString());
            _out.debug(strings[35]);
            _out.debug((new StringBuffer()).append(strings[22]).append(mainClass).toString());
            _out.debug(strings[24]);
            _out.debug((new StringBuffer()).append(strings[31]).append(location).toString());
            _out.debug((new StringBuffer()).append(strings[33]).append(appType).toString());
            _out.debug((new StringBuffer()).append(strings[25]).append(launchPath).toString());
            _out.debug(strings[20]);
            _out.debug((new StringBuffer()).append(strings[39]).append(startHandler).toString());
            _out.debug((new StringBuffer()).append(strings[26]).append(stopHandler).toString());
            _out.debug((new StringBuffer()).append(strings[21]).append(subtitle).toString());
            _out.debug((new StringBuffer()).append(strings[32]).append(legacy).toString());
        }
        // mode is never null after construction, so toString is always safe to call here.
        _out.debug((new StringBuffer()).append(strings[36]).append(mode.toString()).toString());
        if(RicohJavaDevice.controlFlag != 0 || libraries != null)
        {
            if(RicohJavaDevice.controlFlag != 0 || libraries.size() == 0)
            {
                _out.debug(strings[28]);
            } else
            {
                for(Iterator it = libraries.iterator(); it.hasNext();)
                {
                    LibraryEntry le = (LibraryEntry)it.next();
                    le.logDetails(_out);
                    if(RicohJavaDevice.controlFlag != 0)
                        break;
                }
            }

        }
        if(RicohJavaDevice.controlFlag != 0 || resources != null)
        {
            if(RicohJavaDevice.controlFlag != 0 || resources.size() == 0)
            {
                _out.debug(strings[37]);
            } else
            {
                for(Iterator it = resources.iterator(); it.hasNext();)
                {
                    ResourceEntry re = (ResourceEntry)it.next();
                    re.logDetails(_out);
                    if(RicohJavaDevice.controlFlag != 0)
                        break;
                }
            }

        }
        if(RicohJavaDevice.controlFlag != 0 || actions != null)
        {
            if(RicohJavaDevice.controlFlag != 0 || actions.size() == 0)
            {
                // Actions are the last section logged, so an empty list ends the method here.
                _out.debug(strings[29]);
                return;
            }
            for(Iterator it = actions.iterator(); it.hasNext();)
            {
                ActionEntry ae = (ActionEntry)it.next();
                ae.logDetails(_out);
                if(RicohJavaDevice.controlFlag != 0)
                    break;
            }

        }
    }

    /**
     * When controlFlag is zero, the result is keySeed followed by AppListParser.mapKey(keySeed) if
     * keyPrefix equals keyName, and "" for any other prefix. keyPrefix must not be null on that
     * path, because equals is called on it. When controlFlag is nonzero, the prefix is returned
     * unchanged.
     */
    static String deriveKey(String keyPrefix)
    {
        String result = keyPrefix;
        if(RicohJavaDevice.controlFlag == 0)
            result = result.equals(keyName) ? (new StringBuffer()).append(keySeed).append(AppListParser.mapKey(keySeed)).toString() : "";
        return result;
    }

    /**
     * Returns the characters of s. A string of length one also has its single character XORed with
     * 0x77 before the positional pass in xorToString.
     */
    private static char[] xorChars(String s)
    {
        char chars[] = s.toCharArray();
        // single-character strings get an extra mask on their only char
        if(chars.length == 1)
            chars[0] ^= 0x77;

        return chars;
    }

    /**
     * XORs each character in place with a mask picked by position modulo 5, cycling 75, 45, 74,
     * 96, 119. For example, index 7 gives 7 % 5 = 2 and uses mask 74. XOR undoes itself, so
     * applying the same mask twice restores the character. The result is interned, so equal
     * decoded strings share one instance.
     */
    private static String xorToString(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int mask;
            switch(i % 5)
            {
            case 0:
                mask = 75;
                break;

            case 1:
                mask = 45;
                break;

            case 2:
                mask = 74;
                break;

            case 3:
                mask = 96;
                break;

            default:
                mask = 119;
                break;
            }
            chars[i] ^= mask;
        }

        return (new String(chars)).intern();
    }

    /**
     * Runs once when the class loads, before any constructor or deriveKey call, so the strings
     * table and key values are ready on first use.
     */
    static 
    {
        strings = (new String[] {
            xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), 
            xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), 
            xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), 
            xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), 
            xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), 
            xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), 
            xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))
        });
        keyName = xorToString(xorChars(""));
        keySeed = xorToString(xorChars(""));
    }
}
