/*
 * Sets the fileModel field of a GeogebraPdf12Activity from the FileModel routed under key model,
 * asking each parser in TheRouter.getParserList() in order. A later parser's non-null result
 * replaces an earlier one, and when every parser returns null the field keeps its prior value.
 */
package com.draletro.drawcm.activity.geogebra;

import androidx.annotation.Keep;

import com.draletro.drawcm.entity.FileModel;
import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

/**
 * autogen by TheRouter APT plugin, do not modify
 * version 1.2.1
 */
@Keep
@SuppressWarnings({"unchecked","rawtypes"})
public class GeogebraPdf12Activity__TheRouter__Autowired {
	public static final String TAG = "Created by devuser, and APT Version is 1.2.1.";
	public static final String THEROUTER_APT_VERSION = "1.2.1";
	public static void autowiredInject(Object target) {
		// Targets of any other class are skipped, so the method does nothing for them.
		if(target instanceof GeogebraPdf12Activity) {
    		GeogebraPdf12Activity bind = (GeogebraPdf12Activity)target;
    		for (AutowiredParser provider : TheRouter.getParserList()) {
				try {
					Object value = provider.parse("com.draletro.drawcm.entity.FileModel", target, new AutowiredItem("com.draletro.drawcm.entity.FileModel","model",0,"","com.draletro.drawcm.activity.geogebra.GeogebraPdf12Activity","model",false,"No desc."));
					if(value != null){
						bind.fileModel = (FileModel) value;
					}
				} catch (Exception e) {
					// A failure is swallowed; the trace prints only when TheRouter.isDebug() is true.
					if(TheRouter.isDebug()){
						e.printStackTrace();
					}
				}
    		}
    	}
	}
}
