/*
 * Declares one callback that receives a transferred byte count reported during a file transfer.
 */
package com.elrorio.inet.client;

public interface ProgressListener {

	public void onTransferFileProgress(long bytesTransferred);

}
