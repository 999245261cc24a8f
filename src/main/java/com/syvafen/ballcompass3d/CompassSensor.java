/*
 * Fuses accelerometer, magnetometer and gyroscope readings into a filtered orientation, then
 * derives a magnetic heading, a deviation-corrected heading, a declination-corrected heading,
 * pitch and roll. onSensorChanged stores each raw reading minus its saved offset and calls update.
 * update rebuilds an absolute orientation from gravity and the magnetic field and turns a
 * persistent quaternion by the gyro rate. It pulls that quaternion toward the absolute estimate,
 * applies the DeviationTable and declination, and notifies every OrientationListener. Offsets and
 * the deviation table are loaded from SharedPreferences in the constructor and written by
 * savePrefs; start registers the sensors and stop unregisters them.
 */
package com.syvafen.ballcompass3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Encapsulates the 3-axis compass, accelerometer and gyroscope in a convenient API
 */
public class CompassSensor
implements SharedPreferences.OnSharedPreferenceChangeListener
, SensorEventListener {
	
	Context context;
	SharedPreferences prefs;
	
	/**
	 * an object that receives roll, pitch, and compass updates
	 */
	public interface OrientationListener {
		/**
		 * Called after each orientation update
		 * @param sensor the compass that was updated
		 */
		public void onOrientationChanged(CompassSensor sensor);
		
		/**
		 * Called once each % while running a temporal field calibration 
		 * @param percent between 0-100: percentage done
		 */
		public void onCalibrationProgress(int percent);
		
		/**
		 * Called when the temporal calibration is complete
		 */
		public void onCalibrationDone();
	}
	
	/**
	 * Listeners are called synchronously from update and, during field calibration, from
	 * onSensorChanged.
	 */
	public Set<OrientationListener> listeners = new HashSet<OrientationListener>();
	private SensorManager sensorManager;
	private Sensor accelSensor;
	private Sensor gyroSensor;
	private Sensor magSensor;
	
	//data objects reused for every calculation
	Vector3 accelVector = new Vector3();
	Vector3 magVector = new Vector3();
	Vector3 downVector = new Vector3();
	Quaternion frameA = new Quaternion(1,0,0,0);
	Quaternion frameB = new Quaternion(1,0,0,0);
	/**
	 * frameC is the only orientation carried between updates: gyro rotations accumulate in it, and
	 * each update blends it toward frameB.
	 */
	Quaternion frameC = new Quaternion(1,0,0,0);
	Quaternion headingFrame = new Quaternion(1,0,0,0);
	Quaternion pitchFrame = new Quaternion(1,0,0,0);
	Quaternion rollFrame = new Quaternion(1,0,0,0);
	Quaternion gyroDelta = new Quaternion(1,0,0,0);
	/**
	 * Degrees added to trueHeading to form displayHeading; declinationRotation holds the same
	 * angle as a rotation about z.
	 */
	float declination = 0;
	float deviationAngle = 0;
	DeviationTable deviationTable = new DeviationTable();
	Quaternion declinationRotation = new Quaternion(1,0,0,0);
	Quaternion deviationRotation = new Quaternion(1,0,0,0);

	final Vector3 yAxis = new Vector3(0,1,0);
	/**
	 * Replaced on every update by setRotation with the device axis chosen by the display rotation;
	 * the heading reported is this axis's heading.
	 */
	Vector3 deviceForward = new Vector3(0,1,0);
	final Vector3 zAxis = new Vector3(0,0,-1);
	Quaternion yawRotation = new Quaternion(1,0,0,0);
	int rotationDegrees;
	
	/**
	 * Creates a new compass and loads the saved calibration
	 */
	public CompassSensor(Context context){
		this.context = context;
		MathConstants.init();
		TrigTables.init();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		loadPrefs();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Maps display rotation 0 to 3 to degrees and a forward axis, e.g. 1 gives 90 and +x; any
	 * other value leaves both unchanged.
	 */
	private void setRotation(int rotation){
		switch(rotation){
			case 0: rotationDegrees = 0; deviceForward = new Vector3(0,1,0); break;
			case 1: rotationDegrees = 90; deviceForward = new Vector3(1,0,0); break;
			case 2: rotationDegrees = 180; deviceForward = new Vector3(0,-1,0); break;
			case 3: rotationDegrees = 270; deviceForward = new Vector3(-1,0,0); break;
		}
	}

	/**
	 * Sets how much to adjust compass readings to account for magnetic variation.
	 */
	public void setDeclination(float declinationDegrees) {
		declination = declinationDegrees;
		// Negated and converted to radians, e.g. 10 degrees gives about -0.1745 rad about z.
		declinationRotation.setFromAxisAngleComponents(-declinationDegrees*(float)Math.PI/180, 0,0,1);
	}
	
	/**
	 * Registers listeners to start tracking the compass.
	 * @return false if the sensor listeners could not be registered
	 */
	public boolean start(){
		// A repeated start does nothing and still reports success.
		if(running) return true;
		running = true;
		try {
			// The update rate in Hz becomes milliseconds, is reduced by 10, then is converted to
			// microseconds, the unit registerListener takes for explicit delays; e.g. 60 Hz gives
			// 16 ms, then 6 ms, then 6000 µs.
			int interval = (int)(1000/prefs.getFloat("compassUpdateRate", 60));
			interval -= 10;
			interval *= 1000;
			// Ratio 1 gives 0.5, the time constant in seconds that update divides the elapsed time
			// by.
			filterAlpha =  (prefs.getInt("compassFilterRatio", 1)+1)*0.25f;
			gyroEnabled = prefs.getBoolean("enableGyro", true);
			try {
				fieldWarningThreshold = Integer.parseInt(prefs.getString("fieldStrengthWarningThreshold", "20"));
			} catch (Exception e) {
				fieldWarningThreshold = 20;
			}
			// Delays of 200 ms or more use SENSOR_DELAY_NORMAL and delays under 10 ms use
			// SENSOR_DELAY_FASTEST, so the 60 Hz default (6000) runs fastest, while 4 Hz (240000)
			// runs at the normal rate.
			if(interval >= 200000){
				interval = SensorManager.SENSOR_DELAY_NORMAL;
			} else if(interval < 10000){
				interval = SensorManager.SENSOR_DELAY_FASTEST;
			}
			sensorManager.registerListener(this, accelSensor, interval);
			sensorManager.registerListener(this, magSensor, interval);
			sensorManager.registerListener(this, gyroSensor, interval);
		} catch (Exception e) {
			// Any exception while reading settings or registering clears running and unregisters
			// whatever was registered.
			stop();
			return false;
		}
		return true;
	}
	
	/**
	 * Stops listening to the compass
	 * @return always true
	 */
	public boolean stop(){
		if(!running) return true;
		running = false;
		sensorManager.unregisterListener(this);
		return true;
	}
	
	
	private boolean running = false;
    private Vector3 accelRaw = new Vector3(0,0,0);
    private Vector3 gyroRaw = new Vector3(0,0,0);
    /**
     * magnetic field over x,y,z in micro-Teslas
     */
    public Vector3 magRaw = new Vector3(0,0,0);

    /**
     * the current compass rotation corrected for deviation + declination
     * in degrees from 0-359.9
     */
    public float displayHeading;
    
    /**
     * the compass bearing including deviation but not accounting for declination
     */
    public float trueHeading;
    
    /**
     * the compass bearing before deviation and declination are applied
     */
    public float magneticHeading;
    
    public float pitch, roll;

    private long lastNanos;
    
    private float filterAlpha = 1f;
    private boolean gyroEnabled = true;
    
    /**
     * Percent of the expected local field strength; 0 or less turns the warning off in update.
     */
    public int fieldWarningThreshold = 20;
    public boolean fieldWarning = false;
    
	/**
	 * 0 means no accelerometer calibration, 1 averages the x and y offsets, 2 averages the z
	 * offset; stopCalibration resets it to 0.
	 */
	private int calibrationMode = 0;
	private boolean calibrating = false;
	float[][] calibrationSamples;
	int calibrationCount;
	
	private float accelOffset[] = new float[]{0,0,0};
	private float magOffset[] = new float[]{0,0,0};

	/**
	 * While this is null, update reports no field warning.
	 */
	protected GeomagneticField geomagField;
	int calibrationProgress;
	
    @Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {}

    //reusable loop variables
    final Vector3 upVector = new Vector3();
    final Vector3 forwardVector = new Vector3();
    final Vector3 tmpGyroAxis = new Vector3();
    
    /**
     * called when any of the sensors detect movement
     */
	@Override
	public synchronized void onSensorChanged(SensorEvent event) {
		// Every event from any of the three sensors triggers an update using the time since the
		// previous event. The first event sees lastNanos at 0, so the interval is huge and the
		// filter weight in update clamps to 1.
		long nanos = System.nanoTime();
		float secondsElapsed =  (nanos - lastNanos)/1000000000f;
		lastNanos = nanos;
		// Steps under 0.1 ms are skipped so that a zero or tiny interval never drives the filter.
		if(secondsElapsed > 0.0001) update(secondsElapsed);
		
		if(event.sensor == accelSensor){
			// In mode 1, only readings whose z exceeds five times both x and y (device nearly
			// flat) move the x and y offsets. Each offset is an exponential average that gives new
			// readings weight 0.1, so it converges to the bias that makes x and y read zero when
			// flat.
			if(calibrationMode == 1){
				float ax = Math.abs(event.values[0]);
				float ay = Math.abs(event.values[1]);
				float az = Math.abs(event.values[2]);
				if(az > 5 * ax && az > 5 * ay){
					accelOffset[0] *= 0.9;
					accelOffset[0] += event.values[0] * 0.1f;
					accelOffset[1] *= 0.9;
					accelOffset[1] += event.values[1] * 0.1f;
				}
			}else if (calibrationMode == 2){
				float ax = Math.abs(event.values[0]);
				float ay = Math.abs(event.values[1]);
				float az = Math.abs(event.values[2]);
				if(ax > 1 * az || ay > 1 * az){
					accelOffset[2] *= 0.9;
					accelOffset[2] += event.values[2] * 0.1f;
				}
			}
			// Offsets are subtracted from every reading, whether or not calibration is running.
			accelRaw.x = event.values[0] - accelOffset[0];
			accelRaw.y = event.values[1] - accelOffset[1];
			accelRaw.z = event.values[2] - accelOffset[2];
		} else if(event.sensor == gyroSensor){
			gyroRaw.x = event.values[0];
			gyroRaw.y = event.values[1];
			gyroRaw.z = event.values[2];
		} else if(event.sensor == magSensor){
			if(calibrating){
				if (calibrationCount < calibrationSamples.length){
					calibrationSamples[calibrationCount][0] = event.values[0];
					calibrationSamples[calibrationCount][1] = event.values[1];
					calibrationSamples[calibrationCount][2] = event.values[2];
					calibrationCount++;
					// Listeners hear only when the whole percentage changes, e.g. sample 18 of
					// 1800 reports 1 and sample 19 reports nothing.
					if(calibrationCount * 100 / calibrationSamples.length != calibrationProgress){
						calibrationProgress = calibrationCount * 100 / calibrationSamples.length;
						for(OrientationListener l : listeners){
							l.onCalibrationProgress(calibrationProgress);
						}
					}
				} else {
					// The first event after the array fills ends calibration;
					// finishFieldCalibration clears calibrating, so this branch runs once.
					finishFieldCalibration();
					for(OrientationListener l : listeners){
						l.onCalibrationDone();
					}
				}
			}
			magRaw.x = event.values[0] - magOffset[0];
			magRaw.y = event.values[1] - magOffset[1];
			magRaw.z = event.values[2] - magOffset[2];
		}
		
	}

	/**
	 * Recomputes every output from the latest raw vectors. Each call also advances the gyro
	 * integration and the filter by secondsElapsed.
	 */
	public void update(float secondsElapsed){
		
		//device display has been rotated, fix our calcs
		setRotation(AppUtils.getDisplayRotation(context));
		
		//report too strong/too weak magnetic field
		if(geomagField!=null && fieldWarningThreshold > 0){
			// getFieldStrength is in nanotesla, so dividing by 1000 matches magRaw's microtesla.
			// With a threshold of 20 and a 50 µT local field, a reading of 62 µT differs by 12,
			// which exceeds 10 and sets the warning.
			float localMag = geomagField.getFieldStrength()/1000f;
			float mag = magRaw.length();
			fieldWarning = Math.abs(mag-localMag) > (localMag * fieldWarningThreshold/100f);
		} else {
			fieldWarning = false;
		}
	
        //accelerometer + compass orientation in global coords
        accelVector.set(accelRaw).normalize();
        // Gravity, field crossed with gravity, and gravity crossed with that result give three
        // perpendicular unit axes, from which frameA gets an absolute orientation that needs no
        // history.
        magVector.set(magRaw).cross(accelVector).normalize();
        downVector.set(accelVector).cross(magVector);
        //frame A is a reconstruction of the earth coord system from the magnetic and gravity vectors
        frameA.setFromRotationMatrix(magVector, downVector, accelVector);
        //last known accel/mag orientation at this time
        frameB.copy(frameA);

        //if gyro is enabled, rotate frame C by the instantaneous gyro rotation
        if(gyroEnabled){
        	float rate = gyroRaw.length();//in radians per second
        	// Tiny rates are skipped because dividing by the rate to get the unit axis would blow
        	// up. The turn angle is rate times elapsed time, e.g. 1 rad/s over 0.02 s turns 0.02
        	// rad.
        	if(rate > 0.00001f){
        		tmpGyroAxis.set(gyroRaw).scale(1/rate);
	        	gyroDelta.setFromAxisAngle(rate*secondsElapsed,tmpGyroAxis);
	        	frameC.multiply(gyroDelta);
        	}
        }
        //then pull frame C towards the accel/mag orientation
        float w = Math.min(secondsElapsed/filterAlpha,1f);
        frameC.slerp(frameB,w);
        
        //now frame C has our current roll/pitch/heading
        
        //heading of the device's forward vector, compensated by the up vector
        forwardVector.set(deviceForward).rotate(frameC);
        upVector.set(zAxis).rotate(frameC);
        float forwardZ = forwardVector.z;
        float downZ = -upVector.z;
        double headingY = forwardVector.x * downZ + upVector.x * forwardZ;
        float forwardDown = downZ * forwardVector.y;
        // atan2 yields radians in [-pi, pi]; after conversion to degrees, adding 360 and taking
        // the remainder gives [0, 360).
        magneticHeading = ((float)Math.atan2(headingY, forwardZ * upVector.y + forwardDown) / (float)Math.PI * 180F + 360F) % 360F;
        // A NaN heading is replaced by 0 so that the deviation lookup and later modulo steps stay
        // in range.
        if(Float.isNaN(magneticHeading)){
        	magneticHeading = 0;
        }
        
        //environmental deviation compensation
        deviationAngle = deviationTable.interpolate(pitch,roll,magneticHeading,rotationDegrees);
        deviationRotation.setFromAxisAngleComponents(-deviationAngle/180*(float)Math.PI, 0,0,1);
        // E.g. a magnetic heading of 350 with a deviation of +15 gives 365 % 360 = 5.
        trueHeading = (magneticHeading + deviationAngle + 360F) % 360F;
        
        headingFrame.copy(frameC);
        headingFrame.premultiply(deviationRotation);
        
        displayHeading = (trueHeading+declination + 360F) % 360F;
        //apply magnetic declination
        pitchFrame.copy(headingFrame);
        pitchFrame.premultiply(declinationRotation);
        yawRotation.setFromAxisAngleComponents((float)(Math.PI/2),0,1,0);
        rollFrame.copy(pitchFrame);
        rollFrame.multiply(yawRotation);
        roll = rollFrame.getRoll()*180F/(float)Math.PI - 90F;
        
        upVector.set(zAxis).rotate(pitchFrame);
        // Pitch is the asin of the rotated up vector's z, in degrees. Rounding can push z just
        // past ±1 and make asin NaN, so such a value is clamped to ±90 by the sign of z.
        pitch = (float)Math.asin(upVector.z)*180F/(float)Math.PI;
        if(Float.isNaN(pitch)){
        	pitch = (upVector.z > 0) ? 90F : -90F;
        }
	
		for(OrientationListener listener : listeners){
			listener.onOrientationChanged(this);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changes to the filter ratio, gyro and threshold apply immediately; compassUpdateRate is
		// read only in start, so it takes effect on the next start after a stop.
		if(key.equals("compassFilterRatio")){
			filterAlpha =  (sharedPreferences.getInt("compassFilterRatio", 1)+1)*0.25f;
		} else if(key.equals("enableGyro")){
			gyroEnabled = sharedPreferences.getBoolean(key, true);
		} else if(key.equals("fieldStrengthWarningThreshold")){
			try {
				fieldWarningThreshold = Integer.parseInt(prefs.getString("fieldStrengthWarningThreshold", "20"));
			} catch (Exception e) {
				fieldWarningThreshold = 20;
			}
		}
	}

	public void zeroAccelXY(){
		accelOffset[0] = 0;
		accelOffset[1] = 0;
		// Offsets are persisted immediately, as in the other reset methods.
		savePrefs();
	}
	public void zeroAccelZ(){
		accelOffset[2] = 0;
		savePrefs();
	}

	public void resetDeviation() {
		deviationTable.resetAll();
		savePrefs();
	}

	public void resetMagOffset() {
		magOffset[0] = 0;
		magOffset[1] = 0;
		magOffset[2] = 0;
		savePrefs();
	}

	public void savePrefs(){
		SharedPreferences.Editor e = prefs.edit();
		try {
			// A JSON error skips only the table; the six offsets are still written in the same
			// commit.
			e.putString("DeviationTable",deviationTable.toJson().toString());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		e.putFloat("AccOfsX",accelOffset[0]);
		e.putFloat("AccOfsY",accelOffset[1]);
		e.putFloat("AccOfsZ",accelOffset[2]);
		e.putFloat("MagOfsX",magOffset[0]);
		e.putFloat("MagOfsY",magOffset[1]);
		e.putFloat("MagOfsZ",magOffset[2]);
		e.commit();
	}
	public void loadPrefs(){
		try {
			// A missing or unparsable table throws and the exception is swallowed, leaving the
			// curves unchanged; the offsets default to 0.
			deviationTable.fromJson(new JSONArray(prefs.getString("DeviationTable", "")));
		} catch (Exception e) {
		}
		accelOffset[0] = prefs.getFloat("AccOfsX", 0);
		accelOffset[1] = prefs.getFloat("AccOfsY", 0);
		accelOffset[2] = prefs.getFloat("AccOfsZ", 0);
		magOffset[0] = prefs.getFloat("MagOfsX", 0);
		magOffset[1] = prefs.getFloat("MagOfsY", 0);
		magOffset[2] = prefs.getFloat("MagOfsZ", 0);
	}

	public void startAccelCalibrationXY() {
		calibrationMode = 1;
	}
	public void startAccelCalibrationZ() {
		calibrationMode = 2;
	}
	public void stopCalibration() {
		// Ends either accelerometer mode and persists the averaged offsets.
		calibrationMode = 0;
		savePrefs();
	}

	public void saveDeviation() {
		// Uses pitch, roll and magneticHeading from the most recent update.
		deviationTable.calibrate(pitch,roll,magneticHeading,rotationDegrees);
		savePrefs();
	}

	public void startFieldCalibration() {
		// The 1800 samples arrive at the magnetometer rate chosen in start.
		calibrationSamples = new float[1800][3];
		calibrationCount = 0;
		calibrating = true;
	}
	
	public void finishFieldCalibration(){
		calibrating = false;
		// The fit's first result is taken as the offset; if the fit returns null the old offsets
		// remain. New offsets stay in memory until savePrefs runs.
		Object[] o = AppUtils.fitEllipsoid(calibrationSamples);
		if(o!=null){
			double[] ofs = (double[])o[0];
			magOffset[0] = (float)ofs[0];
			magOffset[1] = (float)ofs[1];
			magOffset[2] = (float)ofs[2];
		}
	}
	
	public void cancelFieldCalibration(){
		// Samples already collected are left unused, and the offsets are unchanged.
		calibrating = false;
	}
	
}
