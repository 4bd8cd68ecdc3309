/*
 * Receives winery details from Retrofit, writes them through the winery DAO, and posts a
 * WineryData built from the stored row to wineryResult. Failures post ApiResult.Failure, with the
 * throwable attached only for transport errors.
 */
package app.viewmodel.tasks

import app.feed.ApiResult
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.restmanager.vivinomodels.WineryBackend
import com.soltator.viewModels.WineryDetailsViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import soltator.database.DatabaseHelper

class WineryCallback(
    private val viewModel: WineryDetailsViewModel
) : Callback<WineryBackend> {
    override fun onFailure(call: Call<WineryBackend>, t: Throwable) {
        viewModel.wineryResult.postValue(ApiResult.Failure(null, t))
    }
    override fun onResponse(call: Call<WineryBackend>, response: Response<WineryBackend>) {
        val body = response.body()
        // Unsuccessful status or null body posts a Failure with neither message nor throwable.
        if (!response.isSuccessful || body == null) {
            viewModel.wineryResult.postValue(ApiResult.Failure(null, null))
        } else {
            // insertOrReplace overwrites any earlier row with the same id, so reloading by id
            // returns the fresh data.
            DatabaseHelper.getWineryDao2().insertOrReplace(body)
            val id = body.id
            val seo = body.seo_name
            // The row is read back from the DAO so the posted WineryData holds the stored Winery
            // entity rather than the backend model.
            val winery = DatabaseHelper.getWineryDao2().load(id) as Winery
            val wineryData = WineryDetailsViewModel.WineryData(id, seo, winery)
            viewModel.wineryResult.postValue(ApiResult.Success(wineryData))
        }
    }
}
