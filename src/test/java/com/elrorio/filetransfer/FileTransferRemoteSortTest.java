/*
 * Checks FileTransferRemoteSort on one mixed listing: with name and size comparators, directories
 * come first, then links, then files, each group in the comparator's order. Descending date order
 * and a list holding a null date are checked last.
 */
package com.elrorio.filetransfer;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FileTransferRemoteSortTest {

    static FileTransferRemoteFile file(String name, boolean dir, boolean link, long size, long date) {
        // Fixes the second argument to empty text and the last two flags to true, so only name,
        // kind, size and date vary.
        return new FileTransferRemoteFile(name, "", dir, link, size, new Date(date), true, true);
    }

    static List<String> sorted(FileTransferRemoteSort sort) {
        List<String> names = new ArrayList<String>();
        for (Enumeration e = sort.sort(); e.hasMoreElements(); )
            names.add(((FileTransferRemoteFile) e.nextElement()).getFilename());
        return names;
    }

    @Test
    void groupsDirectoriesLinksAndFilesAndSortsEachGroup() {
        Vector<FileTransferRemoteFile> files = new Vector<FileTransferRemoteFile>(List.of(
                file("b.txt", false, false, 1, 30), file("Zdir", true, false, 0, 10), file("link", false, true, 0, 0),
                file("a.txt", false, false, 5, 20), file("adir", true, false, 0, 20)));

        // Name order ignores case here: adir precedes Zdir, although in plain String order
        // uppercase Z sorts before lowercase a.
        assertEquals(List.of("adir", "Zdir", "link", "a.txt", "b.txt"),
                sorted(new FileTransferRemoteSort(files.elements(), new FileTransferRemoteSort.FileNameComparator())));
        // By size, Zdir and adir are both 0 and keep their input order, while files go b.txt (1)
        // before a.txt (5).
        assertEquals(List.of("Zdir", "adir", "link", "b.txt", "a.txt"),
                sorted(new FileTransferRemoteSort(files.elements(), new FileTransferRemoteSort.FileSizeComparator())));

        FileTransferRemoteSort byDate = new FileTransferRemoteSort(files.elements(),
                new FileTransferRemoteSort.FileDateComparator());
        byDate.setAscendent(false);
        // Descending reverses the whole result, groups included: files now come first, b.txt (30)
        // before a.txt (20), and directories come last, adir (20) before Zdir (10).
        assertEquals(List.of("b.txt", "a.txt", "link", "adir", "Zdir"), sorted(byDate));

        Vector<FileTransferRemoteFile> undated = new Vector<FileTransferRemoteFile>(List.of(file("new", false, false, 1, 9),
                new FileTransferRemoteFile("nodate", "", false, false, 1, null, true, true), file("old", false, false, 1, 1)));
        // In ascending order a null date sorts before every real date: nodate, then old (1), then
        // new (9).
        assertEquals(List.of("nodate", "old", "new"),
                sorted(new FileTransferRemoteSort(undated.elements(), new FileTransferRemoteSort.FileDateComparator())));
    }
}
