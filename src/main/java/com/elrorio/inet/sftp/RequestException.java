/*
 * Wraps a server reply that the calling method could not use, so callers can inspect the packet,
 * such as a status code, through getResponse.
 */
package com.elrorio.inet.sftp;

/**
 * Thrown when the server answers a request with an error: carries the answer.
 */
public class RequestException extends SftpException
{
    private final SftpPacket response;

    public RequestException(String message, SftpPacket response)
    {
        super(message);

        this.response = response;
    }

    public SftpPacket getResponse()
    {
        return response;
    }
}
