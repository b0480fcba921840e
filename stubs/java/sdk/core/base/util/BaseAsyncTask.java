/** Stand-in for the networking SDK's async task base (not the real SDK): runs on android.os.AsyncTask; the other task bases hand on to it. */
package sdk.core.base.util;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result> {
    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    // The work runs on AsyncTask's pool and the result comes back on the main looper. No params are passed (null).
    public void executeTask() {
        new AsyncTask<Params, Progress, Result>() {
            @Override
            protected Result doInBackground(Params... params) {
                return BaseAsyncTask.this.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Result result) {
                BaseAsyncTask.this.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Params[]) null);
    }
}
