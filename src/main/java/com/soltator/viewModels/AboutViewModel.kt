/*
 * Holds the API, the preferences and LiveData for a zip File and a UiState that observers read.
 * Its one method copies a single file into a ZipOutputStream the caller has already opened.
 */
package com.soltator.viewModels

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.soltator.retrofit.SoltatorGoRestInterface
import app.viewmodel.tasks.UiState
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class AboutViewModel(
    @JvmField val application: Application,
    @JvmField val api: SoltatorGoRestInterface,
    val sharedPreferences: SharedPreferences
) : AndroidViewModel(application) {

    val logTag = AboutViewModel::class.java.simpleName

    val zipFile = MutableLiveData<File?>()
    @JvmField val state = MutableLiveData<UiState>()


    /**
     * Writes the file under its bare name as one entry. A second file with the same name in the
     * same stream makes putNextEntry throw, which is caught and logged. Directories and missing
     * paths are skipped, and the entry stays open until the caller's next putNextEntry or finish.
     */
    fun addFileToZip(stream: ZipOutputStream, file: File) {
        val buffer = ByteArray(2048)
        if (file.isFile) {
            var bi: BufferedInputStream? = null
            try {
                val fi =
                    FileInputStream(file)
                bi = BufferedInputStream(fi, 2048)
                val entry =
                    ZipEntry(file.name)
                stream.putNextEntry(entry)
                var count: Int
                // Copies in chunks of up to 2048 bytes until read returns -1; for example, a
                // 5000-byte file is written as 2048, 2048 and 904.
                while (bi.read(buffer, 0, 2048).also { count = it } != -1) {
                    stream.write(buffer, 0, count)
                }
            } catch (e: Exception) {
                Log.e(logTag, "Exception", e)
            } finally {
                try {
                    // Closing the buffered stream also closes the file stream, while the zip
                    // stream stays open for the caller.
                    bi?.close()
                } catch (e: IOException) {
                    Log.e(logTag, "IOException", e)
                }
            }
        }
    }
}
