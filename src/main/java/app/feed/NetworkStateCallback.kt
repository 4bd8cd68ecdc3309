/*
 * Forwards default-network availability to NetworkLiveData: true when a network appears, false
 * when it is lost, using postValue so any callback thread can set it.
 */
package app.feed

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback(val liveData: NetworkLiveData) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        NetworkLiveData.DEFAULT_STATE
        network.toString()
        liveData.postValue(true)
    }

    override fun onLost(network: Network) {
        liveData.postValue(false)
        NetworkLiveData.DEFAULT_STATE
        network.toString()
    }
}
