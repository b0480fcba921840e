/** Stand-in for the networking SDK's AsyncTask-shaped task (not the real SDK): execute() hands on to BaseAsyncTask. */
package sdk.core.common.util;

import sdk.core.base.util.BaseAsyncTask;

public abstract class BackgroundTask<P, Pr, R> {
    protected abstract R doInBackground(P... params);

    protected void onPostExecute(R result) {
    }

    public void execute() {
        new BaseAsyncTask<P, Pr, R>() {
            @Override
            protected R doInBackground(P... params) {
                return BackgroundTask.this.doInBackground(params);
            }

            @Override
            protected void onPostExecute(R result) {
                BackgroundTask.this.onPostExecute(result);
            }
        }.executeTask();
    }
}
