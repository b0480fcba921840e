/** Stand-in for the networking SDK's async job (not the real SDK): runInBackground off the main thread, onFinished on it, via BaseAsyncTask. */
package base.common.util.system;

import sdk.core.base.util.BaseAsyncTask;

public abstract class AsyncJob<P, Pr, R> {
    protected abstract R runInBackground(P... params);

    protected abstract void onFinished(R result);

    public void executeTask() {
        start((P[]) null);
    }

    public void start(final P... params) {
        new BaseAsyncTask<P, Pr, R>() {
            @Override
            protected R doInBackground(P... ignored) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(R result) {
                onFinished(result);
            }
        }.executeTask();
    }
}
