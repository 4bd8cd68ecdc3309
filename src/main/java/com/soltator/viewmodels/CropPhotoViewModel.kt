/*
 * Holds two LiveData streams for the crop screen: cropActionEvent carries one of three crop
 * actions and cropResult carries a CropResult; nothing here writes either.
 */
package com.soltator.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import crop.CropResult

class CropPhotoViewModel : ViewModel() {
    enum class CropAction {
        FinishTransitionWithResultOk,
        FinishTransitionWithResultCancel,
        CropAndSaveImage
    }

    val cropActionEvent: MutableLiveData<CropAction> = MutableLiveData()
    val cropResult: MutableLiveData<CropResult> = MutableLiveData()

}
