/** Stand-in for the networking SDK's background task (not the real SDK): doWork off the main thread, onResult on it, via BaseAsyncTask. */
package sdk.core.util.common;

import sdk.core.base.util.BaseAsyncTask;

public abstract class BackgroundTask<P, Pr, R> {
    protected abstract R doWork(P... params);

    protected abstract void onResult(R result);

    public void executeTask() {
        new BaseAsyncTask<P, Pr, R>() {
            @Override
            protected R doInBackground(P... params) {
                return doWork(params);
            }

            @Override
            protected void onPostExecute(R result) {
                onResult(result);
            }
        }.executeTask();
    }
}
