/*
 * Runnable that keeps a reference to the solution fragment, so the code that posts it gets
 * showPicker called later on whichever thread runs it.
 */
package com.obmemex.corporate1o1o.fragment;

/**
 * Posted work that only reopens the picker on the solution fragment.
 */
class ReopenPickerRunnable implements Runnable {
    final CorpSolutionFragment outer;

    ReopenPickerRunnable(CorpSolutionFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.showPicker();
    }
}
