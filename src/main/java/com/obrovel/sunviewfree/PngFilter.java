/*
 * Accepts file names ending in ".png"; the match is case-sensitive, so "A.PNG" is rejected.
 */
package com.obrovel.sunviewfree;

import java.io.File;
import java.io.FilenameFilter;

class PngFilter implements FilenameFilter {
	final DownloadFragment owner;

	PngFilter(DownloadFragment owner) {
	    this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
	    return name.endsWith(".png");
	}
}
