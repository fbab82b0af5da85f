// Stand-in for MZip-Android's ir.mahdi.mzip.zip.ZipArchive (not served): hands on to zip4j.
// Only the member the app calls.
package ir.mahdi.mzip.zip;

import net.lingala.zip4j.ZipFile;

import java.io.IOException;

public class ZipArchive {

    /**
     * Extracts every entry of the zip into destinationFolderPath. The password is used only when
     * the zip is encrypted (and given). Like the library, errors are printed and swallowed.
     */
    public static void unzip(String targetZipFilePath, String destinationFolderPath, String password) {
        try (ZipFile zipFile = new ZipFile(targetZipFilePath)) {
            if (zipFile.isEncrypted() && password != null) {
                zipFile.setPassword(password.toCharArray());
            }
            zipFile.extractAll(destinationFolderPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
