/*
 * Callback told of each local directory and file an SCP download makes, such as transfer reporting
 * a finished file.
 */
package com.elrorio.inet.scp;

import java.io.File;

/**
 * Told of each local directory and file that an SCP download creates.
 */
public interface OperationListener {

    void onDirectoryCreated(File directory);

    void onFileCreated(File file);
}
