/*
 * Static helpers that create and load java.security.KeyStore objects and list their aliases. Each
 * loader gets its KeyStore through getKeyStore, then loads it from a stream, a file or nothing,
 * and failures during lookup and loading are wrapped in KeyStoreAccessException. The public
 * useFallbackProvider flag is shared mutable state that changes how every later getKeyStore call
 * resolves.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.SocketUtil;
import com.elrorio.util.StringUtil;
import com.elrorio.util.collection.ArrayConversions;
import com.elrorio.util.collection.Enumerations;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;

public class KeyStores
{

    //~ Static fields/initializers ----------------------------------------------------------------

    public static boolean useFallbackProvider = false;

    private static final String defaultType;

    /**
     * Built once at class load from a string literal, with each character combined by XOR with one
     * of five fixed values chosen by its position modulo 5, then interned; the two-argument file
     * loader uses it as the store type.
     */
    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 83;
                break;

            case 1:
                key = 102;
                break;

            case 2:
                key = 46;
                break;

            case 3:
                key = 63;
                break;

            default:
                key = 5;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        defaultType = new String(chars).intern();
    }

    //~ Static methods ----------------------------------------------------------------------------

    public static KeyStore getKeyStore(String type, String provider)
        throws KeyStoreException, NoSuchProviderException
    {
        // With the flag unset, a provider with text selects the two-argument lookup, and otherwise
        // the default provider search is used. With the flag set, provider is passed alone to
        // KeyStore.getInstance and type is not used.
        return !useFallbackProvider ? StringUtil.hasText(provider)
            ? KeyStore.getInstance(type, provider)
            : KeyStore.getInstance(type) :
            KeyStore.getInstance(provider);
    }

    public static KeyStore loadKeyStore(String type, String storePassword, String provider)
        throws KeyStoreAccessException
    {
        try
        {

            KeyStore store = getKeyStore(type, provider);
            // Loading a null stream initializes an empty store; a null password fails inside the
            // try and is wrapped like any other exception.
            store.load(null, storePassword.toCharArray());
            return store;
        }
        catch (Exception e)
        {
            throw new KeyStoreAccessException(e);
        }
    }

    public static KeyStore loadKeyStore(InputStream inputStream, String storePassword, String type,
                                        String provider)
        throws KeyStoreAccessException
    {
        try
        {
            KeyStore store = getKeyStore(type, provider);
            store.load(inputStream, storePassword.toCharArray());
            return store;
        }
        catch (Exception e)
        {
            throw new KeyStoreAccessException(e);
        }
    }

    public static KeyStore loadKeyStore(File file, String storePassword, String type, String provider)
        throws KeyStoreAccessException
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);
            // A KeyStoreAccessException from the stream loader passes through unchanged, while
            // IOExceptions, such as a missing file, are wrapped here.
            return loadKeyStore(in, storePassword, type, provider);
        }
        catch (IOException ioe)
        {
            throw new KeyStoreAccessException(ioe);
        }
        finally
        {
            // The file stream is closed whether loading succeeded or failed.
            SocketUtil.closeQuietly(in);
        }
    }

    public static KeyStore loadKeyStore(File file, String storePassword)
        throws KeyStoreAccessException
    {

        return loadKeyStore(file, storePassword, defaultType, null);
    }

    public static String[] getAliases(KeyStore store) throws KeyStoreAccessException
    {
        try
        {
            // A store that has not been loaded makes aliases() throw KeyStoreException, which is
            // wrapped like any other failure.
            return ArrayConversions.toArray(Enumerations.toList(store.aliases()), String.class);
        }
        catch (Exception e)
        {
            throw new KeyStoreAccessException(e);
        }
    } // end getAliases

    //~ Constructors ------------------------------------------------------------------------------

    private KeyStores()
    {
    }

}
