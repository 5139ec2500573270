/*
 * Runs the same four CorpSolutionFragment steps as RefreshAllRunnable, in the same order: load
 * item, picker, type label, screen tracking.
 */
package com.obmemex.corporate1o1o.fragment;

class ReloadRunnable implements Runnable {
    final CorpSolutionFragment outer;

    ReloadRunnable(CorpSolutionFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.loadCurrentItem();
        outer.showPicker();
        outer.updateTypeLabel();
        outer.trackScreen();
    }
}
