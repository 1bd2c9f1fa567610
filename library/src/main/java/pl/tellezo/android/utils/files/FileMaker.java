/*
 * Writes an input stream to a destination file by way of a sibling ".tmp" file and renames it into
 * place only after the whole stream is copied. The destination name therefore appears only after a
 * full copy. setDestination must be called before write. write returns false on failure and
 * records the cause in errorType, readable through getError. An optional listener receives the
 * cumulative byte count.
 */
package pl.tellezo.android.utils.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileMaker {
	private static final boolean DEBUG = false;
    private static final String TAG = FileMaker.class.getSimpleName();
	private static final String TMP_FILE_EXTENSION = ".tmp";
	private static final int DEFAULT_BUFFER_SIZE = 1024;

	/**
	 * Holds the outcome of the last write call. It is reset to NONE only once the temporary file
	 * has opened.
	 */
	private ErrorType errorType = ErrorType.NONE;
	private OnFileProgressListener onProgressUpdate;

	private File temporaryFile;
	private File destinationFile;

	public enum ErrorType {
		ON_READ_IO_EXCEPTION,
		ON_WRITE_IO_EXCEPTION,
		FILE_NOT_FOUND_EXCEPTION,
		FILE_RENAME_EXCEPTION,
		NONE,
	}

	public FileMaker() {
	}

	public void setDestination(String path) {
		setDestination(new File(path));
	}

	public void setDestination(File file) {
		destinationFile = file;
		// Example: "/data/a.bin" gets the temporary file "/data/a.bin.tmp".
		temporaryFile = new File(file.getAbsolutePath() + TMP_FILE_EXTENSION);
	}

	/**
	 * With append true the temporary file is reopened in append mode, continuing any earlier
	 * partial content. currentPosition still starts at 0, so progress counts only this call's
	 * bytes. The input stream is never closed here.
	 */
	public boolean write(InputStream inputStream, boolean append) {
		FileOutputStream fileOutputStream;
		int bytesRead;
		long currentPosition = 0;
		boolean writingFinished = false;
		boolean result = false;

		try {
			fileOutputStream = new FileOutputStream(temporaryFile, append);
		} catch (FileNotFoundException e) {
			errorType = ErrorType.FILE_NOT_FOUND_EXCEPTION;
			return result;
		}

		errorType = ErrorType.NONE;

		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

		while (!writingFinished) {
			try {
				bytesRead = inputStream.read(buffer);
			} catch (IOException e) {
				errorType = ErrorType.ON_READ_IO_EXCEPTION;
				close(fileOutputStream);
				return result;
			}

			if (bytesRead == -1) {
				writingFinished = true;
			} else {
				try {
					fileOutputStream.write(buffer, 0, bytesRead);
				} catch (IOException e) {
					errorType = ErrorType.ON_WRITE_IO_EXCEPTION;
					close(fileOutputStream);
					return result;
				}

				currentPosition += bytesRead;

				if (onProgressUpdate != null) {
					onProgressUpdate.onProgress(currentPosition);
				}
			}
		}

		// If the rename fails, the result is FILE_RENAME_EXCEPTION and the complete temporary file
		// is left on disk.
		if (!temporaryFile.renameTo(destinationFile)) {
			errorType = ErrorType.FILE_RENAME_EXCEPTION;
			close(fileOutputStream);
			return result;
		}

		close(fileOutputStream);

		result = true;

		return result;
	}

	/**
	 * Errors while closing are swallowed, so they never change errorType or the result.
	 */
	private static void close(FileOutputStream fileOutputStream) {
		try {
			fileOutputStream.close();
		} catch (IOException e) {
			// ignored
		}
	}

	public boolean write(InputStream inputStream) {
		return write(inputStream, false);
	}

	public ErrorType getError() {
		return errorType;
	}

	public void setOnProgressListener(OnFileProgressListener listener) {
		onProgressUpdate = listener;
	}

	/**
	 * Does nothing if setDestination was never called.
	 */
	public void deleteDestinationFile() {
		if (destinationFile != null) {
			destinationFile.delete();
		}
	}

	public void deleteTmpFiles() {
		if (temporaryFile != null) {
			temporaryFile.delete();
		}
	}
}
