/*
 * Command-line driver that builds a RicohJavaDevice from the first two arguments and dispatches on
 * the third. Jobs that start a task go through print, which blocks until the task's thread ends
 * and then logs its error or its result. The list, settings and descriptor jobs call the device on
 * this thread and log the parsed answer. The manifest, split and version jobs work on local files
 * and send nothing. Output goes to the console as bare messages; the root logger is held at WARN
 * while this class logs at DEBUG, so loggers without a level of their own show only warnings and
 * errors.
 */
package ricoh.rxop.rxinst;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import ricoh.rxop.rxcommon.DevType;
import ricoh.rxop.rxcommon.SdkjVer;

/**
 * Runs one job of the libraries and prints its result: HOST PORT JOB [INPUT...]
 * <p>
 * Device jobs, on the device at HOST:PORT: lp, mfp, modelcode,
 * webservice HTTP HTTPS, level LEVEL, install FILE BACKUP OVERWRITE, applist,
 * appsettings ID, appdescriptor ID. Local jobs: manifest FILE,
 * split JAR SDKJVER MFP|LP OUTDIR, version VERSION1 VERSION2.
 */
public final class Example {

    private static final Logger log = Logger.getLogger(Example.class);

    public static void main(String[] args) throws Exception {
        Logger.getRootLogger().addAppender(new ConsoleAppender(new PatternLayout("%m%n")));
        Logger.getRootLogger().setLevel(Level.WARN);
        log.setLevel(Level.DEBUG);
        // The device is built even for local jobs, so the host and port arguments must always be
        // given, and the port must parse as an int; the constructor only stores them and sends
        // nothing.
        RicohJavaDevice device = new RicohJavaDevice(args[0], Integer.parseInt(args[1]));
        String job = args[2];
        // Anything thrown inside, including an ArrayIndexOutOfBoundsException from a missing job
        // argument, ends as one "error:" log line instead of a stack trace; a missing job name
        // itself is read before this block and still escapes.
        try {
            if ("lp".equals(job)) {
                print(device.startDevTypeCheck());
            } else if ("mfp".equals(job)) {
                print(device.startMfpTypeCheck());
            } else if ("modelcode".equals(job)) {
                print(device.startModelCode());
            } else if ("webservice".equals(job)) {
                print(device.startWebServiceSettings(isTrue(args[3]), isTrue(args[4])));
            } else if ("level".equals(job)) {
                print(device.startLevelApply(new DeviceLevel(args[3])));
            } else if ("install".equals(job)) {
                print(device.startCvmInstall(new CvmPackage(new File(args[3])), isTrue(args[4]),
                        isTrue(args[5])));
            } else if ("applist".equals(job)) {
                device.getAppList().debug(log);
            } else if ("appsettings".equals(job)) {
                device.getAppSettings(args[3]).debug(log);
            } else if ("appdescriptor".equals(job)) {
                device.getAppDescriptor(args[3]).debug(log);
            } else if ("manifest".equals(job)) {
                File file = new File(args[3]);
                // The stream is closed in finally, so it is released even when the manifest fails
                // to parse.
                InputStream in = new FileInputStream(file);
                try {
                    new AppManifest(file.getName(), in).debug(log);
                } finally {
                    in.close();
                }
            } else if ("split".equals(job)) {
                File jar = new File(args[3]);
                // Any sixth argument other than exactly LP, including lower-case lp, splits for
                // MFP.
                PackageFile[] files = new PackageSplitter().split(jar, args[4],
                        "LP".equals(args[5]) ? DevType.LP : DevType.MFP, jar.getName(), new File(args[6]));
                for (int i = 0; i < files.length; i++) {
                    log.info("package file: " + files[i]);
                }
            } else if ("version".equals(job)) {
                log.info("has version: " + SdkjVer.hasVersion(args[3], args[4]));
                if (!SdkjVer.isVersionSet(args[4])) {
                    log.info("compare: " + SdkjVer.compareVersion(args[3], args[4]));
                }
            } else {
                log.info("unknown job: " + job);
            }
        } catch (Throwable e) {
            log.info("error: " + e);
        }
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; anything else, null included,
     * is false.
     */
    private static boolean isTrue(String value) {
        return Boolean.valueOf(value).booleanValue();
    }

    /**
     * Joining the task's thread first is what makes the error and result it wrote visible here;
     * reading them before waitFor could see neither. An error wins over a result, and a null
     * result is logged as "done".
     */
    private static void print(rxOperation op) throws InterruptedException {
        op.waitFor();
        if (op.error != null) {
            log.info("error: " + op.error);
        } else {
            log.info(op.result != null ? "result: " + op.result : "done");
        }
    }
}
