/*
 * Robolectric tests of the ApkManager singleton. They cover how it lists downloaded files under a
 * folder tree, newest first, and how it picks the file of a finished download for a source code,
 * against a stored snapshot or recorded paths. They also check how it maps ad network firm ids to
 * source codes and reads the package name out of an APK file.
 */
package com.example.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.refund.ad.ApkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The rules of ApkManager that the task status rests on. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerTest {

    /**
     * Writes a one-byte file, creating parent folders, and sets its modified time so the ordering
     * does not depend on the clock.
     */
    private static File file(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        file.setLastModified(modified);
        return file;
    }

    /** Files of a folder and its subfolders, newest first; a new file against the snapshot. */
    @Test
    public void newestFilesAndTheNewOne() throws Exception {
        ApkManager manager = ApkManager.getInstance();
        File dir = new File(ApkManager.gdtExternalApkDir);
        File a = file(dir, "a.apk", 1_000_000);
        File b = file(dir, "b.apk", 3_000_000);
        File d = file(dir, "sub/d.apk", 4_000_000);
        // Sorted by modified time, subfolder included: d at 4,000,000, b at 3,000,000, a at
        // 1,000,000.
        assertEquals(List.of(d, b, a), manager.listSortedFiles(ApkManager.gdtExternalApkDir, "3"));

        // Clears the snapshot so the first lookup has nothing to compare against.
        manager.reset();
        assertEquals("no snapshot: the newest", d, manager.findDownloadFile("3"));
        manager.setGdtFiles(List.of(b, a));
        assertEquals("new to the snapshot", d, manager.findDownloadFile("3"));
        manager.setGdtFiles(List.of(d, b, a));
        // When the snapshot already holds every file, the oldest is returned.
        assertEquals("nothing new: the oldest", a, manager.findDownloadFile("3"));

        manager.addFilePath("/x/one.apk");
        manager.addFilePath("/x/two.apk");
        manager.addFilePath("/x/one.apk");
        // For source "1" the recorded paths are used; adding one.apk again still leaves two.apk as
        // the answer.
        assertEquals(new File("/x/two.apk"), manager.findDownloadFile("1"));
        // A source code with neither a folder nor recorded paths gives null.
        assertNull(manager.findDownloadFile("7"));
    }

    /** Network firm ids to source codes, and only a parsable APK counts as existing. */
    @Test
    public void sourceCodesAndApkPackages() throws Exception {
        ApkManager manager = ApkManager.getInstance();
        assertEquals("1", manager.toAdSourceCode(15));
        assertEquals("5", manager.toAdSourceCode(28));
        assertEquals("3", manager.toAdSourceCode(8));
        // A firm id with no mapping comes back as its own number in text: 7 gives "7".
        assertEquals("7", manager.toAdSourceCode(7));

        File dir = new File(ApkManager.ksDownloadDir);
        manager.setKsFiles(null);
        file(dir, "broken.apk", 1_000_000);
        // A one-byte file cannot be parsed as an APK, so it is not taken.
        assertNull(manager.findExistingApk("5"));
        File apk = new File(dir, "game.apk");
        // The build's resources archive is a real APK-format file, so its package name can be read
        // back.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        apk.setLastModified(2_000_000);
        assertEquals("com.refund.waiter.binding", manager.readApkPackageName(apk));
        assertEquals(apk, manager.findExistingApk("5"));
    }
}
