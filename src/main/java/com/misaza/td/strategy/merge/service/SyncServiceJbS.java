/*
 * Schedules the same sync through JobScheduler. scheduleSync enqueues job 8888 to run no sooner
 * than 1 s and no later than 60 s. onStartJob then calls SyncService.syncAll directly and returns
 * false, so the job counts as finished when that call returns.
 */
package com.misaza.td.strategy.merge.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SyncServiceJbS extends JobService {

    public static void scheduleSync(Context context) {

        ComponentName serviceName = new ComponentName(context, SyncServiceJbS.class);
        // A fixed job id means scheduling again replaces a pending job with the same id instead of
        // adding another one.
        JobInfo.Builder builder = new JobInfo.Builder(8888, serviceName);

        builder.setMinimumLatency(1000);
        builder.setOverrideDeadline(60 * 1000);

        JobInfo jobInfo = builder.build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);

    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        // JobService callbacks run on the main thread, so syncAll runs there instead of on an
        // IntentService worker.
        SyncService.syncAll(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks that a stopped job not be rescheduled.
        return false;
    }


}
