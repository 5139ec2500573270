/*
 * Re-sends a Retrofit call when run. It clones the call, because a Call object can only be
 * executed once, and enqueues the copy with the owning RetryingCallback as its callback.
 */
package com.obmemex.corporate1o1o.data.api;

import retrofit2.Call;

class RetryCallRunnable implements Runnable {
    final RetryingCallback owner;
    final Call call;

    RetryCallRunnable(RetryingCallback owner, Call call) {
        this.owner = owner;
        this.call = call;
    }

    @Override
    public void run() {
        call.clone().enqueue(owner);
    }
}
