/*
 * Sets out the expected behaviour of SdkjVer for versions written as major.minor[.build]. Parts
 * are compared as numbers, malformed or null input gives VER_NA or UNKNOWN, and version-set
 * patterns use the suffixes x, +, - and ~.
 */
package ricoh.rxop.rxcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SdkjVerTest {

    @Test
    public void readsTheVersionParts() {
        assertSame(SdkjVer.VER_4, SdkjVer.getMajorVersion("4.20.3"));
        assertEquals("20", SdkjVer.getMinorVersion("4.20.3"));
        assertEquals("3", SdkjVer.getBuildNumber("4.20.3"));
        assertEquals("", SdkjVer.getBuildNumber("4.20"));
        // A version without a minor part, or a null version, has no major version.
        assertSame(SdkjVer.VER_NA, SdkjVer.getMajorVersion("4"));
        assertSame(SdkjVer.VER_NA, SdkjVer.getMajorVersion(null));
        assertTrue(SdkjVer.isCVMver7x("7.1"));
        assertTrue(SdkjVer.isCVMver3xOrAbove("5.0"));
        assertFalse(SdkjVer.isCVMver3xOrAbove("2.99"));
    }

    @Test
    public void comparesMajorThenMinorThenBuild() {
        assertEquals(SdkjVer.GT, SdkjVer.compareVersion("5.1", "4.30"));
        // Minor parts compare as numbers: 3 < 20, so "4.3" is lower than "4.20".
        assertEquals(SdkjVer.LT, SdkjVer.compareVersion("4.3", "4.20"));
        assertEquals(SdkjVer.LT, SdkjVer.compareVersion("4.20.3", "4.20.12"));
        assertEquals(SdkjVer.EQUAL, SdkjVer.compareVersion("4.20", "4.20"));
        // Versions with different numbers of parts cannot be compared and give UNKNOWN.
        assertEquals(SdkjVer.UNKNOWN, SdkjVer.compareVersion("4.20", "4.20.1"));
        assertEquals(SdkjVer.UNKNOWN, SdkjVer.compareVersion(null, "4.20"));
    }

    @Test
    public void matchesVersionSets() {
        // "x" matches any minor of that major, "+" means at or above, "-" means at or below, and
        // "~" means strictly above.
        assertTrue(SdkjVer.hasVersion("4.99", "4.x"));
        assertFalse(SdkjVer.hasVersion("5.1", "4.x"));
        assertTrue(SdkjVer.hasVersion("4.20", "4.20+"));
        assertFalse(SdkjVer.hasVersion("4.15", "4.20+"));
        assertTrue(SdkjVer.hasVersion("4.15", "4.20-"));
        assertFalse(SdkjVer.hasVersion("4.25", "4.20-"));
        assertFalse(SdkjVer.hasVersion("4.20", "4.20~"));
        assertTrue(SdkjVer.hasVersion("4.21", "4.20~"));
        java.util.ArrayList sets = new java.util.ArrayList();
        sets.add("4.10-");
        sets.add("4.11+");
        // "4.10-" does not match 4.30, so the matching set returned is "4.11+".
        assertEquals("4.11+", SdkjVer.getMatchingSet("4.30", sets));
    }

    @Test
    public void separatesCustomCodes() {
        // Letters after the version mark a custom build. A build number or a set suffix is not a
        // custom code.
        assertTrue(SdkjVer.isCustomVersion("4.20abc"));
        assertFalse(SdkjVer.isCustomVersion("4.20.1"));
        assertFalse(SdkjVer.isCustomVersion("4.20+"));
        assertEquals("4.20", SdkjVer.stripCustomCode("4.20abc"));
        assertEquals("20", SdkjVer.getMinorVersion("4.20abc"));
        // A custom version does not match "4.x", even though its stripped form would.
        assertFalse(SdkjVer.hasVersion("4.20abc", "4.x"));
        // 100 > 20 numerically, so "4.100" falls in "4.20+".
        assertTrue(SdkjVer.hasVersion("4.100", "4.20+"));
    }

    @Test
    public void supportsFeaturesFromTheirFirstVersion() {
        assertTrue(SdkjVer.supportsMemoryChange("2.11"));
        assertFalse(SdkjVer.supportsMemoryChange("2.10"));
        // Memory change support ends below 3.50, so it is a bounded range, not just a lower limit.
        assertFalse(SdkjVer.supportsMemoryChange("3.50"));
        assertTrue(SdkjVer.supportsSpaceCheck("1.45"));
        assertFalse(SdkjVer.supportsSpaceCheck("1.44"));
        assertTrue(SdkjVer.supportsSpaceCheck("2.10"));
        assertFalse(SdkjVer.supportsCvmSettingsBackup("2.10"));
        assertTrue(SdkjVer.supportsCvmSettingsBackup("4.0"));
        assertFalse(SdkjVer.supportsActivation("3.99"));
        // Activation starts at 4.24.
        assertFalse(SdkjVer.supportsActivation("4.23"));
        assertTrue(SdkjVer.supportsActivation("4.24"));
        assertTrue(SdkjVer.supportsActivation("7.14"));
        assertFalse(SdkjVer.useFullVersion("6.4"));
        assertTrue(SdkjVer.useFullVersion("6.5"));
    }

    @Test
    public void padsAndCutsVersionStrings() {
        // addZeros pads the minor and build parts to two digits. Parts that already have two
        // digits are unchanged.
        assertEquals("4.05.03", SdkjVer.addZeros("4.5.3"));
        assertEquals("4.20.12", SdkjVer.addZeros("4.20.12"));
        assertEquals("4.20", SdkjVer.removeBuildNumber("4.20.3"));
        assertEquals("4.20", SdkjVer.removeBuildNumber("4.20"));
    }
}
