package com.elrorio.inet.client;

import com.elrorio.inet.client.protocol.data.transfer.TransferHandle;
import com.elrorio.inet.client.protocol.data.transfer.TransferObserver;
import com.elrorio.util.Validation;

class ProgressForwarder implements TransferObserver {

	private final ProgressListener listener;

	ProgressForwarder(ProgressListener listener) {
		Validation.notNull(listener);
		this.listener = listener;
	}

	public void onProgress(TransferHandle handle, long bytesTransferred) {
		this.listener.onTransferFileProgress(bytesTransferred);
	}
}
