// Stand-in for the RxLife library's lifecycle-bound Observable: subscribing ties the subscription
// to the owner's lifecycle, which disposes it at ON_DESTROY. Subscribe on the main thread.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return Disposable.disposed();
        }
        DestroyObserver observer = new DestroyObserver();
        lifecycle.addObserver(observer);
        observer.disposable = upstream
                .doFinally(() -> lifecycle.removeObserver(observer))
                .subscribe(onNext, onError);
        return observer.disposable;
    }

    private static final class DestroyObserver implements LifecycleEventObserver {
        Disposable disposable;

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY && disposable != null) {
                disposable.dispose();
            }
        }
    }
}
