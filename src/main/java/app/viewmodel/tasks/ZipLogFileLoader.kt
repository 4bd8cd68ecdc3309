/*
 * Builds a support archive for AboutViewModel. It writes device and app details to
 * basic_bug_data.txt in filesDir, then zips that file and a copy of the database into
 * cacheDir/SoltatorLog/zip/SupportLog.zip using the view model's addFileToZip. Errors at each
 * stage are logged and do not stop later stages. The resulting File, or null, is always posted to
 * viewModel.zipFile.
 */
package app.viewmodel.tasks

import android.os.Build
import android.util.Log
import app.feed.ProfileUtils
import com.soltator.CoreApplication
import com.soltator.viewModels.AboutViewModel
import soltator.database.DatabaseHelper
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.util.zip.ZipOutputStream

class ZipLogFileLoader(private val viewModel: AboutViewModel) {
    fun run() {
        val app = viewModel.application
        var fw: FileWriter? = null
        val file = File(app.filesDir, "basic_bug_data.txt")
        try {
            // append is false, so each run replaces the previous bug data file.
            fw = FileWriter(file, false)
            fw.write("app_platform: " + "android\n")
            fw.write("app_version: " + "2022.22.0\n")
            fw.write("app_phone: " + ProfileUtils.deviceInfo + "\n")
            fw.write("app_phone: " + Build.VERSION.RELEASE + "\n")
            fw.write("uuid: " + (CoreApplication.getOrCreateDeviceUuid() + "\n"))
            fw.write("MODEL: " + (Build.MODEL + "\n"))
            fw.write("SDK_INT: " + (Build.VERSION.SDK_INT.toString() + "\n"))
            fw.write("user_id: " + CoreApplication.getUserId() + "\n")
        } catch (e: IOException) {
            // After a write error, the partly written file is still added to the zip below.
            Log.e(viewModel.logTag, "Exception while creating a basic bug data file: $e")
        } finally {
            try {
                // Closing in finally flushes the writer even when a write throws; a failure to
                // close is only logged.
                fw?.close()
            } catch (e: IOException) {
                Log.e(viewModel.logTag, "Exception while closing file: $e")
            }
        }
        val logDir = File(app.cacheDir.absolutePath, "SoltatorLog")
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        var zipFile: File? = null
        try {
            val zippedFile = File(logDir, "zip")
            if (!zippedFile.exists()) {
                zippedFile.mkdirs()
            }
            zipFile = File(zippedFile, "SupportLog.zip")
            if (!zipFile.exists()) {
                zipFile.createNewFile()
            }
            // FileOutputStream truncates an existing SupportLog.zip, so the archive never keeps
            // entries from an earlier run.
            val zipOS = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile)))
            viewModel.addFileToZip(zipOS, file)
            // A failed database copy is caught here so the zip is still closed and keeps at least
            // the bug data file.
            try {
                val databaseFile = DatabaseHelper.copyDatabase(viewModel.application, "soltator-db", "soltator.db")
                viewModel.addFileToZip(
                    zipOS,
                    databaseFile
                )
            } catch (e: Exception) {
                Log.e(viewModel.logTag, "Exception", e)
            }
            // close() writes the zip's central directory; without it the archive is not readable.
            zipOS.close()
        } catch (e: Exception) {
            Log.e(viewModel.logTag, "Exception", e)
        }
        // Posted in every case; zipFile is null only if an exception happens before it is
        // assigned.
        viewModel.zipFile.postValue(zipFile)
    }
}
