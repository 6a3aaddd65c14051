package com.elrorio.inet.client;

import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.util.Validation;

class ProgressForwarder implements com.elrorio.inet.a.a.c.a.ProgressListener {

	private final ProgressListener listener;

	ProgressForwarder(ProgressListener listener) {
		Validation.notNull(listener);
		this.listener = listener;
	}

	public void onProgress(TransferTask handle, long bytesTransferred) {
		this.listener.onTransferFileProgress(bytesTransferred);
	}
}
