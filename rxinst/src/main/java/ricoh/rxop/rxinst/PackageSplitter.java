/*
 * Turns an SDKJ jar into one or two device package jars in a target directory, each paired with a
 * device information file. Each package-level entry point first has a ZipEntryListWriter generate
 * the information files, turning its GenerationException into ConfigException. It then streams the
 * jar's entries with ZipInputStream and copies each one into an output ZipOutputStream chosen by
 * that method's rule. Output names are the first six characters of the jar name plus a suffix and
 * extension from the decoded string table. Afterwards each PackageFile gets its information file,
 * the generated files are cleaned up, and an IOException becomes a ConfigException.
 */
package ricoh.rxop.rxinst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import ricoh.rxop.rxcommon.DevType;
import ricoh.rxop.rxcommon.SdkjVer;

/**
 *  パッケージを分割するクラス。
 */
final class PackageSplitter {
    /**
     * Built at class load: each element passes its source through decodeChars and then
     * decodeString. The constants and the two entry lists below pick elements by index.
     */
    private static final String[] strs = {
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    };

    /**
     * Static initializers run in textual order, so these constants must stay below strs; placed
     * above it they would index a still-null array during class initialization.
     */
    private final static String STR_MAIN_ENTRY = strs[0];
    private final static String STR_EXTRACT_FIRST = strs[1];
    private final static String STR_EXTRACT_SECOND = strs[2];
    private final static String STR_FILE_EXTENSION = strs[3];
    /**
     * Exact entry names that isKnownEntry matches; extractSingle and extractDual leave these out
     * of every output. Being an instance field, each splitter holds its own array.
     */
    private final String knownEntries[] = { strs[10], strs[9], strs[7], strs[6] };
    private final static String STR_EXTRACT_XLET = strs[14];
    private final static String STR_EXTRACT_ONE = strs[11];
    private final static String STR_XLET_MARKER = strs[13];
    private final static String STR_INVALID_VERSION = strs[12];

    private ZipEntryListWriter helper = null;

    PackageSplitter()
    {
    	// The field initializer has already set helper to null when this body runs, so every new
    	// splitter always creates its own writer.
    	if(null == helper){
    		helper = new ZipEntryListWriter();
    	}
    }

    /**
     *  指定のjarファイルを解析して、
     * デバイス用パッケージを作成します。
     * @param jarFile JARファイル
     * @param sdkjVer SDKJバージョン
     * @param type デバイス種別
     * @param traceName トレース名
     * @param packageDir パッケージの格納先
     */
	PackageFile[] split(File jarFile, String sdkjVer, DevType type, 
    		String traceName, File packageDir) throws ConfigException
    {
    	GeneratedFile genFiles[] = null;
    	//デバイス情報をまとめたファイルを作成する
    	try{
    		 // The number of generated files must suit the extractor chosen below: extractSingle
    		 // and extractToSingle read index 0 only, while extractDual reads indexes 0 and 1.
    		 genFiles = helper.writeDeviceFiles(jarFile, sdkjVer, type, traceName, packageDir);
    	}
    	catch(GenerationException e){
    		// Only the message survives the conversion; the cause and its stack trace are not
    		// attached to the ConfigException.
    		throw new ConfigException(e.getMessage());
    	}
    	//SDKJを分析する
    	if(SdkjVer.isCVMver1x(sdkjVer)){
                	//SDKJ 1.xx
        		return splitForDevice(jarFile, genFiles, type, packageDir);
    	}
    	// This test runs after the 1.x test, so a version both predicates accept takes the 1.x
    	// path. A version neither accepts falls through to the ConfigException carrying
    	// STR_INVALID_VERSION.
    	if(SdkjVer.isCVMver2xOrAbove(sdkjVer)){
                    //SDKJ 2.xx以上
            return extractToSingle(jarFile, genFiles, packageDir);
    	}
    	//プログラムの許容範囲外
        throw new ConfigException(STR_INVALID_VERSION);
    }
    
    
    /**
     *  指定のjarファイルを解析して、
     * デバイス用パッケージを作成します。
     * @param jarFile JARファイル
     * @param traceName トレース名
     * @param packageDir パッケージの格納先
     */
    PackageFile[] splitPlain(File jarFile, String traceName, File packageDir) throws ConfigException{
    	GeneratedFile genFiles[] = null;
    	//デバイス情報をまとめたファイルを作成する
    	try{
    		 // No SDKJ version or device type is consulted here, unlike split; the information
    		 // files come from writeSplitListFiles.
    		 genFiles = helper.writeSplitListFiles(jarFile, traceName, packageDir);
    	}
    	catch(GenerationException e){
    		throw new ConfigException(e.getMessage());
    	}
    	// Splits by exact full entry name: the entry equal to STR_MAIN_ENTRY goes to the first
    	// output and everything else to the second.
    	return extractSplitByName(jarFile, genFiles, packageDir);
    }
    
    /**
     *  指定のjarファイルを解析して、
     * デバイス用パッケージを作成します。
     * @param jarFile JARファイル
     * @param traceName トレース名
     * @param packageDir パッケージの格納先
     */
    PackageFile[] splitAlternate(File jarFile, String traceName, File packageDir) throws ConfigException{
    	GeneratedFile genFiles[] = null;
    	//デバイス情報をまとめたファイルを作成する
    	try{
    		 // The information files come from writeFilteredListFiles, so their pairing below
    		 // still depends on which one reports isPrimary().
    		 genFiles = helper.writeFilteredListFiles(jarFile, traceName, packageDir);
    	}
    	catch(GenerationException e){
    		throw new ConfigException(e.getMessage());
    	}
    	// Splits by exact membership in mfpEntries instead of by the single main entry name.
    	return extractSplitByMfp(jarFile, genFiles, packageDir);
    }
    
    /**
     * デバイス種別に応じて分割を行う
     */
    private PackageFile[] splitForDevice(File jarFile,GeneratedFile[] genFiles,DevType type, File output) throws ConfigException{
    	// Only MFP gets the two-file split; any other value, null included, gets one file with the
    	// known entries dropped.
    	if(DevType.MFP == type)
    	{
    		//MFP
    		return extractDual(jarFile, genFiles, output);
    	}
    	else
    	{
    		//MFP以外
    		return extractSingle(jarFile, genFiles, output);
    	}
    }
    
    /**
     * 一つのオペレーションのjarファイルを作成する。
     * @param jarFile SDKJパッケージ
     * @param genFiles 生成されたデバイス情報ファイル
     * @param output 出力ディレクトリ
     * @return 作成されたPackageFileの配列
     * @throws ConfigException 
     */
    private PackageFile[] extractSingle(File jarFile, GeneratedFile[] genFiles,File output) throws ConfigException
    {
        PackageFile[] ret = null; //戻り値
        try{
        	// One 1 KB buffer is reused for every entry; its size only affects how many read and
        	// write calls each entry takes.
        	byte[] buffer = new byte[1024];
        	//入力のZipファイル
        	ZipInputStream zis = new ZipInputStream(new FileInputStream(jarFile));
        	//分割後のファイル
        	String single = jarFile.getName().substring(0, 6) 
        	+ STR_EXTRACT_ONE + STR_FILE_EXTENSION;
        	// For a jar named abcdefgh.jar the output begins with abcdef. A jar name shorter than
        	// six characters makes substring throw StringIndexOutOfBoundsException, which the
        	// IOException handler below does not catch.
        	File extractedFile = new File(output, single);
        	//分割後のファイル
        	ZipOutputStream single_zos = new ZipOutputStream(new FileOutputStream(extractedFile));
        	//エントリを振り分ける処理
        	ZipEntry entry = zis.getNextEntry();
        	while(entry != null){
        		String entryName = entry.getName();
        		if(isKnownEntry(entryName)){
        			//スキップ
        		}else{
        			//出力
        			ZipEntry singleEntry = new ZipEntry(baseName(entryName));
        			single_zos.putNextEntry(singleEntry);
        			int readCount = 0;
        			// ZipInputStream.read returns -1 at the end of the current entry, so this loop
        			// copies exactly one entry's bytes before getNextEntry moves on.
        			while((readCount = zis.read(buffer)) > 0){
        				single_zos.write(buffer, 0, readCount);
        			}
        		}
        		entry = zis.getNextEntry();
        	}
        	//処理終了
            single_zos.closeEntry();
            // close also finishes any open entry and writes the zip central directory; the file is
            // not a complete archive until this runs.
            single_zos.close();
        	zis.close();
        	ret = new PackageFile[1]; //1つのファイルを含む
        	ret[0] = new PackageFile(extractedFile);
        	// The single output always takes the first generated file. cleanup runs only after
        	// that File has been passed to the PackageFile.
        	ret[0].setInfoFile(genFiles[0].getFile());
        	genFiles[0].cleanup();
        }
        catch(IOException e){
        	// Input and output streams opened above are not closed on this path.
        	throw new ConfigException(e.getMessage());
        }
        return ret;
    }
    /**
     * jarファイルから二つのファイルを作成する。
     * @param jarFile SDKJパッケージ
     * @param genFiles 生成されたデバイス情報ファイル
     * @param output 出力ディレクトリ
     * @return 作成されたPackageFileの配列
     * @throws ConfigException 
     */
    private PackageFile[] extractDual(File jarFile, GeneratedFile[] genFiles,File output) throws ConfigException
    {
        PackageFile[] ret = null; //戻り値
        try{
        	byte[] buffer = new byte[1024];
        	//入力のZipファイル
        	ZipInputStream zis = new ZipInputStream(new FileInputStream(jarFile));
        	//分割後のファイルメイン用
        	String xlet = jarFile.getName().substring(0, 6) 
        	+ STR_EXTRACT_XLET + STR_FILE_EXTENSION;
        	//分割後のファイルサーブレット用
        	String servlet = jarFile.getName().substring(0, 6) 
        	+ STR_EXTRACT_ONE + STR_FILE_EXTENSION;
        	// The servlet output uses STR_EXTRACT_ONE, the same suffix extractSingle gives its
        	// only file, so both methods write the same name for a given jar.
        	File xletFile = new File(output, xlet);
        	File servletFile = new File(output, servlet);
        	//分割された上側のファイル
        	ZipOutputStream xlet_zos = new ZipOutputStream(new FileOutputStream(xletFile));
        	//分割された下側のファイル
        	ZipOutputStream servlet_zos = new ZipOutputStream(new FileOutputStream(servletFile));
        	//エントリを振り分ける処理
        	ZipEntry entry = zis.getNextEntry();
        	while(entry != null){
        		//上記、下記のどちらに属するか？
        		String entryName = entry.getName();
        		if(isKnownEntry(entryName)){
        			//既知のエントリはスキップする
        		}else{
        			// Entries passing this suffix test are written to neither output.
        			boolean skipEntry = entryName.endsWith("");
        			if(!skipEntry){
        				// The marker is searched anywhere in the full entry path, not just the
        				// last part, and any hit sends the entry to the xlet file; every other
        				// entry goes to the servlet file.
        				int index = entryName.indexOf(STR_XLET_MARKER);
        				if(index != -1){
        					//上記に出力(メイン)
        					ZipEntry xletEntry = new ZipEntry(baseName(entryName));
        					xlet_zos.putNextEntry(xletEntry);
        					int readCount = 0;
        					while((readCount = zis.read(buffer)) > 0){
        						xlet_zos.write(buffer, 0, readCount);
        					}
        				}else{
        					//下記に出力(サーブレット)
        					ZipEntry servletEntry = new ZipEntry(baseName(entryName));
        					servlet_zos.putNextEntry(servletEntry);
        					int readCount = 0;
        					while((readCount = zis.read(buffer)) > 0){
        						servlet_zos.write(buffer, 0, readCount);
        					}
        				}
        			}
        		}
        		entry = zis.getNextEntry();
        	}
        	//処理終了
            xlet_zos.closeEntry();
            xlet_zos.close();
            servlet_zos.closeEntry();
            servlet_zos.close();
        	zis.close();
        	ret = new PackageFile[2]; //2つのファイルを含む
        	// The output order is fixed: index 0 is always the XLET package and index 1 the
        	// SERVLET package.
        	ret[0] = new PackageFile(xletFile,RicohJavaDeviceAppType.XLET);
        	ret[1] = new PackageFile(servletFile,RicohJavaDeviceAppType.SERVLET);
        	// The order of genFiles is not assumed; the one whose app type is XLET is paired with
        	// the xlet output. Example: if genFiles[0] is SERVLET, ret[0] takes genFiles[1] and
        	// ret[1] takes genFiles[0].
        	if(RicohJavaDeviceAppType.XLET == genFiles[0].getAppType()){
        		ret[0].setInfoFile(genFiles[0].getFile());
        		ret[1].setInfoFile(genFiles[1].getFile());
        	}
        	else{
        		ret[0].setInfoFile(genFiles[1].getFile());
        		ret[1].setInfoFile(genFiles[0].getFile());
        	}
        	genFiles[0].cleanup();
        	genFiles[1].cleanup();
        }
        catch(IOException e){
        	throw new ConfigException(e.getMessage());
        }
        return ret;
    }

    /**
     * jarファイルから二つのファイルを作成する。
     * @param jarFile SDKJパッケージ
     * @param genFiles 生成されたデバイス情報ファイル
     * @param output 出力ディレクトリ
     * @return 作成されたPackageFileの配列
     * @throws ConfigException 
     */
    private PackageFile[] extractSplitByName(File jarFile, GeneratedFile[] genFiles,File output) throws ConfigException
    {
        PackageFile[] ret = null; //戻り値
        try{
        	byte[] buffer = new byte[1024];
        	//入力のZipファイル
        	ZipInputStream zis = new ZipInputStream(new FileInputStream(jarFile));
        	//分割後のファイルメイン用
        	String xlet = STR_MAIN_ENTRY; //メインファイル
        	// Output entries keep their full paths here, unlike the baseName copies in
        	// extractSingle and extractDual, so files in different directories cannot collide.
        	String xletfile = jarFile.getName().substring(0, 6) 
        	                   + STR_EXTRACT_FIRST + STR_FILE_EXTENSION;
        	String servletfile = jarFile.getName().substring(0, 6) 
        	                   + STR_EXTRACT_SECOND + STR_FILE_EXTENSION;
        	File xletFile = new File(output, xletfile);
        	File servletFile = new File(output, servletfile);
        	//すでに存在する場合消す
        	if(xletFile.exists()){
        		// The result of delete is not checked; FileOutputStream below truncates any file
        		// that remains.
        		xletFile.delete();
        	}
        	if(servletFile.exists()){
        		servletFile.delete();
        	}
        	//分割された上側のファイル
        	ZipOutputStream xlet_zos = new ZipOutputStream(new FileOutputStream(xletFile));
        	//分割された下側のファイル
        	ZipOutputStream servlet_zos = new ZipOutputStream(new FileOutputStream(servletFile));
        	//エントリを振り分ける処理
        	ZipEntry entry = zis.getNextEntry();
        	while(entry != null){
        		//上記、下記のどちらに属するか？
        		String entryName = entry.getName();
        		// Entries passing this suffix test are written to neither output.
        		if(entryName.endsWith("")){
        			//スキップ
        		}else{
        			// Only an exact, case-sensitive match of the whole path with STR_MAIN_ENTRY
        			// selects the first output.
        			if(xlet.equals(entryName)){
                                    //上記に出力(メイン)
                                    ZipEntry xletEntry = new ZipEntry(entryName);
                                    xlet_zos.putNextEntry(xletEntry);
                                    int readCount = 0;
                                    while((readCount = zis.read(buffer)) > 0){
                                            xlet_zos.write(buffer, 0, readCount);
                                    }	
                        	}else{
        				//下記に出力
        				ZipEntry servletEntry = new ZipEntry(entryName);
        				servlet_zos.putNextEntry(servletEntry);
        				int readCount = 0;
        				while((readCount = zis.read(buffer)) > 0){
        					servlet_zos.write(buffer, 0, readCount);
        				}
        			}
        		}
        		entry = zis.getNextEntry();
        	}
        	//処理終了
        	zis.close();
            // The input is closed before the outputs here, the reverse of extractSingle; the
            // written data does not depend on that order.
            xlet_zos.closeEntry();
            xlet_zos.close();
            servlet_zos.closeEntry();
            servlet_zos.close();        	
        	ret = new PackageFile[2]; //2つのファイルを含む
        	// The boolean marks the first output as the primary package and the second as not
        	// primary.
        	ret[0] = new PackageFile(xletFile,true);
        	ret[1] = new PackageFile(servletFile,false);
        	// Whichever generated file reports isPrimary() is paired with the first output.
        	// Example: if genFiles[1] is the primary one, ret[0] takes genFiles[1] and ret[1]
        	// takes genFiles[0].
        	if(genFiles[0].isPrimary()){
        		ret[0].setInfoFile(genFiles[0].getFile());
        		ret[1].setInfoFile(genFiles[1].getFile());
        	}
        	else{
        		ret[0].setInfoFile(genFiles[1].getFile());
        		ret[1].setInfoFile(genFiles[0].getFile());
        	}
        	genFiles[0].cleanup();
        	genFiles[1].cleanup();
        }
        catch(IOException e){
        	throw new ConfigException(e.getMessage());
        }
        return ret;
    }
    
    /**
     * jarファイルから二つのファイルを作成する。
     * @param jarFile SDKJパッケージ
     * @param genFiles 生成されたデバイス情報ファイル
     * @param output 出力ディレクトリ
     * @return 作成されたPackageFileの配列
     * @throws ConfigException 
     */
    private PackageFile[] extractSplitByMfp(File jarFile, GeneratedFile[] genFiles,File output) throws ConfigException
    {
        PackageFile[] ret = null; //戻り値
        try{
        	byte[] buffer = new byte[1024];
        	//入力のZipファイル
        	ZipInputStream zis = new ZipInputStream(new FileInputStream(jarFile));
        	//分割後のファイル
        	String xlet = jarFile.getName().substring(0, 6) 
                    	+ STR_EXTRACT_FIRST + STR_FILE_EXTENSION;
        	String servlet = jarFile.getName().substring(0, 6) 
        	               + STR_EXTRACT_SECOND + STR_FILE_EXTENSION;
        	// These names match the ones extractSplitByName builds, so running both on the same
        	// jar and directory replaces the earlier outputs.
        	File xletFile = new File(output, xlet);
        	File servletFile = new File(output, servlet);
        	//すでに存在する場合消す
        	if(xletFile.exists()){
        		xletFile.delete();
        	}
        	if(servletFile.exists()){
        		servletFile.delete();
        	}
        	//分割された上側のファイル
        	ZipOutputStream xlet_zos = new ZipOutputStream(new FileOutputStream(xletFile));
        	//分割された下側のファイル
        	ZipOutputStream servlet_zos = new ZipOutputStream(new FileOutputStream(servletFile));
        	//エントリを振り分ける処理
        	ZipEntry entry = zis.getNextEntry();
        	while(entry != null){
        		//上記、下記のどちらに属するか？
        		String entryName = entry.getName();
        		if(entryName.endsWith("")){
        			//スキップ
        		}else{
        			// Matching is exact on the full path, unlike extractDual's substring search
        			// for a marker. A listed name stored under a different path therefore goes to
        			// the second output.
        			if(isMfpEntry(entryName)){
        				//上記に出力
        				ZipEntry xletEntry = new ZipEntry(entryName);
        				xlet_zos.putNextEntry(xletEntry);
        				int readCount = 0;
        				while((readCount = zis.read(buffer)) > 0){
        					xlet_zos.write(buffer, 0, readCount);
        				}
        			}else{
        				//下記に出力
        				ZipEntry servletEntry = new ZipEntry(entryName);
        				servlet_zos.putNextEntry(servletEntry);
        				int readCount = 0;
        				while((readCount = zis.read(buffer)) > 0){
        					servlet_zos.write(buffer, 0, readCount);
        				}
        			}
        		}
        		entry = zis.getNextEntry();
        	}
        	//処理終了
        	zis.close();
            xlet_zos.closeEntry();
            xlet_zos.close();
            servlet_zos.closeEntry();
            servlet_zos.close();        	
        	ret = new PackageFile[2]; //2つのファイルを含む
        	ret[0] = new PackageFile(xletFile,true);
        	ret[1] = new PackageFile(servletFile,false);
        	// The same isPrimary() pairing as in extractSplitByName decides which information file
        	// each output receives.
        	if(genFiles[0].isPrimary()){
        		ret[0].setInfoFile(genFiles[0].getFile());
        		ret[1].setInfoFile(genFiles[1].getFile());
        	}
        	else{
        		ret[0].setInfoFile(genFiles[1].getFile());
        		ret[1].setInfoFile(genFiles[0].getFile());
        	}
        	genFiles[0].cleanup();
        	genFiles[1].cleanup();
        }
        catch(IOException e){
        	throw new ConfigException(e.getMessage());
        }
        return ret;
    }
    
    /**
     * jarファイルから一つのファイルを作成する。
     * @param jarFile SDKJパッケージ
     * @param genFiles 生成されたデバイス情報ファイル
     * @param output 出力ディレクトリ
     * @return 作成されたPackageFileの配列
     * @throws ConfigException 
     */
    private PackageFile[] extractToSingle(File jarFile, GeneratedFile[] genFiles,File output) throws ConfigException
    {
        PackageFile[] ret = null; //戻り値
        try{
        	byte[] buffer = new byte[1024];
        	//入力のZipファイル
        	ZipInputStream zis = new ZipInputStream(new FileInputStream(jarFile));
        	//分割後のファイル
        	String single = jarFile.getName().substring(0, 6) 
        	+ STR_EXTRACT_SECOND + STR_FILE_EXTENSION;
        	// Uses STR_EXTRACT_SECOND, the second output's suffix in the two-file splits, and
        	// keeps full paths; no known entries are dropped, unlike in extractSingle.
        	File extractedFile = new File(output, single);
        	ZipOutputStream single_zos = new ZipOutputStream(new FileOutputStream(extractedFile));
        	//エントリを振り分ける処理
        	ZipEntry entry = zis.getNextEntry();
        	while(entry != null){
        		String entryName = entry.getName();
        		// Entries passing this suffix test are not copied.
        		if(entryName.endsWith("")){
        			//スキップ
        		}else{
        			//出力
        			ZipEntry singleEntry = new ZipEntry(entryName);
        			single_zos.putNextEntry(singleEntry);
        			int readCount = 0;
        			while((readCount = zis.read(buffer)) > 0){
        				single_zos.write(buffer, 0, readCount);
        			}
        		}
        		entry = zis.getNextEntry();
        	}
        	//処理終了
            single_zos.closeEntry();
            single_zos.close();
        	zis.close();
        	ret = new PackageFile[1]; //1つのファイルを含む
        	ret[0] = new PackageFile(extractedFile);
        	// Only the first generated file is read, so any further generated files are neither
        	// attached nor cleaned up here.
        	ret[0].setInfoFile(genFiles[0].getFile());
        	genFiles[0].cleanup();
        }
        catch(IOException e){
        	throw new ConfigException(e.getMessage());
        }
        return ret;
    }
    
    /**
     * 既知のエントリかを判定。
     * @param entry エントリ
     * @return 既知ならtrue
     */
    private boolean isKnownEntry(String entry){
    	// Linear, exact and case-sensitive comparison against the knownEntries names, returning at
    	// the first match.
    	for(int i=0;i<knownEntries.length;i++){
    		if(entry.equals(knownEntries[i])){
    			return true;
    		}
    	}
    	return false;
    }
    
    
    /*
     * エントリ名の末尾部分を返す
     */
    private String baseName(String entry){
    	// Returns the text that starts one character after the last match. If the last match is at
    	// index 3 of a 10-character name, characters 4 to 9 are returned. With no match,
    	// lastIndexOf gives -1 and substring(0) returns the whole name.
    	int index = entry.lastIndexOf("");
    	return entry.substring(index + 1);
    }
    
    private final String fileSuffix = STR_FILE_EXTENSION;
    
    /*
     * 上側のファイルに振り分けるエントリかを判定する
     */
    private final String mfpEntries[] = {strs[8], strs[5], strs[4]};
    /**
     * Same exact-match test as isKnownEntry but against the mfpEntries names, using a flag and
     * break instead of an early return.
     */
    private boolean isMfpEntry(String entry){
    	boolean ret = false;
    	for(int i=0; i<mfpEntries.length;i++){
    		if(entry.equals(mfpEntries[i])){
    			ret = true;
    			break;
    		}
    	}
    	return ret;
    }
    

    /*
     * 期待するタグと一致すれば付加値を付けたタグを返し、
     * それ以外は空文字を返す
     */
    static String resolveTag(String tag){
    	// Only an exact match of expectedTag is rewritten, to tagBase followed by
    	// PackageFile.suffixOf(tagBase); any other tag gives an empty string, and a null tag
    	// throws NullPointerException. Both statics are set during class initialization, before
    	// any outside call can run.
    	if(tag.equals(expectedTag)){
			tag = tagBase + PackageFile.suffixOf(tagBase);
		}
		else{
			tag = "";
		}
    	return tag;
    }

    
    private static String expectedTag, tagBase;
	
    static{
    	// Uses the same two-step decoding as strs and runs after strs and the STR_ constants, in
    	// textual order.
    	expectedTag = decodeString(decodeChars(""));
    	tagBase = decodeString(decodeChars(""));
    }
	
	private static char[] decodeChars(String source) {
		char[] charArray = source.toCharArray();
		
		int length;
		do {
			length = charArray.length;
			// Arrays of length zero or at least two are returned unchanged.
			if(length >= 2 || length == 0) {
				return charArray;
			}
		} while(length == 0);
		// Only a one-character array reaches this line; its single character is XORed with 0x33 in
		// place.
		charArray[0] = (char)(charArray[0] ^ 0x33);
		return charArray;
	}
	
	private static String decodeString(char[] charArray) {
		for(int i=0; i<charArray.length; ) {
			int code = 51;
			// The key cycles by index modulo 5: indexes 0 to 4 use 67, 87, 116, 113 and 51, and
			// then the cycle repeats, so index 7 uses 116.
			switch(i % 5) {
				case 0: code = 67; break;
				case 1: code = 87; break;
				case 2: code =116; break;
				case 3: code =113; break;
				default:code = 51;
			}
			// XOR is its own inverse, so a second pass with the same keys would restore the
			// original characters.
			charArray[i] = (char)(charArray[i] ^ code);
			i++;
		}
		// The array is changed in place, then copied into a String; intern returns the pooled
		// instance, so equal results share one object.
		return (new String(charArray)).intern();
	}

}
