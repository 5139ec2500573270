/*
 * Runs CorpSolutionFragment's refresh steps in order: load the current item, show the picker,
 * update the type label, then track the screen.
 */
package com.obmemex.corporate1o1o.fragment;

class RefreshAllRunnable implements Runnable {
    final CorpSolutionFragment outer;

    RefreshAllRunnable(CorpSolutionFragment outer) {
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
