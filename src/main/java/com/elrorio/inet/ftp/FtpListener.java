/*
 * The callback interface for Ftp events: one method per kind of event, here renaming and uploading
 * a file.
 */
package com.elrorio.inet.ftp;

import java.util.EventListener;

/**
 * Receives the events an {@link Ftp} fires.
 */
public interface FtpListener extends EventListener {

    void renameFile(FtpRenameFileEvent event);

    void upload(FtpUploadEvent event);
}
