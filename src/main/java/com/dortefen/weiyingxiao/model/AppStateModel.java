/*
 * Gives two Observables of Boolean that wrap TopNewsUsedReader and TopNewsUsedWriter, whose work
 * runs on Schedulers.io() once someone subscribes.
 */
package com.dortefen.weiyingxiao.model;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AppStateModel {
    public Observable<Boolean> fetchTopNewsUsed(){
        return Observable.create(new TopNewsUsedReader(this))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Boolean> markTopNewsUsed(){
        return Observable.create(new TopNewsUsedWriter(this))
                .subscribeOn(Schedulers.io());
    }
}
