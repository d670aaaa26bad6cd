// Replacement of android-spinnerwheel's WheelVerticalView: the vertical wheel, usable from XML.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {
	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
