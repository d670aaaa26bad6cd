// Stand-in for the Baidu location SDK's LocationClient (the device's position): start() delivers
// one fix to the registered listeners on the main thread. The fix comes from system properties,
// defaulting to the centre of 成都市 (the city of the app's data):
//   hl.lat (30.6586), hl.lng (104.0648), hl.radius (metres, 30), hl.city (成都市),
//   hl.addr (四川省成都市青羊区天府广场). City and address come only when the option asks for
// the address. The stand-in has one source, so the GPS switch, the coordinate type (the setting
// is read as bd09ll) and the scan span change nothing: each start() gives one fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main;
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation fix = readFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				if (started)
					l.onReceiveLocation(fix);
			}
		}
	};

	public LocationClient(Context context) {
		main = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		main.removeCallbacks(deliver);
		main.post(deliver);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(deliver);
	}

	private BDLocation readFix() {
		double lat = Double.parseDouble(System.getProperty("hl.lat", "30.6586"));
		double lng = Double.parseDouble(System.getProperty("hl.lng", "104.0648"));
		float radius = Float.parseFloat(System.getProperty("hl.radius", "30"));
		if (!option.needAddress)
			return new BDLocation(lat, lng, radius, null, null);
		return new BDLocation(lat, lng, radius, System.getProperty("hl.city", "成都市"),
				System.getProperty("hl.addr", "四川省成都市青羊区天府广场"));
	}
}
