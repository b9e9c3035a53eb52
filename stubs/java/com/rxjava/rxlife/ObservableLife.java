// Stand-in for RxLife's ObservableLife: subscribes and disposes when the owner's lifecycle is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, Functions.ON_ERROR_MISSING);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return bind(upstream.subscribe(onNext, onError));
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.doOnSubscribe(this::bind).subscribe(observer);
    }

    private Disposable bind(Disposable disposable) {
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleEventObserver watcher = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose();
        };
        Runnable add = () -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) disposable.dispose();
            else lifecycle.addObserver(watcher);
        };
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) add.run();
        else new android.os.Handler(android.os.Looper.getMainLooper()).post(add);
        return disposable;
    }
}
