/*
 * Implements the progress listener by ignoring every progress report it receives.
 */
package com.elrorio.inet.client;

public class NullProgressListener implements ProgressListener {

	public void onTransferFileProgress(long bytesTransferred) {
	}
}
