/*
 * Plain JUnit checks of ZipUtil.unzip on zips built in a temporary folder: nested entries end up
 * in their folders, and an entry whose name leads out of the target folder makes unzip return
 * false with nothing written outside.
 */
package yyc.app.sticker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each name becomes an empty entry; a name ending in / is a folder entry.
	 */
	String zip(String... names) throws IOException {
		File zip = tmp.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
			}
		}
		return zip.getPath();
	}

	@Test
	public void entriesInFoldersLandInThoseFolders() throws IOException {
		File dir = tmp.newFolder();
		assertTrue(ZipUtil.unzip(zip("a/", "a/b.png", "c/d/e.gif"), dir.getPath() + "/"));
		assertTrue(new File(dir, "a/b.png").isFile());
		// c/d/e.gif has no folder entries of its own, so unzip must make those folders.
		assertTrue(new File(dir, "c/d/e.gif").isFile());
	}

	@Test
	public void entriesClimbingOutOfTheFolderAreRefused() throws IOException {
		// The target sits one level down, so an escaping entry would land in out, where the
		// asserts look.
		File dir = tmp.newFolder("out", "in");
		assertFalse(ZipUtil.unzip(zip("../up/"), dir.getPath() + "/"));
		assertFalse(ZipUtil.unzip(zip("../evil.png"), dir.getPath() + "/"));
		assertFalse(new File(dir.getParentFile(), "up").exists());
		assertFalse(new File(dir.getParentFile(), "evil.png").exists());
	}
}
