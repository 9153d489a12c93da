/*
 * Tests PwdUtils on small files in a JUnit temporary folder under Robolectric. Each test first
 * builds one container with postEcryption from plain bytes. One test checks that decryption gives
 * back the exact bytes and that the plain phrase is absent from the container. The other checks
 * that downloadencryption ties the container to a device string and product id, and the result
 * codes for a foreign file and a missing file.
 */
package com.pellavia.istore.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PwdUtilsTest {
    private static final String DEVICE = "0f8fad5b-d9cb-469f-a165-70867728950e";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the bytes to book.txt and builds the container in the made folder. It asserts
     * resultcode "0" and returns outSrcFile. TemporaryFolder.newFile throws when the name already
     * exists, so a test can call this only once.
     */
    private String container(byte[] content) throws Exception {
        File src = tmp.newFile("book.txt");
        Files.write(src.toPath(), content);
        HashMap<String, String> made = PwdUtils.postEcryption(src.getPath(), "", "", tmp.getRoot() + "/made", 0, "书", 0, -1, 0);
        assertEquals("0", made.get("resultcode"));
        return made.get("outSrcFile");
    }

    @Test
    public void roundTripRestoresBytesAndStoresNoPlainPayload() throws Exception {
        byte[] unit = "第一章 风起时 the secret text ".getBytes("UTF-8");
        // i % unit.length repeats the unit across all 70000 bytes, so the phrase "secret text"
        // appears many times in the source.
        byte[] content = new byte[70000];
        for (int i = 0; i < content.length; i++) {
            content[i] = unit[i % unit.length];
        }
        String file = container(content);
        // ISO-8859-1 turns each byte into one char, so contains searches the raw container bytes
        // for the ASCII phrase.
        assertFalse(new String(Files.readAllBytes(new File(file).toPath()), "ISO-8859-1").contains("secret text"));

        HashMap<String, String> open = PwdUtils.decryption(file, tmp.getRoot() + "/out");
        assertEquals("0", open.get("resultcode"));
        // The restored file keeps the source name book.txt, placed under the output folder passed
        // in.
        assertEquals(tmp.getRoot() + "/out/book.txt", open.get("outSrcFile"));
        assertArrayEquals(content, Files.readAllBytes(new File(open.get("outSrcFile")).toPath()));
        assertEquals("99999", open.get("openTimes"));
    }

    @Test
    public void refusesOtherDeviceOtherProductForeignAndMissingFiles() throws Exception {
        String file = container("text".getBytes("UTF-8"));
        // Only this first call should succeed. The next two expect code 3 for a changed device
        // string and 4 for product 8. decryption then has to report the id 7 and the device from
        // this call.
        assertEquals("0", PwdUtils.downloadencryption(file, DEVICE, 7).get("resultcode"));
        assertEquals("3", PwdUtils.downloadencryption(file, DEVICE.replace('0', '1'), 7).get("resultcode"));
        assertEquals("4", PwdUtils.downloadencryption(file, DEVICE, 8).get("resultcode"));
        HashMap<String, String> open = PwdUtils.decryption(file, tmp.getRoot() + "/out");
        assertEquals("7", open.get("worksId"));
        assertEquals(DEVICE, open.get("uuid"));

        File plain = tmp.newFile("plain.txt");
        // 200 zero bytes make an existing file that is not a container (code 2), unlike a path
        // with no file (code 1).
        Files.write(plain.toPath(), new byte[200]);
        String missing = tmp.getRoot() + "/gone.dat";
        assertEquals("2", PwdUtils.decryption(plain.getPath(), tmp.getRoot() + "/out").get("resultcode"));
        assertEquals("2", PwdUtils.downloadencryption(plain.getPath(), DEVICE, 7).get("resultcode"));
        assertEquals("1", PwdUtils.decryption(missing, tmp.getRoot() + "/out").get("resultcode"));
        assertEquals("1", PwdUtils.downloadencryption(missing, DEVICE, 7).get("resultcode"));
    }
}
