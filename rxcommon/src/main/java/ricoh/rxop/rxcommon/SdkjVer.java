package ricoh.rxop.rxcommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Class used to determine compatibility between version objects
 */
public class SdkjVer {
    // Encoded version strings, decoded once at class initialization.
    private final static String versionStrings[] = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    public static final SdkjVer VER_NA     = new SdkjVer(versionStrings[6]);
    public static final SdkjVer VER_1      = new SdkjVer("1");
    public static final SdkjVer VER_2      = new SdkjVer("2");
    public static final SdkjVer VER_3      = new SdkjVer("3");
    public static final SdkjVer VER_4      = new SdkjVer("4");
    public static final SdkjVer VER_5      = new SdkjVer("5");
    public static final SdkjVer VER_6      = new SdkjVer("6");
    public static final SdkjVer VER_7      = new SdkjVer("7");
    public static final SdkjVer VER_10      = new SdkjVer(versionStrings[1]);
    public static final SdkjVer VER_11      = new SdkjVer(versionStrings[3]);
    public static final SdkjVer VER_12      = new SdkjVer(versionStrings[2]);

    private final String version;

    private SdkjVer(String version) {
        this.version = version;
    }

    public static final int UNKNOWN = 999;
    public static final int EQUAL   = 0;
    public static final int LT      = -1;
    public static final int GT      = 1;

    // Characters that may end a version string to denote a set of minor versions.
    public static final char MINOR_VERSIONS_ALL = 'x';
    public static final char MINOR_VERSIONS_GT  = '+';
    public static final char MINOR_VERSIONS_LT  = '-';
    public static final char MINOR_VERSIONS_NOT = '~';

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     ** Checks to see if the CVM Version is a 1.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 1.x CVM Version string
     **
     **/
    public static boolean isCVMver1x(String cvmVersion) {
        return VER_1 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 2.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 2.x CVM Version string
     **
     **/
    public static boolean isCVMver2x(String cvmVersion) {
        return VER_2 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 3.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 3.x CVM Version string
     **
     **/
    public static boolean isCVMver3x(String cvmVersion) {
        return VER_3 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 4.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 4.x CVM Version string
     **
     **/
    public static boolean isCVMver4x(String cvmVersion) {
        return VER_4 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 5.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 5.x CVM Version string
     **
     **/
    public static boolean isCVMver5x(String cvmVersion) {
        return VER_5 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 6.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 6.x CVM Version string
     **
     **/
    public static boolean isCVMver6x(String cvmVersion) {
        return VER_6 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 7.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 7.x CVM Version string
     **
     **/
    public static boolean isCVMver7x(String cvmVersion) {
        return VER_7 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 10.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 10.x CVM Version string
     **
     **/
    public static boolean isCVMver10x(String cvmVersion) {
        return VER_10 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 11.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 11.x CVM Version string
     **
     **/
    public static boolean isCVMver11x(String cvmVersion) {
        return VER_11 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is a 12.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is a 12.x CVM Version string
     **
     **/
    public static boolean isCVMver12x(String cvmVersion) {
        return VER_12 == getMajorVersion(cvmVersion);
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 1.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 1.x CVM Version string
     **
     **/
    public static boolean isCVMver1xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 1;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 2.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 2.x CVM Version string
     **
     **/
    public static boolean isCVMver2xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 2;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 3.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 3.x CVM Version string
     **
     **/
    public static boolean isCVMver3xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 3;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 4.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 4.x CVM Version string
     **
     **/
    public static boolean isCVMver4xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 4;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 5.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 5.x CVM Version string
     **
     **/
    public static boolean isCVMver5xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 5;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 6.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 6.x CVM Version string
     **
     **/
    public static boolean isCVMver6xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 6;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 7.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 7.x CVM Version string
     **
     **/
    public static boolean isCVMver7xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 7;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 10.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 10.x CVM Version string
     **
     **/
    public static boolean isCVMver10xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 10;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 11.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 11.x CVM Version string
     **
     **/
    public static boolean isCVMver11xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 11;
    }

    /**
     ** Checks to see if the CVM Version is greater then or equal to 12.x version of the CVM
     **
     ** @param cvmVersion  Full CVM Version string
     **
     ** @return true iff the CVM Version is greater then or equal to 12.x CVM Version string
     **
     **/
    public static boolean isCVMver12xOrAbove(String cvmVersion) {
        return getMajorVersion(cvmVersion).getVersionNumber() >= 12;
    }

    /**
     ** Retrieves the CVM Major Version
     **
     ** @param cvmVersion  Full CVM version
     **
     ** @return CVM Major Version (never null)
     **
     **/
    public static SdkjVer getMajorVersion(String cvmVersion)  {
        SdkjVer retVer = VER_NA;
        if ((null == cvmVersion) ||
            ("".equals(cvmVersion))) {
            return retVer;
        }

        int dotIdx = cvmVersion.indexOf(".");
        if (-1 != dotIdx) {
            String majVersionStr = cvmVersion.substring(0, dotIdx);
            retVer = fromVersionString(majVersionStr) ;
        }

        return retVer;
    }

    /**
     ** Retrieves the minor version of a CVM Version
     **
     ** @param cvmVersion  Full CVM version
     **
     ** @return Minor CVM Version (never null)
     **
     **/
    public static String getMinorVersion(String cvmVersion) {
        String retVal = "";

        if ((null          != cvmVersion) &&
            (!retVal.equals(cvmVersion))) {

            String slicedVersion = isCustomVersion(cvmVersion) ?
                stripCustomCode(cvmVersion) : cvmVersion;

            StringTokenizer tok =
                new StringTokenizer(slicedVersion, ".");

            if (tok.countTokens() > 1) {
                tok.nextToken();
                retVal = tok.nextToken();
            }
        }

        return retVal;
    }

    /**
     ** Retrieves the build number of a CVM Version
     **
     ** @param cvmVersion  Full CVM version string
     **
     ** @return Minor Build Number (never null)
     **
     **/
    public static String getBuildNumber(String cvmVersion) {
        String retVal = "";

        if ((null          != cvmVersion) &&
            (!retVal.equals(cvmVersion))) {

            StringTokenizer tok =
                new StringTokenizer(cvmVersion, ".");

            if (tok.countTokens() > 2) {
                tok.nextToken();
                tok.nextToken();
                retVal = tok.nextToken();
            }
        }

        return retVal;
    }
    
    public static boolean isVersionSet(String cvmVersion) {
        char last = cvmVersion.charAt(cvmVersion.length()-1);
        return ((last == MINOR_VERSIONS_ALL) ||
                (last == MINOR_VERSIONS_GT) ||
                (last == MINOR_VERSIONS_LT) ||
                (last == MINOR_VERSIONS_NOT));
    }

    public static boolean isCustomVersion(String cvmVersion) {
        boolean retVal = false;

        if ((null != cvmVersion) &&
            (!"".equals(cvmVersion)) &&
            (cvmVersion.length() > 4) &&
            (-1 != findCustomCodeStart(cvmVersion)) &&
            (!isVersionSet(cvmVersion)) &&
            ("".equals(getBuildNumber(cvmVersion)))) {
            retVal = true;
        }

        return retVal;
    }

    /**
     ** Compare 2 CVM versions. The major versions are compared first,
     ** then the minor versions and finally the build numbers.
     **
     ** @param cvmVersion1   CVM version string
     ** @param cvmVersion2   CVM version string
     **
     ** @return
     **     999  unknown, invalid (null) parameters
     **      0  cvmVersion1 == cvmVersion2
     **     -1  cvmVersion1 < cvmVersion2
     **      1  cvmVersion1 > cvmVersion2
     **
     **/
    public static int compareVersion(String cvmVersion1, String cvmVersion2) {
        int retVal = UNKNOWN;

        if ((null != cvmVersion1) &&
            (null != cvmVersion2)) {

            retVal = compareMajorVersion(cvmVersion1, cvmVersion2);

            if (retVal == EQUAL) {
                retVal = compareMinorVersion(cvmVersion1, cvmVersion2);

                if (retVal == EQUAL) {
                    if ("".equals(getBuildNumber(cvmVersion1))) {
                        retVal = "".equals(getBuildNumber(cvmVersion2)) ?
                            EQUAL : compareBuildNumber(cvmVersion1, cvmVersion2);
                    } else {
                        retVal = compareBuildNumber(cvmVersion1, cvmVersion2);
                    }
                }
            }
        }

        return retVal;
    }

    /**
     *** Compare the major versions of 2 CVM versions.
     ***
     *** @param cvmVersion1   CVM version string
     *** @param cvmVersion2   CVM version string
     ***
     *** @return
     ***     999  unknown, invalid (null) parameters
     ***      0  cvmVersion1 == cvmVersion2
     ***     -1  cvmVersion1 < cvmVersion2
     ***      1  cvmVersion1 > cvmVersion2
     ***
     **/
    public static int compareMajorVersion(String cvmVersion1, String cvmVersion2) {
        int retVal = UNKNOWN;
        if ((null != cvmVersion1) &&
            (null != cvmVersion2)) {
            String majVer1 = getMajorVersion(cvmVersion1).version;
            String majVer2 = getMajorVersion(cvmVersion2).version;

            int majNumVer1 = Integer.parseInt(majVer1);
            int majNumVer2 = Integer.parseInt(majVer2);

            if (majNumVer1 < majNumVer2) {
                retVal = LT;
            } else if (majNumVer1 > majNumVer2) {
                retVal = GT;
            } else if (majNumVer1 == majNumVer2) {
                retVal = EQUAL;
            }
        }

        return retVal;
    }

    /**
     ** Compare the minor versions of 2 CVM versions.
     **
     ** @param cvmVersion1   CVM version string
     ** @param cvmVersion2   CVM version string
     **
     ** @return
     **     999  unknown, invalid (null or empty) parameters
     **      0  cvmVersion1 == cvmVersion2
     **     -1  cvmVersion1 < cvmVersion2
     **      1  cvmVersion1 > cvmVersion2
     **
     **/
    public static int compareMinorVersion(String cvmVersion1, String cvmVersion2) {

        int retVal = UNKNOWN;

        if ((null != cvmVersion1) &&  !"".equals(cvmVersion1)) {
            if ((null != cvmVersion2) &&  !"".equals(cvmVersion2)) {

                int minNumVer1, minNumVer2;
                minNumVer1 = Integer.parseInt(getMinorVersion(cvmVersion1));
                minNumVer2 = Integer.parseInt(getMinorVersion(cvmVersion2));

                if (minNumVer1 < minNumVer2) {
                    retVal = LT;
                } else if (minNumVer1 > minNumVer2) {
                    retVal = GT;
                } else if (minNumVer1 == minNumVer2) {
                    retVal = EQUAL;
                }
            }
        }
        return retVal;
    }

    /**
     ** Compare the build numbers of 2 CVM versions.
     **
     ** @param cvmVersion1   CVM version string
     ** @param cvmVersion2   CVM version string
     **
     ** @return
     **     999  unknown, invalid (null or empty) parameters or missing build number
     **      0  cvmVersion1 == cvmVersion2
     **     -1  cvmVersion1 < cvmVersion2
     **      1  cvmVersion1 > cvmVersion2
     **
     **/
    public static int compareBuildNumber(String cvmVersion1, String cvmVersion2) {
        int retVal = UNKNOWN;

        if ((null != cvmVersion1) &&  !"".equals(cvmVersion1)) {
            if ((null != cvmVersion2) &&  !"".equals(cvmVersion2)) {

                String buildVer1 = getBuildNumber(cvmVersion1);
                String buildVer2 = getBuildNumber(cvmVersion2);

                if (("".equals(buildVer1)) || ("".equals(buildVer2))) {
                    retVal = UNKNOWN;
                } else {
                    int minNumVer1, minNumVer2;
                    minNumVer1 = Integer.parseInt(buildVer1);
                    minNumVer2 = Integer.parseInt(buildVer2);

                    if (minNumVer1 < minNumVer2) {
                        retVal = LT;
                    } else if (minNumVer1 > minNumVer2) {
                        retVal = GT;
                    } else if (minNumVer1 == minNumVer2) {
                        retVal = EQUAL;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     ** strips any custom version code from the version string
     ** @param cvmVersion          String denoting the CVM version.
     ** @return                    String without custom code.
     **/
    public static String stripCustomCode(String cvmVersion) {
        String retVal = cvmVersion;

        if ((null != cvmVersion) &&
            (isCustomVersion(cvmVersion))) {
            int index = findCustomCodeStart(cvmVersion);
            if (index != -1) {
                retVal = cvmVersion.substring(0, index);
            }
        }

        return retVal;
    }
    /**
     ** strips any set code from the version string
     ** @param cvmVersion          String denoting the CVM version.
     ** @return                    String without set code.
     **/
    public static String stripSetCode(String cvmVersion) {
        String retVal = cvmVersion;

        if ((null           != cvmVersion) &&
            (!"".equals(cvmVersion))) {

            char last = cvmVersion.charAt(cvmVersion.length()-1);

            if (last == MINOR_VERSIONS_GT ||
                last == MINOR_VERSIONS_LT ||
                last == MINOR_VERSIONS_NOT) {
                retVal = cvmVersion.substring(0, cvmVersion.length()-1);
            } else if (last == MINOR_VERSIONS_ALL) {
                char prev = cvmVersion.charAt(cvmVersion.length()-2);
                if(prev == '.') {
                    retVal = cvmVersion.substring(0, cvmVersion.length()-2);
                }
            }
        }

        return retVal;
    }

    /**
     * returns index of custom code or -1 if not found
     */
    private static int findCustomCodeStart(String cvmVersion) {
        int retVal = -1;
        for(int ndx = 0; ndx < cvmVersion.length(); ndx++) {
            if ((Character.isDigit(cvmVersion.charAt(ndx))) ||
                ('.' == cvmVersion.charAt(ndx))) {
                // do nothing
            } else {
                retVal = ndx;
                break;
            }
        }
        return retVal;
    }

    /**
     * For the given version, find the first matching version in the supplied
     * list.
     * @param cvmVersion version to look for
     * @param versionList list of possible versions
     * @return String denoting first matching version.
     **/
    public static String getMatchingSet(String cvmVersion,
                                        ArrayList versionList) {
        String retVal = "";

        if ((null != versionList) &&
            (null != cvmVersion)) {
            for (Iterator it = versionList.iterator(); it.hasNext();) {
                String val = (String)it.next();
                if (hasVersion(cvmVersion, val)) {
                    retVal = val;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * checks that the given version matches another version
     * @param set1Ver version to look for
     * @param set2Ver version or version set
     * @return true iff the given version is contained in the version set
     **/
    public static boolean hasVersion(String set1Ver,
                                     String set2Ver) {
        boolean retVal = false;
        if ((null != set1Ver) &&
            (null != set2Ver)) {
            if (set1Ver.equals(set2Ver)) {
                retVal = true;
            } else if (isCustomVersion(set1Ver) ||
                       isCustomVersion(set2Ver) ||
                       (EQUAL != compareMajorVersion(set1Ver, set2Ver))) {
                retVal = false;
            } else if (isVersionSet(set2Ver)) {
                char last = set2Ver.charAt(set2Ver.length()-1);
                String vs = stripSetCode(set2Ver);
                if (last == MINOR_VERSIONS_ALL) {
                    retVal = true;
                } else if (MINOR_VERSIONS_NOT == last) {
                    retVal = (EQUAL != compareMinorVersion(set1Ver, vs));
                } else if (MINOR_VERSIONS_GT == last) {
                    int minorRetVal = compareMinorVersion(set1Ver, vs);
                    if (EQUAL == minorRetVal) {
                        retVal = true;
                    } else {
                        retVal = GT == minorRetVal;
                    }
                } else if (MINOR_VERSIONS_LT == last) {
                    int minorRetVal = compareMinorVersion(set1Ver, vs);
                    retVal = ((EQUAL == minorRetVal) ||
                              (LT == minorRetVal));
                }
            }
        }
        return retVal;
    }

    /**
     ** Transforms cvmVersion to a generic string for its major version.
     **
     ** @param cvmVersion  Full CVM version
     **
     ** @return cvmVersion string without minor and build numbers
     **
     **/
    public static String toGenericMajorVersion(String cvmVersion) {
        return getMajorVersion(cvmVersion) + versionStrings[0];
    }

    public static boolean noLpRebootSupportVersion(String cvmVersion) {
        boolean retVal = true;

        if (!(versionStrings[5].equals(cvmVersion))) {
            if (!(versionStrings[4].equals(cvmVersion))) {
                retVal = false;
            }
        }

        return retVal;
    }

    /**
     *** Checks if the cvmVersion supports a memory change
     **
     *** @param cvmVersion  Full CVM version
     **
     *** @return true iff changing the memory is supported
     **
     **/
    public static boolean supportsMemoryChange(String cvmVersion) {
        boolean retVal = isCVMver4xOrAbove(cvmVersion) ?
            true :
            ((SdkjVer.isCVMver2x(cvmVersion)) ?
             (Integer.parseInt(SdkjVer.getMinorVersion(cvmVersion)) >= 11) :
             false);

        return retVal;
    }

    /**
     *** Checks if the cvmVersion supports checking the available space
     *** on a volume.
     **
     *** @param cvmVersion  Full CVM version
     **
     *** @return true iff availableSpace is supported.
     **
     **/
    public static boolean supportsSpaceCheck(String cvmVersion) {
        boolean retVal = isCVMver4xOrAbove(cvmVersion) ?
            true :
            ((SdkjVer.isCVMver2x(cvmVersion)) ?
             (Integer.parseInt(SdkjVer.getMinorVersion(cvmVersion)) >= 10) :
             false);

        if (!retVal && isCVMver1x(cvmVersion)) {
            // Check minor version for CVM 1.x. We only support 1.45 and above.
            int minVer = Integer.parseInt(getMinorVersion(cvmVersion));
            retVal = (minVer >= 45);
        }

        return retVal;
    }

    /**
     *** Checks if the cvmVersion supports backing and restoring the CVM
     *** settings
     **
     *** @param cvmVersion  Full CVM version
     **
     *** @return true iff supports CVM settings backup
     **
     **/
    public static boolean supportsCvmSettingsBackup(String cvmVersion) {
        boolean retVal = isCVMver4xOrAbove(cvmVersion) ?
            true :
            ((SdkjVer.isCVMver2x(cvmVersion)) ?
             (Integer.parseInt(SdkjVer.getMinorVersion(cvmVersion)) >= 11) :
             false);

        if (!retVal && isCVMver1x(cvmVersion)) {
            // Check minor version for CVM 1.x. We only support 1.45 and above.
            int minVer = Integer.parseInt(getMinorVersion(cvmVersion));
            retVal = (minVer >= 45);
        }

        return retVal;
    }

    /**
     *** Checks if the cvmVersion supports activation
     **
     *** @param cvmVersion  Full CVM version
     **
     *** @return true iff supports CVM activation
     **
     **/
    public static boolean supportsActivation(String cvmVersion) {
        boolean retVal = false;

        if (isCVMver1x(cvmVersion) ||
            isCVMver2x(cvmVersion) ||
            isCVMver3x(cvmVersion)) {
            retVal = false;
        } else if (isCVMver4x(cvmVersion)) {
            retVal = (Integer.parseInt(getMinorVersion(cvmVersion)) >= 24) ;
        } else if (isCVMver5x(cvmVersion)) {
            retVal = (Integer.parseInt(getMinorVersion(cvmVersion)) >= 13) ;
        } else if (isCVMver6x(cvmVersion)) {
            retVal = (Integer.parseInt(getMinorVersion(cvmVersion)) >= 8) ;
        }  else if (isCVMver7x(cvmVersion)) {
            retVal = (Integer.parseInt(getMinorVersion(cvmVersion)) >= 14) ;
        } else if (isCVMver10xOrAbove(cvmVersion)) {
            // For 10.x and above, all builds support CVM activation
            retVal = true;
        }

        return retVal;
    }

    public static boolean useFullVersion(String cvmVersion) {
        boolean retVal = true;
        if (isCVMver4x(cvmVersion) &&
            (Integer.parseInt(getMinorVersion(cvmVersion)) >= 20)) {
            retVal = true;
        } else if (isCVMver5x(cvmVersion) &&
                   (Integer.parseInt(getMinorVersion(cvmVersion)) >= 9)) {
            retVal = true;
        } else if (isCVMver6x(cvmVersion) &&
                   (Integer.parseInt(getMinorVersion(cvmVersion)) >= 5)) {
            retVal = true;
        } else if (isCVMver7x(cvmVersion) &&
                   (Integer.parseInt(getMinorVersion(cvmVersion)) >= 2)) {
            retVal = true;
        } else if (isCVMver10xOrAbove(cvmVersion)) {
            // For 10.x and above, all builds support Full CVM Versions.
            retVal = true;
        } else {
            retVal = false;
        }
        return retVal;
    }

    public static String addZeros(String cvmVersion) {
        StringTokenizer tok =
            new StringTokenizer(cvmVersion, ".");
        String newVersion = "";

        while (tok.hasMoreTokens()) {
            String val = tok.nextToken();
            int num   = Integer.parseInt(val);
            if ((num >= 10) ||
                ("".equals(newVersion))) {
                newVersion = newVersion + num;
            } else {
                newVersion = newVersion + "0";
                newVersion = newVersion + num;
            }
            if (tok.hasMoreTokens()) {
                newVersion = newVersion + ".";
            }
        }

        return newVersion;
    }

    public static String removeBuildNumber(String cvmVersion) {
        String retVal = cvmVersion;

        if (cvmVersion != null) {
            int idx1 = cvmVersion.indexOf(".");
            if (idx1 != -1) {
                int idx2 = cvmVersion.indexOf(".", idx1 + 1);
                if (idx2 != -1) {
                    retVal = cvmVersion.substring(0,idx2);
                }
            }
        }

        return retVal;
    }

    static SdkjVer fromVersionString(String versionString) {
        SdkjVer retVal  = VER_NA;
        if ("1".equals(versionString)) {
            retVal = VER_1;
        }  else           if ("2".equals(versionString)) {
            retVal = VER_2;
        }  else           if ("3".equals(versionString)) {
            retVal = VER_3;
        }  else if ("4".equals(versionString)) {
            retVal = VER_4;
        } else if ("5".equals(versionString)) {
            retVal = VER_5;
        }  else if ("6".equals(versionString)) {
            retVal = VER_6;
        }  else if ("7".equals(versionString)) {
            retVal = VER_7;
        }  else if (versionStrings[1].equals(versionString)) {
            retVal = VER_10;
        }  else if (versionStrings[3].equals(versionString)) {
            retVal = VER_11;
        }  else if (versionStrings[2].equals(versionString)) {
            retVal = VER_12;
        }
        return retVal;
    }

    private int getVersionNumber() {
        int retVal = 0;

        if (this != VER_NA) {
            retVal = Integer.parseInt(version);
        }
        return retVal;
    }

    public String toString() {
        return version;
    }
}
