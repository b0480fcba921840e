/** Stand-in for the networking SDK's AsyncTask-shaped task (not the real SDK): execute() is BaseAsyncTask's executeTask(). */
package sdk.core.common.util;

import sdk.core.base.util.BaseAsyncTask;

public abstract class BackgroundTask<P, Pr, R> extends BaseAsyncTask<P, Pr, R> {

    public void execute() {
        executeTask();
    }
}
