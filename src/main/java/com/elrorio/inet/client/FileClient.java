/*
 * Declares the operations of a remote file client: connecting, querying and changing files and
 * directories on the remote side, and moving file contents in either direction. Transfers come in
 * two forms: a blocking call that copies between a local stream and a remote path while reporting
 * progress, or a call that returns a stream the caller reads or writes itself. Each transfer takes
 * a start offset and a compression flag.
 */
package com.elrorio.inet.client;

import com.elrorio.inet.transfer.session.FileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface FileClient {

	public void connect() throws IOException;

	public void disconnect();

	public boolean isConnected();

	public FileInfo getFileInfo(String path) throws IOException;

	public byte[] getDigest(String path) throws IOException;

	public void setLastModified(String path, long timestamp) throws IOException;

	public void makeDirectory(String path) throws IOException;

	public void delete(String path, boolean recursive) throws IOException;

	public void renameFile(String from, String to) throws IOException;

	public List<FileInfo> listFiles(String path) throws IOException;

	public String uniqueName(String directory, String name) throws IOException;

	public void downloadTo(String path,
						   long start,
						   OutputStream sink,
						   boolean useCompression,
						   ProgressListener listener) throws IOException;


	public void uploadFrom(InputStream stream,
						   String path,
						   long start,
						   boolean useCompression,
						   ProgressListener listener) throws IOException;

	public void cancelTransfer();

	public InputStream openDownload(String path, long startAt, boolean useCompression) throws IOException;

	public OutputStream openUpload(String path, long startAt, boolean useCompression) throws IOException;
}
