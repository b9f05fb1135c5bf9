/*
 * Puts directories before other files and treats two entries of the same kind as equal, so a
 * stable sort keeps their earlier order within each group.
 */
package com.obrovel.sunviewfree;

import java.io.File;
import java.util.Comparator;

public class FolderFirstComparator implements Comparator {
    final DownloadFragment fragment;

    public FolderFirstComparator(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    public int compareFoldersFirst(File o1, File o2) {
        // Both directories or both not: 0, which keeps the name order from the earlier pass.
        if ((o1.isDirectory() && o2.isDirectory()) || (!o1.isDirectory() && !o2.isDirectory())) {
            return 0;
        } else if (o1.isDirectory() && !o2.isDirectory()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFoldersFirst((File) o1, (File) o2);
    }
}
