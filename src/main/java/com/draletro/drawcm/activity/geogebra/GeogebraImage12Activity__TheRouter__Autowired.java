/*
 * Fills a GeogebraImage12Activity from routed values: the FileModel under key model goes to
 * fileModel, and the String under key imgUrl goes to imagePath. Each parser returned by
 * TheRouter.getParserList() is tried for both keys. A non-null result replaces the field, so later
 * parsers override earlier ones, while a null result keeps the previous value.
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
public class GeogebraImage12Activity__TheRouter__Autowired {
	public static final String TAG = "Created by devuser, and APT Version is 1.2.1.";
	public static final String THEROUTER_APT_VERSION = "1.2.1";
	public static void autowiredInject(Object target) {
		if(target instanceof GeogebraImage12Activity) {
    		GeogebraImage12Activity bind = (GeogebraImage12Activity)target;
    		for (AutowiredParser provider : TheRouter.getParserList()) {
				try {
					Object value = provider.parse("com.draletro.drawcm.entity.FileModel", target, new AutowiredItem("com.draletro.drawcm.entity.FileModel","model",0,"","com.draletro.drawcm.activity.geogebra.GeogebraImage12Activity","model",false,"No desc."));
					if(value != null){
						bind.fileModel = (FileModel) value;
					}
				} catch (Exception e) {
					if(TheRouter.isDebug()){
						e.printStackTrace();
					}
				}
				try {
					// The key imgUrl lands in imagePath; a value of another type fails the cast,
					// is caught, and leaves imagePath as it was.
					Object value = provider.parse("java.lang.String", target, new AutowiredItem("java.lang.String","imgUrl",0,"","com.draletro.drawcm.activity.geogebra.GeogebraImage12Activity","imgUrl",false,"No desc."));
					if(value != null){
						bind.imagePath = (java.lang.String) value;
					}
				} catch (Exception e) {
					if(TheRouter.isDebug()){
						e.printStackTrace();
					}
				}
    		}
    	}
	}
}
