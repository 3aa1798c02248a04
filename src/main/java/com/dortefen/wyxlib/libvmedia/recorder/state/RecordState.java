/*
 * Contract each recorder state meets: registering and checking predecessors, plus entry and exit.
 */
package com.dortefen.wyxlib.libvmedia.recorder.state;

public interface RecordState<T> {

    void addPrevious(RecordState previous);

    boolean exit();

    boolean enter(T recorder);

    boolean canFollow(RecordState previous);

}
