/*
 * Base for transport messages: each instance carries a type code fixed at construction and a
 * mutable id, and writeTo emits the type code to either a stream or an SshWriter. The static
 * readFrom methods find a public method on the given class by reflection, using a name decoded in
 * the static block and a single InputStream parameter. They invoke it without a receiver and cast
 * the result to Message. Every failure along that path, including an exception thrown by the read
 * method itself, reaches the caller as a TransportException.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Message {

    private static final String readMethodName;
    private static final Class[] readParameterTypes;

    static {
        // The method name is built by XORing each character with one of five values chosen by i %
        // 5.
        char[] chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
        char c = chars[i];
        switch (i % 5) {
            case 0: {
            c = (char) (c ^ 93);
            break;
            }
            case 1: {
            c = (char) (c ^ 85);
            break;
            }
            case 2: {
            c = (char) (c ^ 107);
            break;
            }
            case 3: {
            c = (char) (c ^ 18);
            break;
            }
            default: {
            c = (char) (c ^ 25);
            }
        }
        chars[i] = c;
        }
        readMethodName = new String(chars).intern();
        // getMethod matches public methods with exactly these parameter types, so the target must
        // take one InputStream. Invoking it with a null receiver also requires it to be static.
        readParameterTypes = new Class[]{InputStream.class};
    }

    public static Message readFrom(InputStream in, Class messageClass)
            throws TransportException
    {
        try {
            Method method = messageClass.getMethod(readMethodName, readParameterTypes);
            return (Message)method.invoke(null, in);

        } catch (InvocationTargetException e) {
            // Unwraps the reflection layer so the TransportException carries what the read method
            // threw. An Error is not an Exception, so in that case the InvocationTargetException
            // itself is wrapped.
            Throwable cause = e.getTargetException();
            throw new TransportException((cause instanceof Exception) ? (Exception)cause : e);
        } catch (Exception e) {
            // Covers a missing or inaccessible method and a ClassCastException when the returned
            // object is not a Message.
            throw new TransportException(e);
        }
    }

    public static Message readFrom(SshReader reader, Class messageClass) throws TransportException {
        try {
            Method method = messageClass.getMethod(readMethodName, readParameterTypes);
            return (Message)method.invoke(null, reader);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw new TransportException((cause instanceof Exception) ? (Exception)cause : e);
        } catch (Exception e) {
            throw new TransportException(e);
        }
    }

    //----------------------------------------------------------//
    //                      API                                 //
    //----------------------------------------------------------//

    protected final int type;
    protected long id = 0;
    /**
     * Process-wide switch, read by MessageWriter on every write and when sizing padding.
     */
    public static boolean checkedMode;

    protected Message(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void writeTo(OutputStream out) throws IOException {
        Preconditions.checkNotNull(out);
        SshByte.writeIntTo(type, out);
    }

    public void writeTo(SshWriter writer) throws IOException {
        Preconditions.checkNotNull(writer);
        writer.writeByte(type);
    }
}
