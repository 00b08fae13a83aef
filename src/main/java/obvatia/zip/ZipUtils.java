package obvatia.zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipUtils {

	/**
	 * Zip and encrypt files list to destination specified output Zip File.
	 * 
	 * @param filesList
	 *            list of files to be compressed into zip.
	 * @param outputZipFile
	 *            output compressed zip file.
	 * @param zipPassword
	 *            target zip password.
	 */
	public static final void encryptAndArchiveFiles(File[] filesList, File outputZipFile, String zipPassword)
			throws AbsZipException {
		try {
			ZipFile zipFile = new ZipFile(outputZipFile);
			// Initiate Zip Parameters which define various properties such
			// as compression method, etc.
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // set compression method to deflate compression

			// DEFLATE LEVEL_FASTEST - Lowest compression level but higher speed of compression
			// DEFLATE LEVEL_FAST - Low compression level but higher speed of compression
			// DEFLATE LEVEL_NORMAL - Optimal balance between compression level/speed
			// DEFLATE LEVEL_MAXIMUM - High compression level with a compromise of speed
			// DEFLATE LEVEL_ULTRA - Highest compression level but low speed
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

			// Set the encryption flag to true.
			parameters.setEncryptFiles(true);

			// Set the encryption method to Standard Zip Encryption
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);

			// Set password
			parameters.setPassword(zipPassword);
			
			if(filesList != null){
				for (int i = 0; i < filesList.length; i++) {
					// Directories go through addFolder and plain files through addFile, with the
					// same encryption parameters.
					if (filesList[i].isDirectory()) {
						zipFile.addFolder(filesList[i], parameters);
					} else {
						zipFile.addFile(filesList[i], parameters);
					}
				}
			}
		} catch (ZipException e) {
			throw new AbsZipException(e.getMessage(), e);
		}
	}

	/**
	 * Decrypt the zip folder to specified destinationPath.
	 * 
	 * @param inputZipFile
	 *            compressed encrypted zip file.
	 * @param zipPassword
	 *            the zip password.
	 * @param parentDestinationPath
	 *            the zipFile decompressed files destination.
	 */
	public static final ArrayList<File> decryptZipFile(File inputZipFile, String zipPassword, File parentDestinationPath) throws AbsZipException {
		ArrayList<File> filesList = null;
		
		try {
			ZipFile zipFile = new ZipFile(inputZipFile);
			// If zip file is password protected then set the password
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(zipPassword);
			}
			@SuppressWarnings("unchecked")
			List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
			// Loop through the file headers
			String parentPath = parentDestinationPath.getPath();
			FileHeader fileHeader = null;
			
			filesList = new ArrayList<File>();
			for (int i = 0; i < fileHeaderList.size(); i++) {
				fileHeader = fileHeaderList.get(i);
				// Each entry is checked before it is extracted, so a bad entry stops the loop
				// before anything is written outside the destination. Entries extracted earlier
				// stay on disk.
				checkInsideDestination(parentDestinationPath, fileHeader.getFileName());
				// Extract the file to specified destination
				zipFile.extractFile(fileHeader, parentPath);
				if(!fileHeader.isDirectory()){
					// Paths are built from the given destination, not its canonical form.
					// Directory entries are left out of the list.
					String fileName = parentPath+ System.getProperty("file.separator")+fileHeader.getFileName();
					filesList.add(new File(fileName));
				}
			}
			
			return filesList;
		} catch (ZipException e) {
			throw new AbsZipException(e.getMessage(), e);
		}

	}

	private static void checkInsideDestination(File baseDir, String entryName) throws AbsZipException {
		try {
			// Canonical paths resolve ".." segments and symbolic links, so the comparison below
			// uses real locations.
			File base = baseDir.getCanonicalFile();
			String basePath = base.getPath();
			String targetPath = new File(base, entryName).getCanonicalPath();
			// A root base such as "/" already ends with the separator, so no second one is added.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			// The trailing separator stops a sibling from matching. With base /data/out, the entry
			// ../out2/x resolves to /data/out2/x, which does not start with /data/out/ and is
			// rejected.
			if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
				throw new AbsZipException("Entry is outside of the target dir: " + entryName, null);
			}
		} catch (IOException e) {
			throw new AbsZipException(e.getMessage(), e);
		}
	}
}
