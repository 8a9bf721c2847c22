/*
 * Reads the entries of a zip archive and writes text list files into a script directory, one line
 * per kept entry, built from a prefix taken from a string table, the entry name, the caller's
 * classPaths and the entry's directory part. writeDeviceFiles chooses between writeCvm1xFiles and
 * writeSingleListFile by CVM version. The other methods write split application/servlet lists, a
 * filtered pair of lists, a list with an extra path segment, a single-line file, or a list built
 * from AppEntry objects rather than from a zip. Every method reads the static
 * RicohJavaDevice.controlFlag. When it is zero, any existing output file is deleted before
 * writing, entries are filtered through isExcludedName, and null checks guard the closing of the
 * zip and writers. All string constants come from a static table built at class load by xorChars
 * and decryptString.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ricoh.rxop.rxcommon.DevType;
import ricoh.rxop.rxcommon.SdkjVer;

final class ZipEntryListWriter {
    /**
     * Every method refers to these constants by position, so inserting, removing or reordering an
     * element changes the text or file names used everywhere. Each element is made at class
     * initialization by passing a literal through xorChars and then decryptString.
     */
    private static final String[] stringTable = new String[] {
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")), };
    /**
     * Both are built after stringTable by the same two-step transform. resolveSentinel compares
     * its argument with sentinel and uses prefix to build the replacement value.
     */
    static private String sentinel = decryptString(xorChars(""));
    static private String prefix = decryptString(xorChars(""));

    /**
     * includedNames decides routing only in writeFilteredListFiles. excludedNames is checked by
     * every zip-reading method except writeListFileWithSuffix, which filters only by the
     * name-ending test.
     */
    private final String[] includedNames;
    private final String[] excludedNames;

    /**
     * Both arrays are fixed subsets of the table. Lookups are linear and stop at the first equal
     * element, so the order within each array does not change the result.
     */
    ZipEntryListWriter() {
        excludedNames = new String[] {
                stringTable[14], stringTable[13],
                stringTable[11], stringTable[12] };

        includedNames = new String[] {
                stringTable[10], stringTable[15],
                stringTable[9]
        };
    }

    /**
     * Dispatches on the SDK version string. With controlFlag zero, a 1.x version goes to
     * writeCvm1xFiles and a 2.x-or-above version goes to writeSingleListFile. With a non-zero flag
     * the 2.x check is skipped, so only the 1.x result decides whether writeSingleListFile runs.
     * Any version that matches neither test raises GenerationException with the message
     * stringTable[6].
     */
    GeneratedFile[] writeDeviceFiles(File zipFile, String ver, DevType type,
            String classPaths, File scriptDir) throws GenerationException {

        boolean matches = SdkjVer.isCVMver1x(ver);
        if (RicohJavaDevice.controlFlag == 0) {
            if (matches) {
                return writeCvm1xFiles(zipFile, type, classPaths, scriptDir);
            }
            matches = SdkjVer.isCVMver2xOrAbove(ver);
        }
        if (matches) {
            return writeSingleListFile(zipFile, classPaths, scriptDir);
        }
        throw new GenerationException(stringTable[6]);
    }


    /**
     * For DevType.MFP it writes two files: entries whose names contain appMarker go to the
     * application file, and all other kept entries go to the servlet file, which then ends with a
     * closing line. For DevType.LP it writes only the servlet-named file. The two checks are
     * separate ifs, so any other type leaves entriesLists null and null is returned.
     */
    private GeneratedFile[] writeCvm1xFiles(File zipFile, DevType type, String classPaths, File scriptDir)
            throws GenerationException {

        // controlFlag is read once, and this snapshot drives every branch below, so the flag
        // changing during the call does not affect it.
        int z = RicohJavaDevice.controlFlag;
        String entryPrefix = stringTable[2];
        String appMarker = stringTable[1];
        String appFileName = stringTable[0];
        String servletFileName = stringTable[4];

        // Declared outside the try so that the finally block can close whatever was opened before
        // a failure.
        ZipFile zip = null;
        BufferedWriter applicationWriter = null;
        BufferedWriter servletWriter = null;
        GeneratedFile[] entriesLists = null;

        if (DevType.MFP == type) {
            File appFile = null;
            File servletFile = null;

            try {
                zip = new ZipFile(zipFile);
                Enumeration entries = zip.entries();
                appFile = new File(scriptDir, appFileName);
                servletFile = new File(scriptDir, servletFileName);
                // With the flag zero, list files left by an earlier run are removed before the
                // writers are opened.
                if (z == 0) {
                    if (appFile.exists()) {
                        appFile.delete();
                    }
                    if (z == 0 && servletFile.exists()) {
                        servletFile.delete();
                    }
                }

                applicationWriter = new BufferedWriter(new FileWriter(appFile));
                servletWriter = new BufferedWriter(new FileWriter(servletFile));
                // Each pass takes one entry. With the flag zero, every entry ends in continue, so
                // the loop leaves only after the enumeration is exhausted, when tail becomes
                // stringTable[5]. With a non-zero flag, the first entry's own name becomes tail
                // and the loop ends after one closing line.
                while (true) {
                    String tail;

                    if (entries.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                        String entryName = zipEntry.getName();
                        tail = entryName;
                        if (z == 0) {
                            // Names ending with the checked literal, or exactly equal to an
                            // excluded name, produce no line.
                            if (entryName.endsWith("") || isExcludedName(entryName)) {
                                continue;

                            }
                            // Splits the name at the last separator. jarName is the text after it,
                            // and path is everything up to and including it. If the separator does
                            // not occur, lastIndexOf gives -1, so jarName is the whole name and
                            // path is empty.
                            int lastIndexOfSlash = entryName.lastIndexOf("");
                            String jarName = entryName.substring(lastIndexOfSlash + 1);
                            String path = entryName.substring(0, lastIndexOfSlash + 1);
                            // The line is the entry prefix, the bare file name, a space, then
                            // classPaths joined directly to the entry's directory. For example,
                            // classPaths "cp/" and path "lib/" end the line with " cp/lib/". No
                            // separator is inserted, so classPaths must carry its own trailing
                            // separator if one is needed.
                            String classPathOption = entryPrefix + jarName + " " + classPaths + path;
                            if (z == 0) {
                                // A substring match on appMarker anywhere in the full entry name
                                // sends the line to the application file only. Every other kept
                                // entry goes to the servlet file.
                                if (entryName.indexOf(appMarker) != -1) {
                                    applicationWriter.write(classPathOption, 0, classPathOption.length());
                                    applicationWriter.newLine();
                                    if (z != 0) {
                                        servletWriter.write(classPathOption, 0, classPathOption.length());
                                        servletWriter.newLine();
                                    }
                                } else {
                                    servletWriter.write(classPathOption, 0, classPathOption.length());
                                    servletWriter.newLine();
                                }
                            } else {
                                servletWriter.newLine();
                            }
                            continue;
                        }
                    } else {
                        // At the end of the entries the application list is flushed here, because
                        // nothing more is written to it. The servlet list still receives the
                        // closing line.
                        applicationWriter.flush();
                        tail = stringTable[5];
                    }
                    // The closing line is written only to the servlet file and has no trailing
                    // newline.
                    String lastLine = stringTable[3] + classPaths + tail;
                    servletWriter.write(lastLine, 0, lastLine.length());
                    if (z == 0) {
                        servletWriter.flush();
                    }
                    break;
                }
            } catch (IOException e) {
                throw new GenerationException(e.getMessage());
            } finally {
                // Closes the zip, then the application writer, then the servlet writer.
                // IOExceptions from closing are swallowed, so a GenerationException raised in the
                // try still propagates unchanged. The null checks (flag zero) cover a failure
                // before a resource was opened.
                try {
                    if (z == 0) {
                        if (zip != null) {
                            zip.close();
                        }
                    } else {
                        zip.close();
                    }
                    BufferedWriter writer = applicationWriter;
                    if (z == 0) {
                        if (writer != null) {
                            applicationWriter.close();
                        }
                        writer = servletWriter;
                    }
                    if (z == 0) {
                        if (writer != null) {
                            servletWriter.close();
                        }
                    } else {
                        writer.close();
                    }
                } catch (IOException iOException) {
                }

            }

            // Built only after the try completes normally. An exception leaves the method before
            // this point, so no partial result is returned.
            entriesLists = new GeneratedFile[2];
            entriesLists[0] = new GeneratedFile(appFile, RicohJavaDeviceAppType.XLET);
            entriesLists[1] = new GeneratedFile(servletFile, RicohJavaDeviceAppType.SERVLET);
        }
        // The LP branch reuses the servlet file name for its single list and gives no type to the
        // GeneratedFile it returns.
        if (DevType.LP == type) {
            File appFile = null;

            try {
                zip = new ZipFile(zipFile);
                Enumeration entries = zip.entries();
                appFile = new File(scriptDir, servletFileName);
                // mkdirs creates any missing parent directories. When the path is absent it also
                // creates appFile itself as a directory. The existence check then sees it, and
                // with the flag zero it is deleted so that FileWriter can create a plain file
                // there.
                appFile.mkdirs();
                boolean exists = appFile.exists();
                if (z == 0 && exists) {
                    appFile.delete();
                }
                servletWriter = new BufferedWriter(new FileWriter(appFile));
                while (true) {
                    String tail;
                    if (entries.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                        String entryName = zipEntry.getName();
                        tail = entryName;
                        if (z == 0) {
                            // Same skip rule as the MFP branch, with the test inverted, so that
                            // kept entries write their line and then fall through to continue.
                            if (!entryName.endsWith("") && !isExcludedName(entryName)) {
                                int lastIndexOfSlash = entryName.lastIndexOf("");
                                String jarName = entryName.substring(lastIndexOfSlash + 1);
                                String path = entryName.substring(0, lastIndexOfSlash + 1);
                                String classPathOption = entryPrefix + jarName + " " + classPaths + path;
                                servletWriter.write(classPathOption, 0, classPathOption.length());
                                servletWriter.newLine();
                            }
                            continue;
                        }
                    } else {
                        tail = stringTable[5];
                    }

                    // As in the MFP branch, the closing line uses tail, which is stringTable[5]
                    // after normal completion, and is written without a newline.
                    String lastLine = stringTable[3] + classPaths + tail;
                    servletWriter.write(lastLine, 0, lastLine.length());
                    if (z == 0) {
                        servletWriter.flush();
                    }

                    break;

                }
            } catch (IOException e) {
                throw new GenerationException(e.getMessage());
            } finally {
                try {
                    if (z == 0) {
                        if (zip != null) {
                            zip.close();
                        }
                    } else {
                        zip.close();
                    }
                    if (z == 0) {
                        if (servletWriter != null) {
                            servletWriter.close();
                        }
                    } else {
                        servletWriter.close();
                    }
                } catch (IOException iOException) {
                }

            }

            // One file, built without an application type, unlike the XLET/SERVLET pair returned
            // for MFP.
            entriesLists = new GeneratedFile[1];
            entriesLists[0] = new GeneratedFile(appFile);
        }
        return entriesLists;
    }

    /**
     * A variant of the MFP path with file names stringTable[16] and stringTable[18]. The
     * application list receives only the entry whose full name equals stringTable[20], and the
     * servlet list receives all other kept entries. The servlet list ends with a closing line
     * built from stringTable[17]. The result marks the application file with true and the servlet
     * file with false.
     */
    GeneratedFile[] writeSplitListFiles(File zipFile, String classPaths, File scriptDir)
            throws GenerationException {

        int z = RicohJavaDevice.controlFlag;
        ZipFile zip = null;
        BufferedWriter applicationWriter = null;
        BufferedWriter servletWriter = null;
        GeneratedFile[] generatedFiles = null;

        try {
            zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            String suffix = stringTable[20];
            File appFile = new File(scriptDir, stringTable[16]);
            File servletFile = new File(scriptDir, stringTable[18]);
            boolean exists = appFile.exists();
            if (z == 0) {
                if (exists) {
                    appFile.delete();
                }
                if (z == 0 && servletFile.exists()) {
                    servletFile.delete();
                }
            }

            applicationWriter = new BufferedWriter(new FileWriter(appFile));
            servletWriter = new BufferedWriter(new FileWriter(servletFile));

            while (true) {
                String tail;

                if (entries.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                    String entryName = zipEntry.getName();
                    tail = entryName;
                    if (z == 0) {

                        if (entryName.endsWith("") || isExcludedName(entryName)) {
                            continue;

                        }
                        int lastIndexOfSlash = entryName.lastIndexOf("");
                        // Unlike writeCvm1xFiles, the full entry name, directory included, is used
                        // after the prefix. The directory part is still appended after classPaths.
                        String jarName = entryName;
                        String classPath = entryName.substring(0, lastIndexOfSlash + 1);
                        String classPathOption = stringTable[2] + jarName + " " + classPaths + classPath;
                        if (z == 0) {
                            // An exact, case-sensitive match with suffix, rather than a substring
                            // test, decides the application list.
                            if (suffix.equals(entryName)) {
                                applicationWriter.write(classPathOption, 0, classPathOption.length());
                                applicationWriter.newLine();
                                if (z != 0) {
                                    servletWriter.write(classPathOption, 0, classPathOption.length());
                                    servletWriter.newLine();
                                }
                            } else {
                                servletWriter.write(classPathOption, 0, classPathOption.length());
                                servletWriter.newLine();
                            }
                        } else {
                            servletWriter.newLine();
                        }
                        continue;
                    }
                } else {
                    tail = stringTable[17];
                }
                String lastLine = stringTable[3] + classPaths + tail;
                servletWriter.write(lastLine, 0, lastLine.length());
                // Both writers are flushed before the result is built. The finally block then
                // closes them.
                applicationWriter.flush();
                servletWriter.flush();

                generatedFiles = new GeneratedFile[2];
                generatedFiles[0] = new GeneratedFile(appFile, true);
                generatedFiles[1] = new GeneratedFile(servletFile, false);
                break;
            }
        } catch (IOException e) {
            throw new GenerationException(e.getMessage());
        } finally {
            try {
                if (z == 0) {
                    if (zip != null) {
                        zip.close();
                    }
                } else {
                    zip.close();
                }
                BufferedWriter writer = applicationWriter;
                if (z == 0) {
                    if (writer != null) {
                        applicationWriter.close();
                    }
                    writer = servletWriter;
                }
                if (z == 0) {
                    if (writer != null) {
                        servletWriter.close();
                    }
                } else {
                    writer.close();
                }
            } catch (IOException iOException) {
            }
        }
        return generatedFiles;
    }

    /**
     * Writes the same header line to both files first. It then sends kept entries whose names
     * appear in includedNames to the application file and all other kept entries to the servlet
     * file. No closing line is added. The boolean in each GeneratedFile marks the application file
     * (true) and the servlet file (false).
     */
    GeneratedFile[] writeFilteredListFiles(File zipFile, String classPaths, File scriptDir)
            throws GenerationException {

        int z = RicohJavaDevice.controlFlag;
        ZipFile zip = null;
        BufferedWriter applicationWriter = null;
        BufferedWriter servletWriter = null;
        GeneratedFile[] generatedFiles = null;

        try {
            zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            File appFile = new File(scriptDir, stringTable[16]);
            File servletFile = new File(scriptDir, stringTable[18]);
            boolean exists = appFile.exists();
            if (z == 0) {
                if (exists) {
                    appFile.delete();
                }
                if (z == 0 && servletFile.exists()) {
                    servletFile.delete();
                }
            }

            applicationWriter = new BufferedWriter(new FileWriter(appFile));
            servletWriter = new BufferedWriter(new FileWriter(servletFile));
            // The header is stringTable[3] + classPaths + stringTable[17]. The same text is the
            // closing line of writeSplitListFiles, but here it opens both files.
            String entryName = stringTable[17];
            String filterProperty = stringTable[3];
            String classPath = filterProperty + classPaths + entryName;
            applicationWriter.write(classPath, 0, classPath.length());
            applicationWriter.newLine();
            servletWriter.write(classPath, 0, classPath.length());
            servletWriter.newLine();

            while (true) {
                int count;
                if (entries.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                    entryName = zipEntry.getName();
                    // count sizes the result array. On the normal path, where all entries are
                    // consumed, it is reset to 2 below, so the value derived here matters only
                    // when the loop leaves on an entry.
                    boolean flag = entryName.endsWith("");
                    count = flag ? 1 : 0;
                    if (z == 0) {
                        String classPathOption;

                        if (flag || isExcludedName(entryName)) {
                            continue;

                        }
                        int lastIndexOfSlash = entryName.lastIndexOf("");
                        String value = entryName;
                        // classPath is reused here and now holds only the entry's directory part.
                        // The header text it held was already written above.
                        classPath = entryName.substring(0, lastIndexOfSlash + 1);
                        classPathOption = stringTable[2] + value + " " + classPaths + classPath;

                        if (z == 0) {
                            // Membership is an exact, case-sensitive match against includedNames,
                            // which the constructor fills with three table entries.
                            if (isIncludedName(entryName)) {
                                applicationWriter.write(classPathOption, 0, classPathOption.length());
                                applicationWriter.newLine();
                                if (z != 0) {
                                    servletWriter.write(classPathOption, 0, classPathOption.length());
                                    servletWriter.newLine();
                                }
                            } else {
                                servletWriter.write(classPathOption, 0, classPathOption.length());
                                servletWriter.newLine();
                            }
                        } else {
                            servletWriter.newLine();
                        }
                        continue;
                    }
                } else {
                    applicationWriter.flush();
                    servletWriter.flush();
                    count = 2;
                }

                // Both writers were flushed when the entries ran out, and the finally block closes
                // them after this result is built.
                generatedFiles = new GeneratedFile[count];
                generatedFiles[0] = new GeneratedFile(appFile, true);
                generatedFiles[1] = new GeneratedFile(servletFile, false);
                break;
            }
        } catch (IOException e) {
            throw new GenerationException(e.getMessage());
        } finally {
            try {
                if (z == 0) {
                    if (zip != null) {
                        zip.close();
                    }
                } else {
                    zip.close();
                }
                BufferedWriter writer = applicationWriter;
                if (z == 0) {
                    if (writer != null) {
                        applicationWriter.close();
                    }
                    writer = servletWriter;
                }
                if (z == 0) {
                    if (writer != null) {
                        servletWriter.close();
                    }
                } else {
                    writer.close();
                }
            } catch (IOException iOException) {
            }
        }
        return generatedFiles;
    }

    /**
     * Reached from writeDeviceFiles for 2.x-or-above versions. It writes a header line followed by
     * one line per kept entry into the single file stringTable[8]. Application and servlet entries
     * are not separated.
     */
    private GeneratedFile[] writeSingleListFile(File zipFile, String classPaths, File scriptDir)
            throws GenerationException {

        int z = RicohJavaDevice.controlFlag;
        ZipFile zip = null;
        BufferedWriter writer = null;
        GeneratedFile[] generatedFiles = null;

        try {
            zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            File appFile = new File(scriptDir, stringTable[8]);
            boolean exists = appFile.exists();
            if (z == 0) {
                if (exists) {
                    appFile.delete();
                }
            }

            writer = new BufferedWriter(new FileWriter(appFile));
            String entryName = stringTable[17];
            // The header has the same form as in writeFilteredListFiles: stringTable[3],
            // classPaths, then stringTable[17].
            String classPath = stringTable[3] + classPaths + entryName;
            writer.write(classPath, 0, classPath.length());
            writer.newLine();

            while (true) {
                int count;
                if (entries.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                    entryName = zipEntry.getName();
                    boolean flag = entryName.endsWith("");
                    count = flag ? 1 : 0;
                    if (z == 0) {
                        if (flag || isExcludedName(entryName)) {
                            continue;

                        }
                        int lastIndexOfSlash = entryName.lastIndexOf("");
                        String value = entryName;
                        classPath = entryName.substring(0, lastIndexOfSlash + 1);
                        // Full entry name after the prefix, followed by a space, classPaths and
                        // the entry's directory part.
                        String classPathOption = stringTable[2] + value + " " + classPaths + classPath;

                        writer.write(classPathOption, 0, classPathOption.length());
                        writer.newLine();
                        continue;
                    }
                } else {
                    writer.flush();
                    // With the flag zero this branch is the only way out of the loop, so the
                    // returned array always holds exactly one file.
                    count = 1;
                }

                generatedFiles = new GeneratedFile[count];
                generatedFiles[0] = new GeneratedFile(appFile);
                break;
            }
        } catch (IOException e) {
            throw new GenerationException(e.getMessage());
        } finally {
            try {
                if (z == 0) {
                    if (zip != null) {
                        zip.close();
                    }
                } else {
                    zip.close();
                }
                if (z == 0) {
                    if (writer != null) {
                        writer.close();
                    }
                } else {
                    writer.close();
                }
            } catch (IOException iOException) {
            }
        }
        return generatedFiles;
    }

    /**
     * Writes one line per entry into stringTable[8], with no header or closing line. Only the
     * name-ending test filters entries; the excluded-name list is not consulted. Each line places
     * stringTable[19] between classPaths and the entry's directory part. The result is a single
     * GeneratedFile.
     */
    GeneratedFile writeListFileWithSuffix(File zipFile, String classPaths, File scriptDir)
            throws GenerationException {

        int z = RicohJavaDevice.controlFlag;
        ZipFile zip = null;
        BufferedWriter writer = null;
        GeneratedFile generatedFile = null;

        try {
            zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            File appFile = new File(scriptDir, stringTable[8]);
            // As in the LP branch, mkdirs creates missing parents and, when absent, the file path
            // itself as a directory. The flag-zero delete then removes that directory before
            // FileWriter opens the path.
            appFile.mkdirs();
            boolean exists = appFile.exists();
            if (z == 0) {
                if (exists) {
                    appFile.delete();
                }
            }

            writer = new BufferedWriter(new FileWriter(appFile));

            while (true) {
                if (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String entryName = entry.getName();
                    if (z == 0) {
                        if (!entryName.endsWith("")) {
                            int lastIndexOfSlash = entryName.lastIndexOf("");
                            String value = entryName;
                            String classPath = entryName.substring(0, lastIndexOfSlash + 1);
                            // The format is the prefix, the full entry name, a space, classPaths,
                            // the extra segment stringTable[19], and then the directory part.
                            String entryList = stringTable[2] + value + " " + classPaths + stringTable[19] + classPath;

                            writer.write(entryList, 0, entryList.length());
                            writer.newLine();
                        }
                        continue;
                    }
                } else {
                    writer.flush();
                }

                generatedFile = new GeneratedFile(appFile);
                break;
            }
        } catch (IOException e) {
            throw new GenerationException(e.getMessage());
        } finally {
            try {
                if (z == 0) {
                    if (zip != null) {
                        zip.close();
                    }
                } else {
                    zip.close();
                }
                if (z == 0) {
                    if (writer != null) {
                        writer.close();
                    }
                } else {
                    writer.close();
                }
            } catch (IOException iOException) {
            }
        }
        return generatedFile;
    }

    /**
     * Writes a file with exactly one line, stringTable[3] + classPaths + stringTable[7], without
     * reading any archive.
     */
    GeneratedFile writeSingleEntryFile(String classPaths, File scriptDir) throws GenerationException {

        int z = RicohJavaDevice.controlFlag;
        File appFile = new File(scriptDir, stringTable[8]);
        BufferedWriter writer = null;
        try {
            appFile.mkdirs();
            boolean exists = appFile.exists();
            if (z == 0) {
                if (exists) {
                    appFile.delete();
                }
            }
            String entryName;
            writer = new BufferedWriter(new FileWriter(appFile));
            entryName = stringTable[3] + classPaths + stringTable[7];
            writer.write(entryName, 0, entryName.length());
            writer.newLine();
            writer.flush();
            // The writer is closed here on success and again in finally. A second close of a
            // BufferedWriter does nothing, so the repeat is harmless.
            writer.close();
        } catch (IOException e) {
            throw new GenerationException(e.getMessage());
        } finally {
            try {
                if (z == 0) {
                    if (writer != null) {
                        writer.close();
                    }
                } else {
                    writer.close();
                }
            } catch (IOException iOException) {
            }
        }
        return new GeneratedFile(appFile);
    }

    /**
     * Writes the list from AppEntry objects instead of a zip. When split is true, a preloader line
     * comes first. Each enabled entry then produces two lines, or three when split is set. For
     * example, two enabled entries with split true give 1 + 2×3 = 7 lines, and with split false
     * 2×2 = 4 lines. Disabled entries produce nothing.
     */
    GeneratedFile writeEntryList(File scriptDir, ArrayList entries, String classPaths, boolean split)
            throws GenerationException {

        int m = RicohJavaDevice.controlFlag;
        // Each per-entry line is rplLib1, the entry name, then one of these three suffixes. Each
        // suffix embeds classPaths followed by the literal appended here.
        String rplArg = stringTable[22] + classPaths + "";
        String rplArg1 = stringTable[23] + classPaths + "";
        String rplLib = stringTable[24] + classPaths + "";
        String rplLib1 = stringTable[3];
        File appFile = new File(scriptDir, stringTable[8]);
        BufferedWriter writer = null;
        try {
            appFile.mkdirs();
            boolean exists = appFile.exists();
            if (m == 0) {
                if (exists) {
                    appFile.delete();
                }
            }

            writer = new BufferedWriter(new FileWriter(appFile));
            int index;
            if (m == 0) {
                if (split) {
                    // The preloader line is stringTable[21] followed directly by classPaths. It is
                    // written once, before any entry.
                    String preLoader = stringTable[21] + classPaths;
                    writer.write(preLoader, 0, preLoader.length());
                    writer.newLine();
                }
                index = 0;
            } else {
                // With a non-zero flag, split shifts the starting index to 1, and the loop below
                // stops at the first entry it reaches without writing it.
                index = split ? 1 : 0;
            }
            while (true) {
                if (index < entries.size()) {
                    // The list is raw, and every element must be an AppEntry, or the cast throws
                    // ClassCastException.
                    AppEntry entry = (AppEntry) entries.get(index);
                    if (m != 0) {
                        break;
                    }
                    if (entry.isEnabled()) {
                        String jarName = entry.getName();
                        String jarRpl = rplLib1 + jarName + rplArg;
                        writer.write(jarRpl, 0, jarRpl.length());
                        writer.newLine();
                        if (m == 0) {
                            if (split) {
                                // The extra split line for the same jar uses rplArg1 instead of
                                // rplArg.
                                jarRpl = rplLib1 + jarName + rplArg1;
                                writer.write(jarRpl, 0, jarRpl.length());
                                writer.newLine();
                            }
                            jarRpl = rplLib1 + jarName + rplLib;
                            writer.write(jarRpl, 0, jarRpl.length());
                        }
                        // Ends the rplLib line, which is written without its own newline.
                        writer.newLine();
                    }
                    index++;
                    if (m == 0) {
                        continue;
                    }
                }
                writer.flush();
                writer.close();
                break;
            }
        } catch (IOException e) {
            throw new GenerationException(e.getMessage());
        } finally {
            try {
                if (m == 0) {
                    if (writer != null) {
                        writer.close();
                    }
                } else {
                    writer.close();
                }
            } catch (IOException iOException) {
            }
        }
        return new GeneratedFile(appFile);
    }

    /**
     * A linear, exact, case-sensitive comparison that stops at the first equal element and returns
     * false for an empty list. With a non-zero flag only the first element is compared. A null
     * name throws NullPointerException from equals.
     */
    private boolean isExcludedName(String name) {
        int z = RicohJavaDevice.controlFlag;
        boolean match = false;
        int i = 0;
        while (i < excludedNames.length) {
            boolean matches = name.equals(excludedNames[i]);
            if (z != 0) {
                match = matches;
                break;
            }
            if (z == 0) {
                if (matches) {
                    match = true;
                    break;
                }
            }
            match = matches;
            i++;
            if (z != 0) {
                break;
            }
        }
        return match;
    }

    /**
     * Works the same way as isExcludedName but over includedNames. It is used only by
     * writeFilteredListFiles to choose the application list.
     */
    private boolean isIncludedName(String name) {
        int z = RicohJavaDevice.controlFlag;
        boolean match = false;
        int index = 0;
        while (index < includedNames.length) {
            boolean matches = name.equals(includedNames[index]);
            if (z != 0) {
                match = matches;
                break;
            }
            if (z == 0) {
                if (matches) {
                    match = true;
                    break;
                }
            }
            match = matches;
            index++;
            if (z != 0) {
                break;
            }
        }
        return match;
    }

    /**
     * With the flag zero, an argument equal to sentinel becomes prefix followed by
     * TextUtil.convert(prefix), and any other argument becomes an empty string. With a non-zero
     * flag the argument is returned unchanged. A null argument throws NullPointerException from
     * equals when the flag is zero.
     */
    static String resolveSentinel(String jdkExec) {
        String jdkPath = jdkExec;
        if (RicohJavaDevice.controlFlag == 0) {
            if (jdkPath.equals(sentinel)) {
                jdkPath = prefix + TextUtil.convert(prefix);
            } else {
                jdkPath = "";
            }
        }
        return jdkPath;
    }

    // Flips the first character of strings shorter than two characters.
    private static char[] xorChars(String s) {
        // toCharArray returns a new array, so the in-place change below never alters s. The
        // do-while body runs once: lengths 0 and 2 or more return at once, and only length 1
        // reaches the XOR.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        // XOR with 'u' (117) is its own inverse, so applying it twice restores the character.
        chars[0] = (char) (chars[0] ^ 'u');
        return chars;
    }

    // XORs every character with a repeating five-value key.
    private static String decryptString(char[] chars) {
        // Transforms the array in place and returns it as a new string. An empty array skips the
        // loop and yields an empty string.
        int length = chars.length;
        int x = 0;
        while (x < length) {
            int f;
            // The key repeats with period five by position. For example, position 7 gives 7 % 5 =
            // 2 and uses 122, and position 10 gives 0 and uses 1.
            switch (x % 5) {
            case 0:
                f = 1;
                break;
            case 1:
                f = 33;
                break;
            case 2:
                f = 122;
                break;
            case 3:
                f = 12;
                break;
            default:
                f = 117;
                break;
            }
            chars[x] = (char) (chars[x] ^ f);
            x++;
        }
        // intern makes equal results share one String instance across the class.
        return new String(chars).intern();
    }

}
