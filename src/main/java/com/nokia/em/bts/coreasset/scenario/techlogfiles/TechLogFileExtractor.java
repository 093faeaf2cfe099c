/*
 * Unpacks a source file into a work directory named after the sequence number, doing all the work
 * in the constructor. A GZIP source is decompressed, a ZIP source has its entries written out, and
 * a plain file whose name differs from the requested target is moved into the directory under that
 * name. When unpackNested is set, archives found inside archives are unpacked recursively and the
 * intermediate files are removed through discard. Results collect in extractedFiles. ZIPs that the
 * entry filter accepts go to retainedFiles instead and are appended last, so callers read
 * getExtractedFiles only after construction.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * Extracts files from a given ZIP or GZIP archive into a work directory.
 */
public class TechLogFileExtractor {
	// String constants, decoded in this order at class initialization
	private static final String FIRST_TEXT = decode("");
	private static final String SECOND_TEXT = decode("");
	private static final String THIRD_TEXT = decode("");
	private static final String FOURTH_TEXT = decode("");
	private static final String FIFTH_TEXT = decode("");

	private File sourceFile;
	/**
	 * Supplies the work directory's name and the second argument passed to the entry filter.
	 */
	private int sequence;
	/**
	 * Output list in extraction order; a failed nested unpack still adds the file it could not
	 * unpack.
	 */
	private List<File> extractedFiles = new ArrayList<File>();
	/**
	 * ZIP files kept whole because the filter accepted them; discard never deletes files in this
	 * list.
	 */
	private List<File> retainedFiles = new ArrayList<File>();
	private Logger logger = Logger.getLogger(getClass());
	private boolean unpackNested = true;
	/**
	 * Receives the upper-cased archive name and the sequence number.
	 */
	private BiPredicate<String, Integer> entryFilter;
	private String targetName;
	/**
	 * Holds the requested target name so extractZip can avoid retaining the top-level source.
	 */
	private final String originalName;
	private File workDir;

	/**
	 * Strings are looked up by position in log messages and name checks, so the order of the
	 * entries matters.
	 */
	private static final String[] decodedStrings = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * XORs each char with a key picked by index mod 5, so the keys repeat every five chars; e.g.
	 * value 65 at index 7 uses key 100, giving 65 XOR 100 = 37. Applying it twice restores the
	 * input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 97;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public TechLogFileExtractor(File sourceFile, String requestedTarget, int seq) throws IOException {
		// Unpacks nested archives and uses the default filter.
		this(sourceFile, requestedTarget, seq, true);
	}

	public TechLogFileExtractor(File sourceFile, String requestedTarget, int seq, boolean unpackNested) throws IOException {
		// A null filter makes the main constructor fall back to acceptsEntry.
		this(sourceFile, requestedTarget, seq, unpackNested, null);
	}

	public TechLogFileExtractor(File sourceFile, String requestedTarget, int seq, boolean unpackNested, BiPredicate<String, Integer> entryFilter) throws IOException {
		this.sourceFile = sourceFile;
		this.sequence = seq;
		this.workDir = FileUtils.getTempDirectory(String.valueOf(this.sequence));
		this.targetName = requestedTarget;
		this.originalName = requestedTarget;
		this.unpackNested = unpackNested;
		this.entryFilter = entryFilter != null ? entryFilter : this::acceptsEntry;

		// GZIP is tested before ZIP, so a file passing both checks is treated as GZIP.
		if (XmlTools.isGzipFile(this.sourceFile)) {
			this.extractGzip(this.sourceFile);
		} else if (XmlTools.isZipFile(this.sourceFile)) {
			this.extractZip(this.sourceFile, this.targetName);
		} else if (!sourceFile.getName().equals(requestedTarget)) {
			// Plain file with another name: move it into the work directory under the requested name
			File renamedFile = new File(this.workDir, requestedTarget);
			renamedFile.deleteOnExit();
			// A stale file with the same name is removed first; if that fails it is only logged,
			// and the rename below may then fail.
			if (renamedFile.exists() && !renamedFile.delete()) {
				this.logger.error(decodedStrings[4] + requestedTarget + decodedStrings[1]);
			}

			// If the rename fails, the IOException is thrown before anything is added to
			// extractedFiles.
			if (!this.sourceFile.renameTo(renamedFile)) {
				this.logger.error(decodedStrings[3] + sourceFile.getName() + decodedStrings[0] + requestedTarget + decodedStrings[2]);
				throw new IOException(sourceFile.getName());
			}

			this.extractedFiles.add(renamedFile);
		} else {
			// The name already matches, so the source is used in place and not copied.
			this.extractedFiles.add(this.sourceFile);
		}

		// Retained ZIPs always end up after every unpacked file.
		this.extractedFiles.addAll(this.retainedFiles);
	}

	/**
	 * Returns true only for a non-null sequence when the name neither matches the pattern built
	 * around it nor equals the fixed name built from it; a null sequence gives false.
	 */
	private Boolean acceptsEntry(final String entryName, final Integer requestedSequence) {
		if (requestedSequence != null
				&& !entryName.matches(decodedStrings[22] + requestedSequence + decodedStrings[24])
				&& !entryName.equals(decodedStrings[21] + requestedSequence + decodedStrings[23])) {
			return true;
		}
		return false;
	}

	private void extractGzip(File compressedFile) throws IOException {
		byte[] buffer = new byte[1024];
		String targetFileName = compressedFile.getName();

		// For names with these prefixes and this suffix, the requested target name replaces the
		// archive name.
		if (targetFileName.startsWith(decodedStrings[13]) || targetFileName.startsWith(decodedStrings[12])) {
			if (targetFileName.endsWith(decodedStrings[14])) {
				targetFileName = this.targetName;
			}
		}

		// Derive the name of the unpacked file from the archive name
		if (targetFileName.toLowerCase().lastIndexOf(decodedStrings[19]) != -1) {
			targetFileName = targetFileName.substring(0, targetFileName.lastIndexOf(decodedStrings[11]));
		} else if (targetFileName.toLowerCase().lastIndexOf(decodedStrings[17]) != -1) {
			targetFileName = targetFileName.substring(0, targetFileName.lastIndexOf(decodedStrings[16]));
			if (targetFileName.toLowerCase().lastIndexOf(decodedStrings[18]) == -1) {
				targetFileName = targetFileName.concat(decodedStrings[10]);
			}
		}

		File expanded = new File(this.workDir, targetFileName);
		expanded.deleteOnExit();

		try (FileInputStream fileIn = new FileInputStream(compressedFile);
				GZIPInputStream gzipIn = new GZIPInputStream(fileIn);
				FileOutputStream out = new FileOutputStream(expanded)) {
			int numBytes;
			while ((numBytes = gzipIn.read(buffer)) > 0) {
				out.write(buffer, 0, numBytes);
			}
		}

		try {
			// Nested GZIP is checked before ZIP; the intermediate file is discarded only after its
			// contents are unpacked.
			if (this.unpackNested && XmlTools.isGzipFile(expanded)) {
				this.extractGzip(expanded);
				this.discard(expanded);
				return;
			}

			if (this.unpackNested && XmlTools.isZipFile(expanded)) {
				this.extractZip(expanded, targetFileName);
				this.discard(expanded);
				return;
			}

			this.extractedFiles.add(expanded);
		} catch (final IOException e) {
			this.logger.error(decodedStrings[15] + expanded.getName() + decodedStrings[20] + e.getMessage());
			this.extractedFiles.add(expanded);
		}
	}

	private void extractZip(File sourceFile, String name) throws IOException {
		String upperName = name.toUpperCase();
		// Archives accepted by the filter are not unpacked; they are kept unless excluded by name
		if (upperName.endsWith(decodedStrings[6]) && this.entryFilter.test(upperName, this.sequence)) {
			boolean excludedByExtension = sourceFile.getName().toLowerCase().endsWith(decodedStrings[7]);
			this.logger.debug(decodedStrings[8] + name);
			if (excludedByExtension) {
				return;
			}
			// The caller's own input is not retained.
			if (sourceFile.getName().equals(this.originalName)) {
				return;
			}
			this.retainedFiles.add(sourceFile);
			return;
		}

		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(sourceFile));
		ZipEntry entry;

		while ((entry = zipIn.getNextEntry()) != null) {
			byte[] buffer = new byte[1024];
			File entryFile = new File(this.workDir, entry.getName());
			// Skip entries whose names would place them outside the work directory
			if (!entryFile.getCanonicalPath().startsWith(this.workDir.getCanonicalPath() + File.separator)) {
				this.logger.error("Skipping archive entry outside the work directory: " + entry.getName());
				continue;
			}
			if (entry.isDirectory()) {
				continue;
			}
			// Entry names can include folders, so parent directories are created on demand.
			entryFile.getParentFile().mkdirs();
			entryFile.deleteOnExit();
			FileOutputStream fileOut = new FileOutputStream(entryFile);
			BufferedOutputStream bufferedOut = new BufferedOutputStream(fileOut, buffer.length);
			int numBytes;

			// Here -1 marks the end of the current entry, not of the archive.
			while ((numBytes = zipIn.read(buffer, 0, buffer.length)) != -1) {
				bufferedOut.write(buffer, 0, numBytes);
			}

			// The streams are closed before the file type is checked, so the check sees the
			// complete content.
			bufferedOut.flush();
			bufferedOut.close();
			fileOut.close();

			try {
				if (this.unpackNested && XmlTools.isZipFile(entryFile)) {
					// The recursive call tests the filter against the entry's simple name.
					this.extractZip(entryFile, entryFile.getName());
					this.discard(entryFile);
					continue;
				}

				if (this.unpackNested && XmlTools.isGzipFile(entryFile)) {
					this.extractGzip(entryFile);
					this.discard(entryFile);
					continue;
				}

				this.extractedFiles.add(entryFile);
			} catch (IOException e) {
				this.logger.error(decodedStrings[5] + entryFile.getName() + decodedStrings[9] + e.getMessage());
				this.extractedFiles.add(entryFile);
			}
		}

		zipIn.close();
	}

	/**
	 * Deletes the file right away, or at JVM exit if deletion fails, and leaves retained files
	 * alone.
	 */
	private void discard(File file) {
		if (!this.retainedFiles.contains(file)) {
			boolean notDeleted = !file.delete();
			if (notDeleted) {
				file.deleteOnExit();
			}

		}
	}

	public List<File> getExtractedFiles() {
		// Returns the internal list itself, so changes made by a caller show up here.
		return this.extractedFiles;
	}

	public File getSourceFile() {
		// After a rename, this still holds the old path, which no longer exists.
		return this.sourceFile;
	}
}
