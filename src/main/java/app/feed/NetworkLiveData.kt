/*
 * Publishes default-network availability as a Boolean while the LiveData has active observers.
 */
package app.feed

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData

class NetworkLiveData(context: Context) : MutableLiveData<Boolean>() {
    var connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Lazy and kept, so the same callback instance is registered in onActive and unregistered in
     * onInactive.
     */
    private val networkCallback by lazy {
        NetworkStateCallback(this)
    }

    override fun onActive() {
        super.onActive()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
