/** Stand-in for the networking SDK's background task (not the real SDK): doWork off the main thread, onResult on it, as an AsyncJob. */
package sdk.core.util.common;

import base.common.util.system.AsyncJob;

public abstract class BackgroundTask<P, Pr, R> extends AsyncJob<P, Pr, R> {

    protected abstract R doWork(P... params);

    protected abstract void onResult(R result);

    @Override
    protected R runInBackground(P... params) {
        return doWork(params);
    }

    @Override
    protected void onFinished(R result) {
        onResult(result);
    }
}
