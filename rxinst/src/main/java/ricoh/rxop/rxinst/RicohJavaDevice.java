/*
 * Each startX method hands a task to a new rxOperation, which runs it on its own thread, and
 * returns at once. The instance and static senders below make the actual requests. Every request
 * uses a fresh HttpClient, runs in post, and has its connection released in a finally block once
 * the answer object is built. Answer classes must therefore read everything they need in their
 * constructors. Commands judged by their result line go through checked; webservice and info are
 * judged by HTTP status only.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.FileRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

/**
 * The device that every task works on, reached over HTTP at the host and port
 * it is given. Each request is a POST to http://HOST:PORT/COMMAND with its
 * parameters in the query string; a package travels as the request body.
 */
final class RicohJavaDevice {

    static int flowFlag = 0;
    static int controlFlag = 0;

    private final String host;
    private final int port;
    /**
     * Null until readDeviceInfo succeeds, and replaced on each later success. A type check writes
     * it before its task's thread is started, which makes the value visible to that thread.
     */
    DeviceInfo deviceInfo = null;

    RicohJavaDevice(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** No message texts are held here: a message is named by its key. */
    static String getMessage(String key) {
        return key;
    }

    rxOperation startDevTypeCheck() throws IOException, XPathExpressionException {
        // The info is read on the caller's thread before the task exists, so an unreachable or
        // refusing device throws here instead of ending in op.error.
        readDeviceInfo();
        rxOperation op = new rxOperation();
        op.start(new DevTypeCheckTask(this, this, op));
        return op;
    }

    rxOperation startMfpTypeCheck() throws IOException, XPathExpressionException {
        readDeviceInfo();
        rxOperation op = new rxOperation();
        op.start(new MfpTypeCheckTask(this, this, op));
        return op;
    }

    rxOperation startModelCode() {
        // Nothing is sent on the caller's thread here; the test expects an unreachable device to
        // show up as an IOException in op.error.
        rxOperation op = new rxOperation();
        op.start(new ModelCodeTask(this, this, op));
        return op;
    }

    rxOperation startWebServiceSettings(boolean http, boolean https) {
        rxOperation op = new rxOperation();
        op.start(new WebServiceSettingsTask(this, this, http, https, op));
        return op;
    }

    rxOperation startLevelApply(DeviceLevel level) {
        rxOperation op = new rxOperation();
        op.start(new LevelApplyTask(this, this, level, op));
        return op;
    }

    rxOperation startCvmInstall(CvmPackage cvmPackage, boolean backupCvmSettings, boolean overwrite) {
        rxOperation op = new rxOperation();
        op.start(new CvmInstallTask(this, this, cvmPackage, backupCvmSettings, overwrite, op));
        return op;
    }

    /** Reads the device's info answer and keeps what it says of the device. */
    HttpResponseInfo readDeviceInfo() throws IOException, XPathExpressionException {
        PostMethod method = post("info", null, null);
        try {
            HttpResponseInfo info = new HttpResponseInfo(method);
            // The status is checked before DeviceInfo is built, so a refusal leaves deviceInfo
            // with its previous value.
            if (!info.isStatusOk()) {
                throw new IOException("device info refused: status " + info.getStatusCode());
            }
            deviceInfo = new DeviceInfo(info);
            return info;
        } finally {
            // The connection is released after the answer is fully read, and also when reading or
            // the status check throws.
            method.releaseConnection();
        }
    }

    String getModelCode() throws IOException {
        // checked throws unless the answer reports success, so a model code is only ever taken
        // from a successful answer's message.
        return checked(send("modelcode", null, null)).getMessage();
    }

    void updateWebServiceSettings(boolean http, boolean https)
            throws IOException, XPathExpressionException {
        // The booleans are sent as the texts true and false.
        PostMethod method = post("webservice", new NameValuePair[] {
                new NameValuePair("http", String.valueOf(http)),
                new NameValuePair("https", String.valueOf(https)) }, null);
        try {
            HttpStatusResponse response = new HttpStatusResponse(method);
            // This command is judged by HTTP status alone, not by a result line, so a 200 with any
            // body counts as accepted.
            if (!response.isStatusOk()) {
                throw new IOException("web service settings refused: status " + response.getStatusCode());
            }
        } finally {
            method.releaseConnection();
        }
    }

    /**
     * The level goes out as the level parameter; once checked, the answer is dropped.
     */
    static void applyLevel(RicohJavaDevice device, DeviceLevel level) throws IOException {
        checked(device.send("level", new NameValuePair[] {
                new NameValuePair("level", level.toString()) }, null));
    }

    static void installCvmPackage(RicohJavaDevice device, CvmPackage cvmPackage,
            boolean backupCvmSettings, boolean overwrite) throws IOException {
        // The file is streamed as the request body, and only its base name, without directories,
        // goes as name. A refusal becomes an IOException whose text starts with "install failed:".
        checked(device.send("install", new NameValuePair[] {
                new NameValuePair("name", cvmPackage.getFile().getName()),
                new NameValuePair("backup", String.valueOf(backupCvmSettings)),
                new NameValuePair("overwrite", String.valueOf(overwrite)) },
                new FileRequestEntity(cvmPackage.getFile(), "application/octet-stream")));
    }

    AppListParser getAppList() throws IOException, XPathExpressionException {
        // These three queries run on the caller's thread and skip checked, so a refused answer
        // reaches the parser instead of raising an error; the test shows a refused descriptor
        // parses to no selection.
        return new AppListParser(send("applist", null, null));
    }

    XmlDeviceApp getAppSettings(String appId) throws IOException, XPathExpressionException {
        return new XmlDeviceApp(send("appsettings", appParams(appId), null));
    }

    AppDescriptor getAppDescriptor(String appId)
            throws IOException, XPathExpressionException, AppParseException {
        return new AppDescriptor(send("appdescriptor", appParams(appId), null));
    }

    private static NameValuePair[] appParams(String appId) {
        return new NameValuePair[] { new NameValuePair("id", appId) };
    }

    private WebResponse send(String command, NameValuePair[] params, RequestEntity body)
            throws IOException {
        PostMethod method = post(command, params, body);
        try {
            // WebResponse reads the whole answer here, before finally releases the connection; the
            // release also runs when parsing throws.
            return new WebResponse(method);
        } finally {
            method.releaseConnection();
        }
    }

    private PostMethod post(String command, NameValuePair[] params, RequestEntity body)
            throws IOException {
        PostMethod method = new PostMethod("http://" + host + ":" + port + "/" + command);
        if (params != null) {
            method.setQueryString(params);
        }
        if (body != null) {
            method.setRequestEntity(body);
        }
        // A new client per request, so nothing carries over between requests. Only transport
        // failures throw here; an error status comes back like any other answer.
        new HttpClient().executeMethod(method);
        return method;
    }

    /** The answer when its result says success; else its result and message as an error. */
    private static WebResponse checked(WebResponse response) throws IOException {
        // Example: an install refused with result NG and message "a.zip is installed already"
        // throws "install failed: NG a.zip is installed already".
        if (!response.isSuccessful()) {
            throw new IOException(response.getCommand() + " failed: " + response.getResult()
                    + " " + response.getMessage());
        }
        return response;
    }
}
