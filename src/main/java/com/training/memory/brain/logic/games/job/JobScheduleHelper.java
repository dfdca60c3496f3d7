package com.training.memory.brain.logic.games.job;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.training.memory.brain.logic.games.service.JobLocalService;

/**
 * Schedules JobLocalService, which starts LocalService, for systems that refuse a background start
 * of the service itself (Android O and later).
 */
@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public final class JobScheduleHelper {
    private static final int JOB_ID = 1;

    /**
     * One job, run as soon as possible. The same id replaces a job still pending, so repeated
     * calls (boot, app start) never queue more than one.
     */
    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobLocalService.class))
                .setOverrideDeadline(0)
                .build();
        scheduler.schedule(jobInfo);
    }
}
