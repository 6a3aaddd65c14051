/*
 * Base class for SFTP packets that carry a type code and a request id. writeTo sends a header of
 * the type as one byte followed by the id as a uint32, either to a raw OutputStream or through an
 * SshWriter. Reading is done by reflection: readFrom finds a public static method, named by
 * methodName with parameters (InputStream, String), on the class it is given, and calls it. Every
 * failure is rethrown as an SftpException whose message joins the exception class name, separator
 * and message. The static mode field is also read by other classes to choose between branches.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public abstract class SftpPacket
{
    private static final String      methodName        = decode("");
    /**
     * Only this exact signature is looked up, so a static reader with other parameter types is not
     * found and ends up in the generic catch.
     */
    private static final Class[]     paramTypes        =
        new Class[]{InputStream.class, String.class};

    protected final int type;
    /**
     * Stays 0 until setId is called.
     */
    protected long id      = 0;

    /**
     * Static and shared by every packet and file. Without an assignment it holds 0, the value most
     * branches test for.
     */
    public static int mode ;

    private static final String separator = decode("");

    public static SftpPacket
        readFrom(InputStream in, Class clazz, String charSet)
        throws SftpException
    {
        try
        {
            Method method =
                clazz.getMethod(methodName, paramTypes);

            // The receiver is null, so the reader method must be static. An instance method would
            // fail, and that failure is wrapped by the generic catch.
            return (SftpPacket)method.invoke(null, new Object[]{in, charSet});
        }
        catch (InvocationTargetException e)
        {
            // The exception thrown inside the reader supplies the message, and the reflection
            // wrapper is kept as the cause.
            Throwable exception = e.getTargetException();

            throw new SftpException(exception.getClass().getName() +
                separator + exception.getMessage(), e);
        }
        catch (Exception e)
        {
            Exception cause = e;

            // In mode 0 an SftpException is unwrapped, and its inner exception becomes the cause.
            if (SftpPacket.mode ==0)
            {
                if (e instanceof SftpException)
                {
                    cause = ((SftpException)e).getException();
                }
            }

            throw new SftpException(e.getClass().getName() + separator +
                e.getMessage(), cause);
        }
    }

    public static SftpPacket readFrom(SshReader reader, Class clazz)
        throws SftpException
    {
        try
        {
            Method method = clazz.getMethod(methodName, paramTypes);

            // invoke checks each argument against the declared InputStream parameter at run time.
            // An argument of another type makes it throw IllegalArgumentException, which the
            // generic catch wraps.
            return (SftpPacket)method.invoke(null,
                new Object[]{reader, StandardCharsets.UTF_8.name()});
        }
        catch (InvocationTargetException e)
        {
            Throwable exception = e.getTargetException();

            throw new SftpException(exception.getClass().getName() +
                                    separator + exception.getMessage(), e);
        }
        catch (Exception e)
        {
            Exception cause = e;

            if (SftpPacket.mode ==0)
            {
                if (e instanceof SftpException)
                {
                    cause = ((SftpException)e).getException();
                }
            }

            throw new SftpException(e.getClass().getName() + separator +
                                    e.getMessage(), cause);
        }
    }

    protected SftpPacket(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    /**
     * Writes only the five-byte header, the type byte then the four-byte id. The charSet argument
     * is not used here.
     */
    public void writeTo(OutputStream out, String charSet)
        throws IOException
    {
        Checks.notNull(out);

        SshByte.writeIntTo(type, out);
        SshUint32.writeLongTo(id, out);
    }

    public void writeTo(SshWriter writer)
        throws IOException
    {
        Checks.notNull(writer);

        // Same header as the stream version, written through the SSH writer's encoders.
        writer.writeByte(type);
        writer.writeUint32(id);
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 82;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
}
