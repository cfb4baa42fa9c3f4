/*
 * Walks the zip stream entry by entry. It makes folders for folder entries and copies each file
 * entry's bytes to the matching path under outPath.
 */
package com.ralribex.huaxia.common

import java.io.File
import java.util.zip.ZipInputStream

object ZipUtils {

    /**
     * Extracts every entry of the zip at zipPath under outPath, keeping the entries' folders.
     */
    fun unzipFolder(zipPath: String, outPath: String) {
        ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(outPath, entry.name)
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // A file entry need not follow its folder entry, so its parent folders are
                    // made here.
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
