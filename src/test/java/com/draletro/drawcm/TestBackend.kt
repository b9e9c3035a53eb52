package com.draletro.drawcm

import backend.BackendStub
import com.draletro.drawcm.loginAndVip.ApiUrls
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

/** Test helper: the stand-in backend in this JVM, the app pointed at it, and requests run synchronously. */
object TestBackend {
    val server: BackendStub by lazy {
        BackendStub.start(0).also {
            ApiUrls.baseUrl = it.baseUrl()
            ApiUrls.ossEndpoint = it.ossEndpoint()
        }
    }

    /** Call in @Before: requests and their main-thread callbacks then run before the call that starts them returns. */
    fun use(): BackendStub {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        return server
    }
}
