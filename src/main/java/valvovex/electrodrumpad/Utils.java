/*
 * Wraps a context in the platform dialog theme for the device's API level: Material Light from
 * Lollipop, Holo Light from Ice Cream Sandwich, Holo from Honeycomb, and the base dialog theme
 * otherwise. The result is given to AlertDialog.Builder.
 */
package valvovex.electrodrumpad;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class Utils {
	public static ContextThemeWrapper getDialogTheme(Context context){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			
			return new ContextThemeWrapper(context, android.R.style.Theme_Material_Light_Dialog);
		}else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
		}else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog);
		}else {
			return new ContextThemeWrapper(context, android.R.style.Theme_Dialog);
		}

	}
}
