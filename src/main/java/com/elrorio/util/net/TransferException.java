/*
 * A WrappedIOException subtype that only has the default constructor, so it is created with no
 * message and no cause.
 */
package com.elrorio.util.net;

public class TransferException extends WrappedIOException {

}
