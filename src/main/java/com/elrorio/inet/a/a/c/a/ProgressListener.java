package com.elrorio.inet.a.a.c.a;

public interface ProgressListener {
  void onProgress(TransferTask task, long bytes);
}
