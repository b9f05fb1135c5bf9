/*
 * Orders File objects by bare name with case-sensitive String comparison; DownloadFragment sorts
 * by it before its folder-first pass.
 */
package com.obrovel.sunviewfree;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {

    final DownloadFragment fragment;

    public FileNameComparator(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    public int compareByName(File o1, File o2) {
        return o1.getName().compareTo(o2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Arguments that are not File objects throw ClassCastException.
        return compareByName((File) o1, (File) o2);
    }
}
