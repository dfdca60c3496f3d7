/*
 * Checks the background service. A boot broadcast schedules one job for JobLocalService, and the
 * job's first start launches LocalService while a second start straight after launches nothing.
 * The test then creates LocalService and checks four things. It registers a receiver for each
 * entry in ACTIONS and sets a repeating alarm for the periodic check. It posts a foreground
 * tool-bar notification whose buttons route through the splash screen, and it rebuilds that
 * notification on a locale change. On destroy it unregisters every receiver.
 */
package com.training.memory.brain.logic.games.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.activity.SplashActivity;
import com.training.memory.brain.logic.games.remote.ServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {
    /**
     * Every action LocalService should listen for while it exists; the same list is checked for
     * presence after create and for absence after destroy.
     */
    private static final String[] ACTIONS = {"android.intent.action.COMMON_CHECK_24",
            "android.intent.action.RANDOM_CALLER_24", Intent.ACTION_DREAMING_STARTED,
            Intent.ACTION_DREAMING_STOPPED, Intent.ACTION_USER_PRESENT, Intent.ACTION_BATTERY_CHANGED,
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS, Intent.ACTION_LOCALE_CHANGED};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSchedulesJobThatStartsServiceOnceInTenSeconds() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The app's own start schedules the same job.
        scheduler.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the broadcast's delivery on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(JobLocalService.class.getName(), jobs.get(0).getService().getClassName());

        JobLocalService job = Robolectric.buildService(JobLocalService.class).create().get();
        // Returning false tells the scheduler the job has no work left running; null params are
        // accepted.
        assertFalse(job.onStartJob(null));
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second start right after the first starts no service, so the next started service is
        // null.
        job.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void servesReceiversAlarmAndToolBarUntilDestroyed() throws Exception {
        ServiceController<LocalService> controller = Robolectric.buildService(LocalService.class).create();
        LocalService service = controller.get();
        for (String action : ACTIONS) {
            assertTrue(action, shadowOf(app).hasReceiverForIntent(new Intent(action)));
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Repeats every 90 minutes, which is 5,400,000 ms.
        assertEquals(90 * 60 * 1000L, alarm.interval);
        assertEquals("android.intent.action.COMMON_CHECK_24", shadowOf(alarm.operation).getSavedIntent().getAction());

        // The tool bar comes after 2.5 s on a real-time scheduler.
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s of real time, because the delay runs off the main looper and idling
        // Robolectric does not advance it.
        while (shadowOf(service).getLastForegroundNotification() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Notification bar = shadowOf(service).getLastForegroundNotification();
        assertNotNull(bar);
        // onBind returns a ServiceStub whose name identifies this service.
        assertEquals("LocalService", ((ServiceStub) service.onBind(null)).getServiceName());

        // Its buttons open the splash, which routes each request to its screen.
        View views = bar.contentView.apply(app, new FrameLayout(app));
        assertEquals("[.activity.MainActivity]", click(views, R.id.btn1, "from_notification"));
        // Start-play leads with MainActivity and names at least one more screen after it.
        assertTrue(click(views, R.id.btn2, "from_notification_start_play").startsWith("[.activity.MainActivity, "));
        assertEquals("[.activity.PerformanceActivity]", click(views, R.id.btn3, "from_notification_performance"));

        // A locale change must swap in a new foreground notification while the service stays in
        // the foreground.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(bar, shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());

        // Destroying the service must unregister every receiver it registered.
        controller.destroy();
        for (String action : ACTIONS) {
            assertFalse(action, shadowOf(app).hasReceiverForIntent(new Intent(action)));
        }
    }

    /** Clicks a tool-bar button and opens the splash it starts; returns what the splash started. */
    private String click(View bar, int id, String request) {
        bar.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        // Every tool-bar button targets SplashActivity; the from_request extra tells the buttons
        // apart.
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(request, splash.getStringExtra("from_request"));
        // Running the splash's lifecycle lets it start the screen for that request.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        List<String> started = new ArrayList<>();
        // Drains every activity started since the splash. Each popped activity goes to the front
        // of the list, which reverses the order they are popped in.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next.getComponent().getShortClassName());
        }
        return started.toString();
    }
}
