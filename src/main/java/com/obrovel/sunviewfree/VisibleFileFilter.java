/*
 * Accepts only names that do not start with a dot, which hides Unix-style hidden entries from the
 * download listing.
 */
package com.obrovel.sunviewfree;

import java.io.File;
import java.io.FilenameFilter;

class VisibleFileFilter implements FilenameFilter {
    final DownloadFragment fragment;

    VisibleFileFilter(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File dir, String name) {
        return (!name.startsWith("."));
    }
}
