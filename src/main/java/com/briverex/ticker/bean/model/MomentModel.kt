package com.briverex.ticker.bean.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.widget2.MomentRepository

/** One live list per moment id ([] or [moment]), re-read whenever any moment is stored or removed. */
class MomentModel : ViewModel() {
    private val liveData = HashMap<Long, MutableLiveData<List<Moment>>>()

    // ObjectBox calls the observer on its own thread, hence postValue
    private val subscription = DBBox.store.subscribe(Moment::class.java).onlyChanges().observer {
        synchronized(liveData) { liveData.forEach { (id, data) -> data.postValue(load(id)) } }
    }

    fun getMomentLiveData(id: Long): LiveData<List<Moment>> =
        synchronized(liveData) { liveData.getOrPut(id) { MutableLiveData(load(id)) } }

    private fun load(id: Long): List<Moment> = listOfNotNull(MomentRepository.findById(id))

    override fun onCleared() {
        subscription.cancel()
    }
}
