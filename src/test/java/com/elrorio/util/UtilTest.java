package com.elrorio.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrorio.util.codec.PropertyMapCodec;
import com.elrorio.util.codec.StringArrayCodec;
import com.elrorio.util.filter.FileNameFilter;
import com.elrorio.util.filter.FilterException;
import com.elrorio.util.filter.RegexFilterFactory;
import com.elrorio.util.filter.WildcardFilterFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

    @TempDir
    File dir;

    private File touch(String path) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), path);
        return f;
    }

    private List<String> enumerate(String pattern, boolean recursive, boolean includeDirs) {
        List<String> names = new ArrayList<>();
        for (Object f : Enumerations.asIterable(new FileEnumerator(dir.getPath(), pattern, recursive, includeDirs, false))) {
            names.add(((File) f).getName());
        }
        names.sort(null);
        return names;
    }

    @Test
    void fileEnumerationByPattern() throws IOException {
        touch("a.txt");
        touch("b.log");
        touch("sub/c.txt");
        touch("sub/deep/d.txt");
        assertEquals(List.of("a.txt", "c.txt", "d.txt"), enumerate("*.txt", true, false));
        assertEquals(List.of("a.txt"), enumerate("*.txt", false, false));
        assertEquals(List.of("a.txt", "b.log"), enumerate("?.txt|*.log", false, false));
        assertEquals(List.of("a.txt", "sub"), enumerate("a*", false, true));
        assertFalse(new FileEnumerator(new File(dir, "missing").getPath(), "*", true, false, false).hasMoreElements());
        Files.createSymbolicLink(dir.toPath().resolve("link"), dir.toPath().resolve("sub/deep"));
        assertEquals(List.of("a.txt", "c.txt", "d.txt", "d.txt"), enumerate("*.txt", true, false));
    }

    @Test
    void wildcardMatching() {
        assertTrue(FileEnumerator.matchesPattern("a*", "a"));
        assertTrue(FileEnumerator.matchesPattern("*", ""));
        assertTrue(FileEnumerator.matchesPattern("file*", "file"));
        assertTrue(FileEnumerator.matchesPattern("x|a*c", "abc"));
        assertFalse(FileEnumerator.matchesPattern("a*x|b", "ayb"));
        assertFalse(FileEnumerator.matchesPattern("a?c", "ac"));
        assertFalse(FileEnumerator.matchesPattern("a*", "ba"));
    }

    @Test
    void nameFilters() throws Exception {
        File txt = touch("Notes.TXT");
        File log = touch("run.log");
        File sub = new File(dir, "x.txt");
        sub.mkdir();
        FileNameFilter regex = new FileNameFilter(new RegexFilterFactory().caseInsensitive().createFilter(".*\\.txt"));
        assertEquals(List.of(txt), Arrays.asList(dir.listFiles(regex)));
        FileNameFilter wildcard = new FileNameFilter(new WildcardFilterFactory().createFilter("*.log|*.TXT"));
        assertEquals(new TreeSet<>(List.of(txt, log)), new TreeSet<>(Arrays.asList(dir.listFiles(wildcard))));
        assertThrows(FilterException.class, () -> new RegexFilterFactory().createFilter("*.txt"));
    }

    @Test
    void hex() {
        byte[] bytes = {(byte) 0xbe, (byte) 0xef, 0x01};
        assertEquals("be:ef:01", HexFormatter.toHex(bytes));
        assertEquals("beef01", HexFormatter.toHex(bytes, ""));
        assertEquals("ef", HexFormatter.toHex(bytes, 1, 1));
        assertArrayEquals(bytes, HexFormatter.fromHex("be:ef:01"));
        assertArrayEquals(bytes, HexFormatter.fromHex("BEEF01", ""));
        assertThrows(IndexOutOfBoundsException.class, () -> HexFormatter.toHex(bytes, 2, 2));
    }

    @Test
    void randomStrings() {
        char[] s = RandomStringGenerator.generate(4000);
        assertEquals(4000, s.length);
        String text = new String(s);
        assertTrue(text.chars().allMatch(Character::isLetterOrDigit), text);
        assertTrue(text.indexOf('z') >= 0 && text.indexOf('0') >= 0 && text.indexOf('A') >= 0);
    }

    @Test
    @Timeout(10)
    void lineReader() throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream("first\r\nsecond\nthird".getBytes(StandardCharsets.US_ASCII));
        assertEquals("first", new String(LineReader.readLine(in, "test")));
        assertEquals("second", new String(LineReader.readLine(in, "test")));
        assertEquals("third", new String(LineReader.readLine(in, "test")));
        assertNull(LineReader.readLine(in, "test"));
        PushbackInputStream lone = new PushbackInputStream(new ByteArrayInputStream("one\rtwo\n".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("one", new String(LineReader.readLine(lone, "test")));
        assertEquals("two", new String(LineReader.readLine(lone, "test")));
    }

    @Test
    void codecsReadWhatTheyWrite() throws IOException {
        Map<String, String> map = Map.of("host", "example", "empty", "", "dir", "C:\\temp", "lines", "a\r\nb");
        PropertyMapCodec codec = new PropertyMapCodec("UTF-8", ":=");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.write(map, out);
        assertEquals(map, codec.read(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(Map.of("key", "", "a", "b"), new PropertyMapCodec("UTF-8", "=")
                .read(new ByteArrayInputStream("key=\na=b\n".getBytes(StandardCharsets.UTF_8))));

        StringArrayCodec strings = new StringArrayCodec();
        out.reset();
        strings.write(new String[] {"a", "b"}, out);
        byte[] written = out.toByteArray();
        assertArrayEquals(new String[] {"a", "b"}, strings.read(new ByteArrayInputStream(written)));
        assertThrows(EOFException.class, () -> strings.read(new ByteArrayInputStream(written, 0, written.length - 1)));
        assertThrows(IOException.class, () -> strings.read(new ByteArrayInputStream(new byte[] {-1, -1, -1, -1})));
    }

    @Test
    void dataSizesEqualAcrossUnitsHashAlike() {
        DataSize kilo = DataSize.ofKilobytes(1);
        DataSize base = DataSize.ofBytes(1024);
        assertEquals(kilo, base);
        assertEquals(kilo.hashCode(), base.hashCode());
        assertEquals(1024, kilo.getValue());
        assertThrows(IllegalArgumentException.class, () -> DataSize.ofBytes(-1));
    }
}
