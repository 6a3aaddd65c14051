/*
 * Receives WireEncodingOption nodes through applyWireEncoding, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface WireEncodingHandler extends CommandExecutor {

    void applyWireEncoding(WireEncodingOption node) throws Exception;
}
