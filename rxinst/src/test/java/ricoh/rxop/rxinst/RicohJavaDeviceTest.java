/*
 * Runs RicohJavaDevice against two local HTTP servers: one reports type MFP and model M-MFP, the
 * other LP and M-LP. Both start once on free ports for the whole class and stop after it. Most
 * tests start a task and pass it to resultOf, which rethrows the task's error so that a failed
 * task fails the test. The servers keep what they are sent in their settings and packages maps,
 * and the tests assert on those maps. Because the maps live for the whole class, tests that share
 * a server can see each other's values.
 */
package ricoh.rxop.rxinst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.DeviceStandIn;

public class RicohJavaDeviceTest {

    private static DeviceStandIn mfp = new DeviceStandIn("MFP", "M-MFP");
    private static DeviceStandIn lp = new DeviceStandIn("LP", "M-LP");
    private static int mfpPort;
    private static RicohJavaDevice mfpDevice;
    private static RicohJavaDevice lpDevice;

    @BeforeClass
    public static void startDevices() throws IOException {
        mfpPort = mfp.start(0);
        mfpDevice = new RicohJavaDevice("127.0.0.1", mfpPort);
        lpDevice = new RicohJavaDevice("127.0.0.1", lp.start(0));
    }

    @AfterClass
    public static void stopDevices() {
        mfp.stop();
        lp.stop();
    }

    /**
     * Joins the task's thread first, so result and error are settled before they are read; an
     * error takes precedence over any result.
     */
    private static Object resultOf(rxOperation op) throws Throwable {
        op.waitFor();
        if (op.error != null) {
            throw op.error;
        }
        return op.result;
    }

    @Test
    public void checksTheTypeTheDeviceReports() throws Throwable {
        // Each device is checked both ways: the LP check is true only on the LP server, and the
        // MFP check only on the MFP server.
        assertEquals(Boolean.TRUE, resultOf(lpDevice.startDevTypeCheck()));
        assertEquals(Boolean.FALSE, resultOf(lpDevice.startMfpTypeCheck()));
        assertEquals(Boolean.FALSE, resultOf(mfpDevice.startDevTypeCheck()));
        assertEquals(Boolean.TRUE, resultOf(mfpDevice.startMfpTypeCheck()));
    }

    @Test
    public void readsTheModelCode() throws Throwable {
        assertEquals("M-LP", resultOf(lpDevice.startModelCode()));
    }

    @Test
    public void webServiceSwitchesReachTheDevice() throws Throwable {
        resultOf(mfpDevice.startWebServiceSettings(true, false));
        assertEquals("true", mfp.settings.get("http"));
        assertEquals("false", mfp.settings.get("https"));
    }

    @Test
    public void levelReachesTheDevice() throws Throwable {
        // The level is sent as the text 3, and the server keeps it under the key level.
        resultOf(mfpDevice.startLevelApply(new DeviceLevel("3")));
        assertEquals("3", mfp.settings.get("level"));
    }

    @Test
    public void packageReachesTheDeviceAndARefusalEndsInTheTasksError() throws Throwable {
        byte[] bytes = { 'P', 'K', 1, 2, 3 };
        File file = File.createTempFile("cvm", ".zip");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        CvmPackage cvmPackage = new CvmPackage(file);

        // The first install of this file name must succeed, with the bytes and both switches
        // arriving unchanged.
        resultOf(lpDevice.startCvmInstall(cvmPackage, true, false));
        assertArrayEquals(bytes, (byte[]) lp.packages.get(file.getName()));
        assertEquals("true", lp.settings.get("backup"));
        assertEquals("false", lp.settings.get("overwrite"));

        // The same name again without overwrite is answered NG, so the task must end with a null
        // result and the error raised by checked.
        rxOperation again = lpDevice.startCvmInstall(cvmPackage, false, false);
        again.waitFor();
        assertNull(again.result);
        assertTrue(again.error.getMessage(), again.error.getMessage().startsWith("install failed: NG"));

        // With overwrite true, the same name is accepted again and the switch is stored as true.
        resultOf(lpDevice.startCvmInstall(cvmPackage, false, true));
        assertEquals("true", lp.settings.get("overwrite"));
    }

    @Test
    public void aDeviceThatDoesNotAnswerEndsInTheTasksError() throws Throwable {
        // The server is started and stopped at once, so its port is known and closed; the
        // model-code task must then end with an IOException instead of hanging or returning a
        // result.
        DeviceStandIn gone = new DeviceStandIn("LP", "M");
        RicohJavaDevice device = new RicohJavaDevice("127.0.0.1", gone.start(0));
        gone.stop();
        rxOperation op = device.startModelCode();
        op.waitFor();
        assertTrue(op.error instanceof IOException);
    }

    @Test
    public void aRefusedDescriptorHasNoSelection() throws Exception {
        // No package has the id none, so the server answers NG; getAppDescriptor must still parse
        // that answer without throwing.
        AppDescriptor descriptor = mfpDevice.getAppDescriptor("none");
        assertNull(descriptor.getSelectedValue());
        assertEquals("", descriptor.getSelectedName());
    }

    @Test
    public void readsTheCommandResultAndXmlBodyOfAnAnswer() throws Exception {
        // The request is built by hand to test WebResponse alone: the command comes from the
        // answer's first line, and the XML after that line becomes a document whose root is apps.
        PostMethod method = new PostMethod("http://127.0.0.1:" + mfpPort + "/applist");
        new HttpClient().executeMethod(method);
        WebResponse response = new WebResponse(method);
        assertEquals("applist", response.getCommand());
        assertTrue(response.isSuccessful());
        assertEquals("apps", response.getDocument().getRootElement().getName());
    }

    @Test(timeout = 20000)
    public void everyClassOfThePackageLoads() throws Exception {
        // Lists the class files beside RicohJavaDevice.class and loads each by name, stripping the
        // six characters of ".class", which also runs each class's static initializers. This only
        // works when the classes sit in a directory rather than a jar, and the timeout bounds any
        // initializer that blocks.
        String[] names = new File(RicohJavaDevice.class.getResource("RicohJavaDevice.class").toURI())
                .getParentFile().list();
        for (int i = 0; i < names.length; i++) {
            if (names[i].endsWith(".class")) {
                Class.forName("ricoh.rxop.rxinst." + names[i].substring(0, names[i].length() - 6));
            }
        }
    }
}
