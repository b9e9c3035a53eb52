// Stand-in for RxHttp's Kotlin extension asClass<T>(): the answer parsed into T (a non-generic class).
package rxhttp.wrapper.param

import io.reactivex.rxjava3.core.Observable

inline fun <reified T : Any> RxHttp<*>.asClass(): Observable<T> = asClass(T::class.java)
