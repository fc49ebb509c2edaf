/*
 * Helpers the tests use to drive the app, plus a run() test that sends one real report. run()
 * reports a fix taken from system properties to a FoodTruckWebService on the configured port, then
 * prints what arrived and when the job is due again. giveFix() works through locationManager(),
 * which takes the Context held in AppConfiguration.MyContext rather than making its own.
 */
package melvolin.foodtruckpub;

import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import foodtruckservice.FoodTruckWebService;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part, Android's, here Robolectric's: starts the app, gives a fix and fires the job. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    static MainActivity start() {
        // setup() runs the activity through create and resume, so onCreate has filled
        // AppConfiguration before this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static LocationManager locationManager() {
        return (LocationManager) AppConfiguration.getInstance().MyContext.getSystemService(Context.LOCATION_SERVICE);
    }

    static void giveFix(String provider, double latitude, double longitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        // getLastKnownLocation(provider) now returns this fix. A later call for the same provider
        // replaces it.
        shadowOf(locationManager()).setLastKnownLocation(provider, location);
    }

    /** Runs the pending job as JobScheduler would and waits while it says it runs. */
    static List<JobInfo> fireJob() throws InterruptedException {
        JobScheduler jobScheduler = AppConfiguration.getInstance().jobScheduler;
        // Clearing the scheduler first means the list returned below holds only jobs the run
        // scheduled.
        jobScheduler.cancelAll();
        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        // If onStartJob returns true, the loop waits for jobFinished, for at least 10,000 sleeps
        // of 1 ms (about ten seconds). If it returns false, there is no wait.
        boolean running = job.onStartJob(null);
        for (int i = 0; i < 10000 && running && !shadowOf(job).getIsJobFinished(); i++)
            Thread.sleep(1);
        return jobScheduler.getAllPendingJobs();
    }

    @Test
    public void run() throws Exception {
        AppConfiguration appConfiguration = AppConfiguration.getInstance();
        start();
        FoodTruckWebService service = new FoodTruckWebService(URI.create(appConfiguration.FoodTruckWebServiceNamespace).getPort(),
                appConfiguration.FoodTruckWebServiceSecurityKeyRealTimeLocationData);
        // Needs -Dlatitude and -Dlongitude: a missing property makes parseDouble throw
        // NullPointerException.
        giveFix(LocationManager.GPS_PROVIDER, Double.parseDouble(System.getProperty("latitude")),
                Double.parseDouble(System.getProperty("longitude")), System.currentTimeMillis());
        // Throws IndexOutOfBoundsException if the job did not schedule itself again.
        JobInfo job = fireJob().get(0);
        // Waits up to ten seconds for one request. The result is ignored, so the line below prints
        // even if nothing arrived.
        service.received.tryAcquire(10, TimeUnit.SECONDS);
        service.stop();
        // Integer division turns 300,000 and 360,000 ms into "5 to 6 minutes".
        System.out.println("Received: " + service.lastLocations + "; pending again: " + job.getService().getShortClassName()
                + " in " + job.getMinLatencyMillis() / 60000 + " to " + job.getMaxExecutionDelayMillis() / 60000 + " minutes");
    }
}
