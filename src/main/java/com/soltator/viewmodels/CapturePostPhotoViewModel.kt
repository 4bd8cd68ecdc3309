/*
 * Keeps observable state for the photo-capture screen and turns an incoming deep link into
 * background work. handleIncomingIntent reads the user_story_image_url query parameter from the
 * intent's data URI. When that parameter is non-empty, it starts a new thread running
 * MatchesLoader with this view model, the parsed Uri and 14.
 */
package com.soltator.viewmodels

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import app.background2.MatchesLoader

class CapturePostPhotoViewModel : ViewModel() {
    enum class PermissionResult {
        StoragePermissionSuccess,
        CameraPermissionSuccess
    }

    val photoEvent: MutableLiveData<PermissionResult> = MutableLiveData()
    val photoFile: MutableLiveData<File> = MutableLiveData()
    val storyImagePaths: MutableLiveData<ArrayList<String>> = MutableLiveData()

    fun handleIncomingIntent(intent: Intent?) {
        intent?.let { realIntent ->
            realIntent.data?.let { uri ->
                try {
                    val uriStringFromParam = uri.getQueryParameter("user_story_image_url")

                    // A missing or empty parameter yields null, so no thread is started; any
                    // exception from reading or parsing is caught and discarded.
                    val imageUri: Uri? = if (uriStringFromParam.isNullOrEmpty()) {
                        null
                    } else {
                        Uri.parse(uriStringFromParam)
                    }
                    imageUri?.let { Thread(MatchesLoader(this, it, 14)).start() }
                } catch (ignored: Exception) {
                }
            }
        }
    }

}
