/*
 * Injects routed values into a NewGeogebra12Activity: the boolean under key is3d into is3D, and
 * the FileModel under key mFileModel into currentFile. Every parser in TheRouter.getParserList()
 * is queried for both keys, and non-null answers overwrite the field, so the last parser that
 * answers wins.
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
public class NewGeogebra12Activity__TheRouter__Autowired {
	public static final String TAG = "Created by devuser, and APT Version is 1.2.1.";
	public static final String THEROUTER_APT_VERSION = "1.2.1";
	public static void autowiredInject(Object target) {
		if(target instanceof NewGeogebra12Activity) {
    		NewGeogebra12Activity bind = (NewGeogebra12Activity)target;
    		for (AutowiredParser provider : TheRouter.getParserList()) {
				try {
					Object value = provider.parse("boolean", target, new AutowiredItem("boolean","is3d",0,"","com.draletro.drawcm.activity.geogebra.NewGeogebra12Activity","is3d",false,"No desc."));
					if(value != null){
						// The cast unboxes a Boolean; a value of any other type throws
						// ClassCastException, which the catch below absorbs, leaving is3D
						// unchanged.
						bind.is3D = (boolean) value;
					}
				} catch (Exception e) {
					if(TheRouter.isDebug()){
						e.printStackTrace();
					}
				}
				try {
					// A separate try block keeps a failure on is3d from stopping currentFile from
					// being filled.
					Object value = provider.parse("com.draletro.drawcm.entity.FileModel", target, new AutowiredItem("com.draletro.drawcm.entity.FileModel","mFileModel",0,"","com.draletro.drawcm.activity.geogebra.NewGeogebra12Activity","mFileModel",false,"No desc."));
					if(value != null){
						bind.currentFile = (FileModel) value;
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
