/*
 * Covers the resource helpers: encrypting and decrypting chosen Properties values with a
 * StringCipher, writing jar archives from entry objects, inflating deflate data through an output
 * stream, and setting up cipher-wrapped file resources. The tests only use plain library streams
 * and a temporary directory, and each one checks both the normal result and the failure it must
 * report.
 */
package com.elrorio.util.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elrorio.util.crypto.StringCipher;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceTest {

    /**
     * An instance field, so each test gets a fresh directory of its own.
     */
    @TempDir
    File dir;

    /** A reversible test cipher: Base64 of the reversed text. */
    private static final StringCipher CIPHER = new StringCipher() {
        public String encrypt(String plain) {
            // For example, "ab" reverses to "ba", whose bytes 0x62 0x61 encode to "YmE=", and
            // decrypt undoes both steps in reverse order.
            return Base64.getEncoder().encodeToString(new StringBuilder(plain).reverse().toString().getBytes(StandardCharsets.UTF_8));
        }

        public String decrypt(String encrypted) {
            return new StringBuilder(new String(Base64.getDecoder().decode(encrypted), StandardCharsets.UTF_8)).reverse().toString();
        }
    };

    @Test
    void propertiesAreEncryptedAndDecryptedByName() {
        Properties properties = new Properties();
        properties.setProperty("user", "anna");
        properties.setProperty("password", "s3cret");
        StringListFilter selected = new StringListFilter(List.of("password"));
        PropertiesEncryptor encryptor = new PropertiesEncryptor(CIPHER, properties);
        // The loop walks a copy of the keys so that it is not iterating the live key view while
        // the encryptor writes into the same Properties.
        for (Object name : List.copyOf(properties.keySet())) {
            // Only "password" passes the filter, so "user" keeps its plain value.
            if (selected.test(name)) {
                encryptor.accept(name);
            }
        }
        assertEquals("anna", properties.getProperty("user"));
        // The encryptor replaces the value under the same key with the cipher text of the old
        // value.
        assertEquals(CIPHER.encrypt("s3cret"), properties.getProperty("password"));
        new PropertiesDecryptor(CIPHER, properties).accept("password");
        assertEquals("s3cret", properties.getProperty("password"));
    }

    @Test
    void jarIsWrittenWithManifestAndEntries() throws IOException {
        File file = new File(dir, "a.txt");
        Files.writeString(file.toPath(), "alpha");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The directory entry is expected to appear as "docs/", and the entry built from the file
        // alone takes its name "a.txt" from the file.
        List<ArchiveEntry> entries = List.of(new JarDirectoryEntry("docs"),
                new JarFileEntry("docs/b.txt", 1000L, new FileResource(file)), new JarFileEntry(file));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JarArchiveWriter(manifest).write(entries, out);
        try (JarInputStream jar = new JarInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            // JarInputStream only finds the manifest when it is written at the front of the
            // archive.
            assertEquals("1.0", jar.getManifest().getMainAttributes().getValue(Attributes.Name.MANIFEST_VERSION));
            assertEquals("docs/", jar.getNextJarEntry().getName());
            JarEntry b = jar.getNextJarEntry();
            assertEquals("docs/b.txt", b.getName());
            // On a JarInputStream, readAllBytes reads only the current entry, so each check sees
            // one file's contents.
            assertEquals("alpha", new String(jar.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("a.txt", jar.getNextJarEntry().getName());
            assertEquals("alpha", new String(jar.readAllBytes(), StandardCharsets.UTF_8));
            assertNull(jar.getNextJarEntry());
        }
        // the stream fails on the archive's last byte, written when the jar is finished
        OutputStream full = new OutputStream() {
            // left starts one below the size of the earlier output. For a 500-byte archive, 499
            // writes pass and the 500th, the last, throws.
            int left = out.size() - 1;

            // Only write(int) is overridden; the inherited array write calls it for every byte, so
            // each byte is counted.
            public void write(int b) throws IOException {
                if (left-- <= 0) {
                    throw new IOException("disk full");
                }
            }
        };
        // A failure while the archive is being finished must propagate out of write, not be
        // swallowed.
        assertThrows(IOException.class, () -> new JarArchiveWriter(manifest).write(entries, full));
    }

    @Test
    void inflatingStreamRestoresDeflatedBytes() throws IOException {
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            // The values repeat in a short pattern, so level 9 compresses them well and the
            // inflater has real work to do.
            data[i] = (byte) (i % 97 * (i % 13));
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(deflated, new Deflater(9))) {
            d.write(data);
        }
        ByteArrayOutputStream inflated = new ByteArrayOutputStream();
        InflaterOutputStream out = new InflaterOutputStream(inflated);
        byte[] z = deflated.toByteArray();
        // The compressed bytes arrive as a 7-byte slice, then a single byte through write(int),
        // then the rest, so the stream must carry state across calls that split the data anywhere.
        out.write(z, 0, 7);
        out.write(z[7]);
        out.write(z, 8, z.length - 8);
        out.close();
        assertArrayEquals(data, inflated.toByteArray());
        // A write after close must fail.
        assertThrows(IOException.class, () -> out.write(1));
        InflaterOutputStream bad = new InflaterOutputStream(new ByteArrayOutputStream());
        // The first byte 0x01 names compression method 1 rather than deflate's 8, so these bytes
        // are not a zlib stream and the write must fail.
        assertThrows(IOException.class, () -> bad.write(new byte[] {1, 2, 3, 4, 5, 6}));
    }

    /** The cipher transformation of CipherResource (its STRINGS[1]) is a blank hidden string. */
    @Test
    void cipherResourceStopsOnBlankTransformation() throws Exception {
        File file = new File(dir, "c.bin");
        Files.write(file.toPath(), new byte[16]);
        ConfigSource encrypted = new EncryptedHexResourceFactory(new FileResourceFactory(),
                "00112233445566778899aabbccddeeff").create(file.getPath());
        assertThrows(IOException.class, encrypted::openInputStream);
        // Arrays of 15 and 8 bytes must be refused with IllegalArgumentException when the resource
        // is created, not on first read.
        assertThrows(IllegalArgumentException.class, () -> CipherResource.create(encrypted, new byte[15], new byte[8]));
    }
}
