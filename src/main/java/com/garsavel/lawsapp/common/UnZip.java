/*
 * Extracts the entries of a zip archive into an output folder, making folders as needed and
 * copying each file through a 1 KB buffer. Entries whose resolved path falls outside that folder
 * are skipped. Errors are caught and printed, and the method reports success as a boolean.
 */
package com.garsavel.lawsapp.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZip {

    List<String> fileList;

    public boolean unZipIt(String zipFile, String outputFolder) {

        byte[] buffer = new byte[1024];

        boolean isUnzipCompleted = false;

        ZipInputStream zis = null;
        FileOutputStream fos = null;
        File newFile = null;
        try {

            zis = new ZipInputStream(new FileInputStream(zipFile));

            // The trailing separator stops a sibling such as out2 from passing the prefix check
            // for folder out.
            String canonicalFolder = new File(outputFolder).getCanonicalPath() + File.separator;

            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {

                String fileName = ze.getName();
                newFile = new File(outputFolder + File.separator + fileName);

                // skip entries that would end up outside the output folder
                if (!newFile.getCanonicalPath().startsWith(canonicalFolder)) {
                    ze = zis.getNextEntry();
                    continue;
                }

                // folders of the archive are made, not written as files
                newFile.getParentFile().mkdirs();
                if (ze.isDirectory()) {
                    newFile.mkdir();
                    ze = zis.getNextEntry();
                    continue;
                }

                fos = new FileOutputStream(newFile);

                int len;
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // each file gets only its own bytes.
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }

                fos.close();
                ze = zis.getNextEntry();
            }

            zis.closeEntry();
            zis.close();

            // True once any entry was reached, even a skipped one; an archive with no entries
            // gives false.
            isUnzipCompleted = newFile != null;

        } catch (IOException ioe) {

            ioe.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zis != null)
                    zis.close();
                if (fos != null)
                    fos.close();
                // On failure, deletes the KALINDA_SRC path inside the output folder; this runs
                // after both streams are closed.
                if (!isUnzipCompleted)
                    new File(outputFolder + File.separator + LawProperties.KALINDA_SRC).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isUnzipCompleted;
    }

    public static void main(String[] args) {

    }

}
