/*
 * Forwards completion results to a wrapped DataSource.CompletionCallback and drops both success
 * and error when that callback is null, so callers may pass null to ignore the outcome.
 */
package com.obmemex.corporate1o1o.data;

class CompletionCallbackImpl implements DataSource.CompletionCallback {
    private final DataSourceImpl dataSource;
    private final DataSource.CompletionCallback callback;
    
    CompletionCallbackImpl(DataSourceImpl dataSource, DataSource.CompletionCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }
    
    @Override
    public void onError(String message) {
        if (null != callback) {
            callback.onError(message);
        }
    }
    
    @Override
    public void onSuccess() {
        if (null != callback) {
            callback.onSuccess();
        }
    }
    
}
