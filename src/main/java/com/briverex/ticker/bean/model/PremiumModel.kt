/*
 * Holds premium membership state and outer ad display state for the UI as LiveData.
 * queryPremiumInfo fetches premium info on the IO dispatcher, saves the first record to
 * PremiumManager and posts it through updatePremium. queryRemoteConfig reads its premium check
 * from that same PremiumManager, so the order of the two calls decides which membership state the
 * ad check sees. The ad link and image are filled from RemoteConfig only when the user is not
 * premium and a link exists.
 */
package com.briverex.ticker.bean.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.service.PremiumApi
import com.briverex.ticker.service.core.premium.PremiumManager
import com.briverex.ticker.util.RemoteConfig
import com.briverex.ticker.util.request.requestApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Description: 高级功能
 */
class PremiumModel(val premiumApi: PremiumApi) : ViewModel() {

    /**
     * Written with postValue, so it can be set from background threads; exposed read-only as
     * liveData.
     */
    private val _liveData = MutableLiveData<Premium>()
    val liveData: LiveData<Premium>
        get() = _liveData

    val showOuterAd = MutableLiveData(true)
    val outerAdLink = MutableLiveData<String?>()
    val outerAdImage = MutableLiveData<String?>()

    suspend fun queryPremiumInfo(
        success: () -> Unit = {},
        failure: () -> Unit = {}
    ) {
        requestApi({
            withContext(Dispatchers.IO) { premiumApi.getPremiumInfo() }
        }, { result ->
            val data = result.data
            // A null or empty list changes nothing, yet success still runs below. Only element 0
            // is used: its billService is overwritten with wechat before it is saved and posted.
            if (!data.isNullOrEmpty()) {
                data[0].apply {
                    billService = "wechat"
                }.let {
                    PremiumManager.instance.save(it)
                    updatePremium(it)
                }
            }
            success()
        }, {
            failure()
        })
    }

    /**
     * 更新状态
     */
    fun updatePremium(premium: Premium?) {
        _liveData.postValue(premium)
    }

    fun queryRemoteConfig() {
        //判断会员状态，会员状态，不显示外链广告
        if (PremiumManager.instance.isPremium()) {
            // outerAdLink and outerAdImage are not posted on either early return, so they keep
            // whatever values an earlier call left.
            showOuterAd.postValue(false)
            return
        }

        val outerLink = RemoteConfig.getOuterLink()
        LogUtils.d("outer link -->$outerLink")

        if (outerLink.isNullOrEmpty()) {
            showOuterAd.postValue(false)
            return
        }

        val isOuterShow = RemoteConfig.getIsOuterShow()
        LogUtils.d("outer isShow -->$isOuterShow")
        showOuterAd.postValue(isOuterShow)
        outerAdLink.postValue(outerLink)
        val outerImage: String? = RemoteConfig.getOuterImage()
        outerAdImage.postValue(outerImage)
    }
}
