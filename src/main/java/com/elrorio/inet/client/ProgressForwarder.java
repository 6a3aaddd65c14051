/*
 * Adapts a task-level progress callback to the client's progress listener, dropping the task
 * handle and passing on only the byte count; the listener is checked for null at construction.
 */
package com.elrorio.inet.client;

import com.elrorio.inet.a.a.c.a.TaskProgressListener;
import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.util.Validation;

class ProgressForwarder implements TaskProgressListener {

	private final ProgressListener listener;

	ProgressForwarder(ProgressListener listener) {
		Validation.notNull(listener);
		this.listener = listener;
	}

	public void onProgress(TransferTask handle, long bytesTransferred) {
		this.listener.onTransferFileProgress(bytesTransferred);
	}
}
