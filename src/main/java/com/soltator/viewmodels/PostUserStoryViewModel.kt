/*
 * Holds LiveData for the story-posting screen: counters, blur state, an image request, button
 * state and the remaining-character text. Only buttonEnabled and remainingText are written here,
 * both through postValue, so these setters may be called from any thread; the other fields are
 * only declared.
 */
package com.soltator.viewmodels

import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.squareup.picasso.RequestCreator

class PostUserStoryViewModel : ViewModel() {

    enum class BlurryEvent {
        BlurryViewAnimate,
        BlurryViewDelete
    }

    val characterCount: MutableLiveData<Int>
    val blurryVisible: MutableLiveData<Boolean>
    val blurAmount: MutableLiveData<Float>
    val imageState: MutableLiveData<RequestCreator>
    val buttonEnabled: MutableLiveData<Boolean>
    val textLength: MutableLiveData<Int>
    val remainingText: MutableLiveData<String>
    val blurryEvent: MutableLiveData<BlurryEvent>

    init {
        characterCount = MutableLiveData()
        blurryVisible = MutableLiveData()
        blurAmount = MutableLiveData()
        imageState = MutableLiveData()
        buttonEnabled = MutableLiveData()
        textLength = MutableLiveData()
        remainingText = MutableLiveData()
        blurryEvent = MutableLiveData()
    }

    fun setButtonEnabled(isEnabled: Boolean) {
        buttonEnabled.postValue(isEnabled)
    }

    fun updateCharacterCount(editTextLength: EditText, maxCharacterLength: Int) {
        // Remaining count is the limit minus the field's current length, e.g. 200 − 37 posts
        // "163"; the result goes negative once the text is longer than the limit.
        remainingText.postValue((maxCharacterLength - editTextLength.getText().length).toString())
    }


}
