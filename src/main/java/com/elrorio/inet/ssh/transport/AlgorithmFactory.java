package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.transport.compression.NullCompression;
import com.elrorio.inet.ssh.transport.compression.zlib.ZlibCompression;
import com.elrorio.inet.ssh.transport.kex.DHKeyExchange;
import com.elrorio.inet.ssh.transport.kex.KeyExchange;
import com.elrorio.inet.ssh.transport.keyformat.DSSKeyFormat;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.transport.keyformat.RSAKeyFormat;
import com.elrorio.inet.ssh.transport.mac.NullMac;
import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.util.Preconditions;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NullCipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is responsible for creating the appropriate Encryption
 * implementation from a given encryption algorithm name.
 * <p/>
 *
 * @see CipherEntry
 */
public class AlgorithmFactory {

    private static final String nullAlgorithm;

    static {
        nullAlgorithm = decodeChars(encodeChars(""));
    }

    private String provider;
    private Map ciphers;
    private String preferredCipher;
    private Map compressions;
    private Map keyExchanges;
    private Map keyFormats;
    private Map macs;
    private Map sshKeyFormats;
    private Set languages;
    private String preferredKeyExchange;
    private String preferredCompression;
    private String preferredKeyFormat;
    private String preferredMac;
    private String preferredLanguage;
    private static final String[] strings;

    static {
        String[] decl = new String[24];
        decl[0] = decodeChars(encodeChars(""));
        decl[1] = decodeChars(encodeChars(""));
        decl[2] = decodeChars(encodeChars(""));
        decl[3] = decodeChars(encodeChars(""));
        decl[4] = decodeChars(encodeChars(""));
        decl[5] = decodeChars(encodeChars(""));
        decl[6] = decodeChars(encodeChars(""));
        decl[7] = decodeChars(encodeChars(""));
        decl[8] = decodeChars(encodeChars(""));
        decl[9] = decodeChars(encodeChars(""));
        decl[10] = decodeChars(encodeChars(""));
        decl[11] = decodeChars(encodeChars(""));
        decl[12] = decodeChars(encodeChars(""));
        decl[13] = decodeChars(encodeChars(""));
        decl[14] = decodeChars(encodeChars(""));
        decl[15] = decodeChars(encodeChars(""));
        decl[16] = decodeChars(encodeChars(""));
        decl[17] = decodeChars(encodeChars(""));
        decl[18] = decodeChars(encodeChars(""));
        decl[19] = decodeChars(encodeChars(""));
        decl[20] = decodeChars(encodeChars(""));
        decl[21] = decodeChars(encodeChars(""));
        decl[22] = decodeChars(encodeChars(""));
        decl[23] = decodeChars(encodeChars(""));
        strings = decl;
    }

    public AlgorithmFactory(String provider) {

        this.provider = provider;

        compressions = Collections.synchronizedMap(new HashMap());
        macs = Collections.synchronizedMap(new HashMap());
        ciphers = Collections.synchronizedMap(new HashMap());
        keyExchanges = Collections.synchronizedMap(new HashMap());
        keyFormats = Collections.synchronizedMap(new HashMap());
        languages = Collections.synchronizedSet(new HashSet());
        sshKeyFormats = Collections.synchronizedMap(new HashMap());

        addKeyExchange(strings[10], DHKeyExchange.class);
        addCompression(strings[14], NullCompression.class);
        addCompression(strings[7], ZlibCompression.class);
        addCipher(strings[2], strings[4], 16);
        addCipher(strings[1], strings[12], 24);
        addCipher(strings[14], nullAlgorithm, 0);
        addMac(strings[11], strings[8], 16);
        addMac(strings[9], strings[6], 20);
        addMac(strings[14], nullAlgorithm, 0);
        addKeyFormat(strings[5], RSAKeyFormat.class);
        addKeyFormat(strings[3], DSSKeyFormat.class);

        addSshKeyFormat(strings[13], strings[5]);
        addSshKeyFormat(strings[15], strings[3]);
    }

    public AlgorithmFactory() {
        this(null);
    }

    // cipher algorithms that are initialized without an IV
    private static final List<String> noIvAlgorithms = Arrays.asList(new String[]{decodeChars(encodeChars(""))});

    public AlgorithmFactory(String cipherName, String javaCipher, int keylen) {

        this.provider = null;

        compressions = Collections.synchronizedMap(new HashMap());
        macs = Collections.synchronizedMap(new HashMap());
        ciphers = Collections.synchronizedMap(new HashMap());
        keyExchanges = Collections.synchronizedMap(new HashMap());
        keyFormats = Collections.synchronizedMap(new HashMap());
        languages = Collections.synchronizedSet(new HashSet());
        sshKeyFormats = Collections.synchronizedMap(new HashMap());

        addKeyExchange(strings[10], DHKeyExchange.class);
        addCompression(strings[14], NullCompression.class);
        addCompression(strings[7], ZlibCompression.class);
        addCipher(cipherName, javaCipher, keylen);
        addMac(strings[11], strings[8], 16);
        addMac(strings[9], strings[6], 20);
        addMac(strings[14], nullAlgorithm, 0);
        addKeyFormat(strings[5], RSAKeyFormat.class);
        addKeyFormat(strings[3], DSSKeyFormat.class);

        addSshKeyFormat(strings[13], strings[5]);
        addSshKeyFormat(strings[15], strings[3]);
    }

    //ciphers

    /**
     * Add a cipher with the given name to this AlgorithmFactory instance. After this method
     * is invoked the getCipher method would return an instance of javaCipher, created
     * with the given keylen, for the given cipherName.
     *
     * @param cipherName the name of the cipher, used by the SSH protocol.
     * @param javaCipher the name of the cipher used by the Java implementation.
     * @param keylen     the length (in bytes) of the key used with this cipher.
     */
    public void addCipher(String cipherName, String javaCipher, int keylen) {

        Preconditions.checkNotNull(cipherName);
        Preconditions.checkNotNull(javaCipher);
        Preconditions.checkMinimum(keylen, 0L, strings[20] + keylen);

        ciphers.put(cipherName,
                new CipherEntry(this, javaCipher, keylen));
        if (preferredCipher == null)
            setPreferredCipher(cipherName);
    }

    /**
     * Gets the provider of this AlgorithmFactory. The provider is used internally by
     * CipherEntry and MacEntry.
     *
     * @return the provider.
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Sets the provider of this AlgorithmFactory. The provider is used internally by
     * CipherEntry and MacEntry.
     *
     * @param provider the provider.
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Remove a cipher from this AlgorithmFactory instance.
     *
     * @param cipherName the name of the cipher to remove.
     */
    public void removeCipher(String cipherName) {

        Preconditions.checkNotNull(cipherName);

        ciphers.remove(cipherName);

        if (cipherName.equals(preferredCipher))
            resetPreferredCipher();
    }

    /**
     * Checks if this AlgorithmFactory instance contains the specified cipher.
     *
     * @param cipherName the name of the cipher to check.
     */
    public boolean containsCipher(String cipherName) {

        Preconditions.checkNotNull(cipherName);

        return ciphers.containsKey(cipherName);
    }

    /**
     * Returns a cipher instance corresponding to the given name. Before
     * invoking this method the cipher name should be registered using
     * the addCipher method.
     *
     * @param cipherName the SSH name of the cipher.
     * @param key        the key to use for initialization.
     * @param iv         the initialization vector used with this cipher.
     * @param mode       the mode for the cipher (either Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE).
     * @throws TransportException if an exception occurs.
     * @see #containsCipher
     */
    public Cipher getCipher(String cipherName, byte[] key, byte[] iv, int mode)
            throws TransportException {

        Preconditions.checkArgument(containsCipher(cipherName), strings[0] + cipherName);

        CipherEntry entry =
                (CipherEntry) ciphers.get(cipherName);
        return entry.createCipher(key, iv, mode);
    }

    /**
     * Returns the key length of the specified cipher implementation.
     * Before invoking this method the cipher name should be
     * registered using the addCipher method.
     *
     * @param cipherName the SSH name of the cipher.
     * @return the key length used with this cipher, or 0 may be returned (in case of NullAlgorithm)
     * @see #containsCipher
     */
    public int getCipherKeyLength(String cipherName) {

        Preconditions.checkArgument(containsCipher(cipherName), strings[0] + cipherName);

        CipherEntry entry =
                (CipherEntry) ciphers.get(cipherName);
        return entry.keyLength;
    }

    /**
     * Returns the block length of the specified cipher implementation.
     * Before invoking this method the cipher name should be
     * registered using the addCipher method.
     *
     * @param cipherName the SSH name of the cipher.
     * @return the block len used with this cipher
     * @see #containsCipher
     */
    public int getCipherBlockLength(String cipherName) {

        Preconditions.checkArgument(containsCipher(cipherName), strings[0] + cipherName);

        CipherEntry entry =
                (CipherEntry) ciphers.get(cipherName);
        return entry.blockLength;
    }

    /**
     * Returns the preferred cipher name.
     *
     * @return the name of the preferred cipher.
     */
    public String getPreferredCipher() {
        return preferredCipher;
    }

    /**
     * Sets the preferred cipher name.
     * <p/>
     *
     * @param cipherName the name of the cipher.
     */
    public void setPreferredCipher(String cipherName) {

        Preconditions.checkArgument(containsCipher(cipherName), strings[0] + cipherName);

        preferredCipher = cipherName;
    }

    /**
     * Returns the array of all cipher names, added to this AlgorithmFactory
     * instance. The array starts with the preferred name.
     *
     * @return an array of cipher names.
     */
    public SshNameList getAllCiphers() {

        Set entries = ciphers.keySet();
        String[] names = (String[]) entries.toArray(new String[entries.size()]);

        moveToFront(preferredCipher, names);

        return new SshNameList(names);
    }
    //compressions

    /**
     * Add a compression implementation with the given name to this AlgorithmFactory
     * instance.
     *
     * @param name the SSH name of the compression.
     * @param compressionClass the Class of the compression implementation.
     */
    public void addCompression(String name, Class compressionClass) {

        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(compressionClass);

        compressions.put(name, compressionClass);
        if (preferredCompression == null)
            setPreferredCompression(name);
    }

    /**
     * Removes a compression from this AlgorithmFactory instance.
     *
     * @param name the Name of the compression.
     */
    public void removeCompression(String name) {

        Preconditions.checkNotNull(name);

        compressions.remove(name);

        if (name.equals(preferredCompression))
            preferredCompression = null;
    }

    /**
     * Checks if this AlgorithmFactory instance contains the specified compression.
     *
     * @param name the name of the compression to check.
     */
    public boolean containsCompression(String name) {

        Preconditions.checkNotNull(name);

        return compressions.containsKey(name);
    }

    public Compression getCompression(String name, int level)
            throws TransportException {

        Preconditions.checkArgument(containsCompression(name), strings[19]);

        Class compressionClass = (Class) compressions.get(name);
        Compression compression;
        try {
            compression = (Compression) compressionClass.newInstance();
            compression.init(level);
        } catch (Exception e) {
            throw new TransportException(e);
        }
        return compression;
    }

    /**
     * Returns the preferred compression name.
     *
     * @return the name of the preferred compression.
     */
    public String getPreferredCompression() {
        return preferredCompression;
    }

    /**
     * Sets the preferred compression name.
     *
     * @param compressionName the name of the compression.
     */
    public void setPreferredCompression(String compressionName) {

        Preconditions.checkArgument(containsCompression(compressionName),
                strings[16] + compressionName);
        preferredCompression = compressionName;
    }

    /**
     * Returns the array of all compression names, added to this AlgorithmFactory
     * instance. The array starts with the preferred name.
     *
     * @return an array of compression names.
     */
    public SshNameList getAllCompressions() {

        Set entries = compressions.keySet();
        String[] names = (String[]) entries.toArray(new String[entries.size()]);
        moveToFront(preferredCompression, names);

        return new SshNameList(names);
    }
    //macs

    /**
     * Add a mac implementation with the given name to this AlgorithmFactory.
     * instance.
     *
     * @param macName    the SSH name of the mac.
     * @param javamac    the Java-specific name of the mac.
     * @param keysLength the mac key length in bytes.
     */
    public void addMac(String macName, String javamac, int keysLength) {

        Preconditions.checkNotNull(macName);
        Preconditions.checkNotNull(javamac);
        Preconditions.checkMinimum(keysLength, 0L, strings[20] + keysLength);

        macs.put(macName,
                new MacEntry(this, javamac, keysLength));

        if (preferredMac == null)
            setPreferredMac(macName);
    }

    /**
     * Removes a mac from this AlgorithmFactory instance.
     *
     * @param macName the name of the mac.
     */
    public void removeMac(String macName) {

        Preconditions.checkNotNull(macName);

        macs.remove(macName);

        if (macName.equals(preferredMac))
            preferredMac = null;
    }

    /**
     * Checks if this AlgorithmFactory instance contains the specified mac.
     *
     * @param macName the name of the mac to check.
     */
    public boolean containsMac(String macName) {

        Preconditions.checkNotNull(macName);

        return macs.containsKey(macName);
    }

    /**
     * Returns a mac implementation with the given name.
     *
     * @param macName the SSH name of the mac.
     * @param key     the key to use for initialization.
     * @return a Mac implementation.
     * @throws TransportException if an exception occurs.
     */
    public Mac getMac(String macName, byte[] key) throws TransportException {

        Preconditions.checkArgument(containsMac(macName), strings[17] + macName);

        MacEntry entry =
                (MacEntry) macs.get(macName);
        return entry.createMac(key);
    }

    /**
     * Returns the key length of the specified mac implementation.
     * Before invoking this method the mac name should be registered
     * using the addMac method.
     *
     * @param macName the SSH name of the mac.
     * @return the key length used with this mac, or 0 may be returned (in case of NullAlgorithm)
     * @see #containsMac
     */
    public int getMacKeyLength(String macName) {

        Preconditions.checkArgument(containsMac(macName), strings[17] + macName);

        MacEntry entry =
                (MacEntry) macs.get(macName);
        return entry.keyLength;
    }

    /**
     * Returns the preferred mac name.
     *
     * @return the name of the preferred mac.
     */
    public String getPreferredMac() {
        return preferredMac;
    }

    /**
     * Sets the preferred mac name.
     *
     * @param macName the SSH name of the mac.
     */
    public void setPreferredMac(String macName) {

        Preconditions.checkArgument(containsMac(macName), strings[17] + macName);
        preferredMac = macName;
    }

    /**
     * Returns the array of all mac names, added to this AlgorithmFactory
     * instance. The array starts with the preferred name.
     *
     * @return an array of mac names.
     */
    public SshNameList getAllMacs() {

        Set entries = macs.keySet();
        String[] names = (String[]) entries.toArray(new String[entries.size()]);
        moveToFront(preferredMac, names);

        return new SshNameList(names);
    }
    //key exchanges

    /**
     * Add a key exchange implementation with the given name to this AlgorithmFactory
     * instance.
     *
     * @param name  the SSH name of the keyExchange.
     * @param kexClass the Class of the key exchange implementation.
     */
    public void addKeyExchange(String name, Class kexClass) {

        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(kexClass);

        keyExchanges.put(name, kexClass);
        if (preferredKeyExchange == null)
            setPreferredKeyExchange(name);
    }

    /**
     * Removes a key exchange implementation with the given name from this AlgorithmFactory
     * instance.
     *
     * @param name the SSH name of the keyExchange.
     */
    public void removeKeyExchange(String name) {

        Preconditions.checkNotNull(name);

        keyExchanges.remove(name);

        if (name.equals(preferredKeyExchange))
            preferredKeyExchange = null;
    }

    /**
     * Checks if this AlgorithmFactory instance contains the specified key exchange.
     *
     * @param name the name of the keyExchange to check.
     */
    public boolean containsKeyExchange(String name) {
        Preconditions.checkNotNull(name);
        return keyExchanges.containsKey(name);
    }

    /**
     * Returns a key exchange instance.
     *
     * @param name      the SSH name of the keyExchange.
     * @param transport the transport to associate with the key exchange.
     * @return a KeyExchange implementation.
     * @throws TransportException if an exception occurs.
     */
    public KeyExchange getKeyExchange(String name, Transport transport)
            throws TransportException {

        Preconditions.checkArgument(containsKeyExchange(name), strings[21] + name);

        Class kexClass = (Class) keyExchanges.get(name);
        Class[] parameterTypes = {Transport.class};

        Constructor constructor;
        KeyExchange ret;

        try {
            constructor = kexClass.getConstructor(parameterTypes);
            Object[] arguments = {transport};
            ret = (KeyExchange) constructor.newInstance(arguments);
        } catch (Exception e) {
            throw new TransportException(e);
        }
        return ret;
    }

    /**
     * Returns a preferred key exchange.
     *
     * @return the SSH name of the preferred key exchange.
     */
    public String getPreferredKeyExchange() {
        return preferredKeyExchange;
    }

    /**
     * Sets the preferred key exchange name.
     *
     * @param kexname the SSH name of the key exchange.
     */
    public void setPreferredKeyExchange(String kexname) {

        Preconditions.checkArgument(containsKeyExchange(kexname), strings[21] + kexname);

        preferredKeyExchange = kexname;
    }

    /**
     * Returns the array of all key exchange names, added to this AlgorithmFactory
     * instance. The array starts with the preferred name.
     *
     * @return an array of key exchange names.
     */
    public SshNameList getAllKeyExchanges() {

        Set entries = keyExchanges.keySet();
        String[] names = (String[]) entries.toArray(new String[entries.size()]);
        moveToFront(preferredKeyExchange, names);

        return new SshNameList(names);
    }
    //key formats

    /**
     * Add a key format implementation with the given name to this AlgorithmFactory
     * instance.
     *
     * @param formatName the SSH name of the keyFormat.
     * @param formatClass the Class of the key format implementation.
     */
    public void addKeyFormat(String formatName, Class formatClass) {

        Preconditions.checkNotNull(formatName);
        Preconditions.checkNotNull(formatClass);

        keyFormats.put(formatName, formatClass);
        if (preferredKeyFormat == null)
            preferredKeyFormat = formatName;
    }

    /**
     * Removes a key format implementation with the given name from this AlgorithmFactory
     * instance.
     *
     * @param formatName the SSH name of the keyFormat.
     */
    public void removeKeyFormat(String formatName) {

        Preconditions.checkNotNull(formatName);

        keyFormats.remove(formatName);

        if (formatName.equals(preferredKeyFormat))
            preferredKeyFormat = null;
    }

    /**
     * Checks if this AlgorithmFactory instance contains the specified key format.
     *
     * @param formatName the name of the keyFormat to check.
     */
    public boolean containsKeyFormat(String formatName) {

        Preconditions.checkNotNull(formatName);

        return keyFormats.containsKey(formatName);
    }

    /**
     * Returns an instance of the key format implementation.
     *
     * @param formatName the SSH name of the key format.
     * @return a KeyFormat instance.
     * @throws TransportException if an exception occurs.
     */
    public KeyFormat getKeyFormat(String formatName) throws TransportException {

        Preconditions.checkArgument(containsKeyFormat(formatName),
                strings[22] + formatName);

        Class formatClass = (Class) keyFormats.get(formatName);

        KeyFormat ret;
        try {
            ret = (KeyFormat) formatClass.newInstance();
        } catch (Exception e) {
            throw new TransportException(e);
        }
        return ret;
    }

    /**
     * Sets the preferred key format name.
     *
     * @param formatName the name of the key format.
     */
    public void setPreferredKeyFormat(String formatName) {

        Preconditions.checkArgument(containsKeyFormat(formatName),
                strings[22] + formatName);

        preferredKeyFormat = formatName;
    }

    /**
     * Gets the preferred key format name.
     *
     * @return the name of the key format.
     */
    public String getPreferredKeyFormat() {
        return preferredKeyFormat;
    }

    /**
     * Returns the array of all key format names, added to this AlgorithmFactory
     * instance. The array starts with the preferred name.
     *
     * @return an array of key format names.
     */
    public SshNameList getAllKeyFormats() {

        Set entries = keyFormats.keySet();
        String[] names = (String[]) entries.toArray(new String[entries.size()]);
        moveToFront(preferredKeyFormat, names);

        return new SshNameList(names);
    }
    //languages

    /**
     * Add a language with the given name to this AlgorithmFactory
     * instance.
     *
     * @param lang the Name of the language.
     */
    public void addLanguage(String lang) {

        Preconditions.checkNotNull(lang);

        languages.add(lang);
        if (preferredLanguage == null)
            setPreferredLanguage(lang);
    }

    /**
     * Removes a language with the given name from this AlgorithmFactory
     * instance.
     *
     * @param lang the Name of the language.
     */
    public void removeLanguage(String lang) {

        Preconditions.checkNotNull(lang);

        languages.remove(lang);

        if (lang.equals(preferredLanguage))
            preferredLanguage = null;
    }

    /**
     * Checks if this AlgorithmFactory instance contains the specified language.
     *
     * @param lang the Name of the language.
     */
    public boolean containsLanguage(String lang) {

        Preconditions.checkNotNull(lang);

        return languages.contains(lang);
    }

    /**
     * Returns the preferred language name.
     *
     * @return the name of the preferred language.
     */
    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    /**
     * Sets the preferred language name.
     *
     * @param lang the SSH name of the language.
     */
    public void setPreferredLanguage(String lang) {

        Preconditions.checkArgument(containsLanguage(lang), strings[18] + lang);

        preferredLanguage = lang;
    }

    /**
     * Returns the array of all language names, added to this AlgorithmFactory
     * instance. The array starts with the preferred name.
     *
     * @return an array of language names.
     */
    public SshNameList getAllLanguages() {

        String[] names = (String[]) languages.toArray(new String[languages.size()]);
        moveToFront(preferredLanguage, names);

        return new SshNameList(names);
    }
    //ssh key formats

    /**
     * Adds formats, that can be used to decode keys in the user
     * authentication publickey method.
     *
     * @param formatName    the SSH name of the key format.
     * @param publickeyName the name of the key format implementation, see addKeyFormat.
     * @see #addKeyFormat
     */
    public void addSshKeyFormat(String formatName, String publickeyName) {

        Preconditions.checkNotNull(formatName);
        Preconditions.checkNotNull(publickeyName);

        sshKeyFormats.put(formatName, publickeyName);
    }

    /**
     * Removes an SSH key format from this AlgorithmFactory instance.
     *
     * @param formatName the SSH name of the key format.
     * @see #addSshKeyFormat
     */
    public void removeSshKeyFormat(String formatName) {

        Preconditions.checkNotNull(formatName);

        sshKeyFormats.remove(formatName);
    }

    /**
     * Checks if the SSH key format is supported by this AlgorithmFactory.
     *
     * @param formatName a String representing the name of the SSH key format.
     * @return true if the specified SSH key format is supported.
     * @see #addSshKeyFormat
     */
    public boolean containsSshKeyFormat(String formatName) {

        Preconditions.checkNotNull(formatName);

        String keyName = (String) sshKeyFormats.get(formatName);
        return
                keyName != null
                        && containsKeyFormat(keyName);
    }

    /**
     * Returns the SSH key format defined by the given SSH name of this key format.
     *
     * @param formatName the SSH name of the key format.
     * @return a KeyFormat instance.
     * @throws TransportException if an exception occurs.
     */
    public KeyFormat getSshKeyFormat(String formatName)
            throws TransportException {
        Preconditions.checkArgument(containsSshKeyFormat(formatName),
                strings[23] + formatName);
        return getKeyFormat((String) sshKeyFormats.get(
                formatName));
    }

    /**
     * Creates an SshMsgKexInit packet, filled with the arrays of the
     * supported algorithms.
     *
     * @return an SshMsgKexInit object.
     */
    protected SshMsgKexInit createInitMessage() {

        SshMsgKexInit ret = new SshMsgKexInit();

        ret.setKexAlgorithms(getAllKeyExchanges());
        ret.setServerHostKeyAlgorithms(getAllKeyFormats());
        ret.setClientServerEncryptionAlgorithms(getAllCiphers());
        ret.setServerClientEncryptionAlgorithms(getAllCiphers());
        ret.setClientServerMacAlgorithms(getAllMacs());
        ret.setServerClientMacAlgorithms(getAllMacs());
        ret.setClientServerCompressionAlgorithms(getAllCompressions());
        ret.setServerClientCompressionAlgorithms(getAllCompressions());
        ret.setClientServerLanguages(getAllLanguages());
        ret.setServerClientLanguages(getAllLanguages());

        return ret;
    }

    private void resetPreferredCipher() {
        String[] names = (String[]) ciphers.keySet().toArray(new String[ciphers.
                keySet().
                size()]);
        if (names.length == 0)
            preferredCipher = null;
        else
            preferredCipher = names[0];
    }

    private void moveToFront(String first, String[] names) {
        if (names.length == 0)
            return;
        if (first == null)
            return;
        String saved = names[0];
        names[0] = first;

        for (int i = 1; i < names.length; i++) {
            if (first.equals(names[i])) {
                names[i] = saved;

                return;
            }
        }
    }

    static String providerOf(AlgorithmFactory factory) {
        return factory.provider;
    }

    static List getNoIvAlgorithms() {
        return noIvAlgorithms;
    }

    private static char[] encodeChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) chars[0] ^= 111;
        return chars;
    }

    private static String decodeChars(char[] in) {
        for (int i = 0, l = in.length; i < l; i++)
            in[i] ^= i % 5 == 0 ? 93 : i % 5 == 1 ? 73 : i % 5 == 2 ? 104 : i % 5 == 3 ? 40 : 111;
        return new String(in).intern();
    }

    public static class CipherEntry {

         public final String javaAlgorithm;
         public final int keyLength;
         public final int blockLength;
         final AlgorithmFactory factory;
         private static final String[] strings;

        static {
            String[] decl = new String[2];
            decl[0] = decodeChars("");
            decl[1] = decodeChars("");
            strings = decl;
        }

        public CipherEntry(AlgorithmFactory factory, String javaAlgorithm, int keyLength) {
            this.factory = factory;
            this.javaAlgorithm = javaAlgorithm;
            this.keyLength = keyLength;
            blockLength = computeBlockLength();
        }

        public Cipher createCipher(byte[] key, byte[] iv, int mode)
                throws TransportException {
            if (javaAlgorithm.equals(strings[1]))
                return new NullCipher();
            Cipher ret;
            try {
                String provider = AlgorithmFactory.providerOf(factory);
                ret = provider != null ?
                        Cipher.getInstance(javaAlgorithm, AlgorithmFactory.providerOf(factory)) :
                        Cipher.getInstance(javaAlgorithm);

                initCipher(ret, mode, key, iv);
            } catch (Exception ex) {
                throw new TransportException(ex);
            }
            return ret;
        }

        private int computeBlockLength() {
            if (javaAlgorithm.equals(strings[1]))
                return new NullCipher().getBlockSize();
            int ret;
            try {
                String provider = AlgorithmFactory.providerOf(factory);
                Cipher cipher = provider != null ? Cipher.getInstance(javaAlgorithm,
                                AlgorithmFactory.providerOf(factory)) :
                        Cipher.getInstance(javaAlgorithm);

                ret = cipher.getBlockSize();
            } catch (Exception ex) {
                throw new IllegalArgumentException(strings[0] + javaAlgorithm);
            }
            return ret;
        }

        private void initCipher(Cipher cipher, int mode, byte[] key, byte[] iv)
                throws Exception {
            String algorithm;
            algorithm = cipher.getAlgorithm().toUpperCase();
            int slashIndex = algorithm.indexOf('/');
            if (slashIndex > 0)
                algorithm = algorithm.substring(0, slashIndex);

            SecretKey secretKey = new SecretKeySpec(key, algorithm);
            IvParameterSpec parameterSpec =
                    (AlgorithmFactory.getNoIvAlgorithms().contains(algorithm)) ? null : new IvParameterSpec(iv);
            cipher.init(mode, secretKey, parameterSpec);
        }

        private static String decodeChars(String in) {
            char[] chars = in.toCharArray();
            for (int i = 0, l = chars.length; i < l; i++)
                chars[i] ^= i % 5 == 0 ? 91 : i % 5 == 1 ? 35 : i % 5 == 2 ? 126 : i % 5 == 3 ? 60 : 42;
            return new String(chars).intern();
        }
    }

    public static class MacEntry {
        final AlgorithmFactory factory;

        public final String javaAlgorithm;
        public final int keyLength;
        private static final String nullMacAlgorithm;

        static {
            nullMacAlgorithm = decodeChars("");
        }

        /**
         * Creates a MacEntry instance.
         *
         * @param factory   the AlgorithmFactory instance that creates this entry
         * @param javaAlgorithm the Java name of the mac algorithm
         * @param keyLength the length of the key required by this mac algorithm, in bytes
         */
        public MacEntry(AlgorithmFactory factory, String javaAlgorithm, int keyLength) {

            this.factory = factory;
            this.javaAlgorithm = javaAlgorithm;
            this.keyLength = keyLength;
        }

        /**
         * Creates a new instance of the mac implementation. The Mac can be used
         * right away to generate digests.
         *
         * @param key the key used to initialize this mac
         * @return the created Mac instance
         * @throws TransportException if creating the Mac object fails
         */

        public Mac createMac(byte[] key)
                throws TransportException {
            if (javaAlgorithm.equals(nullMacAlgorithm))
                return new NullMac();
            Mac ret;
            try {
                String provider = AlgorithmFactory.providerOf(factory);
                ret = provider != null ?
                        Mac.getInstance(javaAlgorithm, AlgorithmFactory.providerOf(factory)) :
                        Mac.getInstance(javaAlgorithm);
                initMac(ret, key);
            } catch (Exception ex) {
                throw new TransportException(ex);
            }
            return ret;

        }

        private void initMac(Mac mac, byte[] key)
                throws Exception {
            SecretKey authKey = new SecretKeySpec(key, mac.getAlgorithm());
            mac.init(authKey);

        }

        private static String decodeChars(String in) {
            char[] chars = in.toCharArray();
            for (int i = 0, l = chars.length; i < l; i++)
                chars[i] ^= i % 5 == 0 ? 76 : i % 5 == 1 ? 3 : i % 5 == 2 ? 17 : i % 5 == 3 ? 28 : 109;
            return new String(chars).intern();
        }
    }
}
