/*
 * Robolectric tests of the app's launch and its reporting job against a local SOAP server. Each
 * test starts MainActivity through RunApp, then starts a FoodTruckWebService on a free port and
 * points the shared AppConfiguration at it. Fixes are planted in the shadow LocationManager and
 * the job is fired by hand. The tests then check the job's timing, what the server received, how
 * GPS and network fixes are chosen, and that the token-refresh intent reaches InstanceIdService.
 */
package melvolin.foodtruckpub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobInfo;
import android.content.Intent;
import android.location.LocationManager;
import foodtruckservice.FoodTruckWebService;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Changes a test makes here outlive that test, but start() undoes them: onCreate sets every
     * field the tests touch, and the namespace is then set again.
     */
    private final AppConfiguration appConfiguration = AppConfiguration.getInstance();
    private MainActivity activity;
    private FoodTruckWebService service;

    @Before
    public void start() throws Exception {
        activity = RunApp.start();
        service = new FoodTruckWebService(0, activity.getString(R.string.food_truck_web_service_security_key));
        // Port 0 lets the OS pick a free port, read back through port(). This overrides the
        // namespace onCreate took from resources, so the reports the tests expect arrive here.
        appConfiguration.FoodTruckWebServiceNamespace = "http://localhost:" + service.port() + "/";
    }

    @After
    public void stop() {
        service.stop();
    }

    @Test
    public void startAsksForTheLocationAndSchedulesTheJob() {
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        List<JobInfo> jobs = appConfiguration.jobScheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(MyJobService.class.getName(), jobs.get(0).getService().getClassName());
        // The job must be due between 300,000 ms (five minutes) and 360,000 ms (six minutes) after
        // it is scheduled.
        assertEquals(5 * 60 * 1000, jobs.get(0).getMinLatencyMillis());
        assertEquals(6 * 60 * 1000, jobs.get(0).getMaxExecutionDelayMillis());
    }

    @Test
    public void jobReportsTheFixAndSchedulesItselfAgain() throws Exception {
        RunApp.giveFix(LocationManager.GPS_PROVIDER, 47.61, -122.33, 1000);
        // fireJob cancels all jobs first, so one pending job afterwards means the job scheduled
        // itself again.
        assertEquals(1, RunApp.fireJob().size());
        // The business id from resources is expected to be "1". The server joins the two values
        // with ", ".
        assertEquals("47.61, -122.33", service.lastLocations.get("1"));
    }

    @Test
    public void newerFixWinsAndATieGivesTheNetworkFix() {
        RunApp.giveFix(LocationManager.GPS_PROVIDER, 1, 1, 2000);
        RunApp.giveFix(LocationManager.NETWORK_PROVIDER, 2, 2, 1000);
        // GPS at time 2000 beats network at 1000: the later fix wins.
        assertEquals(LocationManager.GPS_PROVIDER, AppConfiguration.GetLastBestLocation(RunApp.locationManager()).getProvider());
        RunApp.giveFix(LocationManager.NETWORK_PROVIDER, 2, 2, 2000);
        // With both fixes at 2000, the tie goes to the network fix.
        assertEquals(LocationManager.NETWORK_PROVIDER, AppConfiguration.GetLastBestLocation(RunApp.locationManager()).getProvider());
    }

    @Test
    public void nothingIsSentWithoutAFixOrABusinessOrWithReportingOff() throws Exception {
        // Without any fix the job still reschedules itself.
        assertEquals(1, RunApp.fireJob().size());
        RunApp.giveFix(LocationManager.GPS_PROVIDER, 1, 1, 1000);
        // Business id "0" is treated as no business, and the job still reschedules.
        appConfiguration.BusinessId = String.valueOf(0);
        assertEquals(1, RunApp.fireJob().size());
        appConfiguration.BusinessId = "1";
        appConfiguration.ShouldBeReportingNow = false;
        // With reporting off, the job does not schedule itself again.
        assertTrue(RunApp.fireJob().isEmpty());
        // No permit was released, so the server got no request in any of the three runs.
        assertEquals(0, service.received.availablePermits());
    }

    @Test
    public void tokenRefreshReachesInstanceIdService() {
        Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(activity.getPackageName());
        // This resolves only if the manifest declares InstanceIdService for this action in the
        // app's package.
        assertEquals(InstanceIdService.class.getName(), activity.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        InstanceIdService instanceIdService = Robolectric.buildService(InstanceIdService.class, intent).create().startCommand(0, 1).get();
        // Passes only if the service, started with the event intent, stopped itself.
        assertTrue(shadowOf(instanceIdService).isStoppedBySelf());
    }
}
