package melvolin.foodtruckpub;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class MyJobService extends JobService {

    private LocationManager locationManager = null;
    private LocationListener locationListener = null;
    private SendLocationHelper sendHelper = new SendLocationHelper(MyJobService.this);

    private static final String tag = "MyJobService";

    /**
     * The job does its work on a separate thread and returns true while it runs; the thread then
     * calls jobFinished. The next run exists only because that thread reschedules, or, after an
     * exception, the system does. If the flag is off, the chain stops.
     */
    public boolean onStartJob(final JobParameters params) {
        if (AppConfiguration.getInstance().ShouldBeReportingNow) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // This uses the context saved by the last ScheduleMyJob rather than the
                        // service's own context. If no job was ever scheduled it is null, and the
                        // catch asks the system to reschedule.
                        Context context = AppConfiguration.getInstance().MyContext;
                        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        Location myLocation = AppConfiguration.GetLastBestLocation(locationManager);
                        if (myLocation != null) {
                            LogLocation(myLocation);
                        }

                        AppConfiguration.getInstance().ScheduleMyJob(context);
                        jobFinished(params, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        jobFinished(params, true);
                    }
                }
            }).start();
            return true;
        }

        return false;
    }



    public void LogLocation(Location location) throws Exception {
        sendHelper.SendLocationToService(location);
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
