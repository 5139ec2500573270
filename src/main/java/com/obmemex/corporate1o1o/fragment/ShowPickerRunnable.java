/*
 * Deferred call to CorpSolutionFragment.showPicker. The fragment reference is held until the
 * runnable runs or is dropped.
 */
package com.obmemex.corporate1o1o.fragment;

/**
 * When run, it calls the parent fragment's showPicker.
 */
class ShowPickerRunnable implements Runnable {
    ShowPickerRunnable(CorpSolutionFragment fragment) {
        parent = fragment;
    }

    final CorpSolutionFragment parent;

    @Override
    public void run() {
        parent.showPicker();
    }
}
