/*
 * Copies three routed values into a GeogebraExampleActivity: the boolean under key is3d into is3D,
 * the FileModel under mFileModel into currentFile, and the String under titleId into materialId.
 * Every parser from TheRouter.getParserList() is asked for every key in turn. Each non-null answer
 * overwrites the field, so when several parsers answer, the last one in the list wins. A field no
 * parser answers keeps its current value.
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
public class GeogebraExampleActivity__TheRouter__Autowired {
	public static final String TAG = "Created by devuser, and APT Version is 1.2.1.";
	public static final String THEROUTER_APT_VERSION = "1.2.1";
	public static void autowiredInject(Object target) {
		// Targets of any other type are ignored without error and left untouched.
		if(target instanceof GeogebraExampleActivity) {
    		GeogebraExampleActivity bind = (GeogebraExampleActivity)target;
    		for (AutowiredParser provider : TheRouter.getParserList()) {
				try {
					// Each key has its own try block, so a parser that fails on is3d is still
					// asked for mFileModel and titleId.
					Object value = provider.parse("boolean", target, new AutowiredItem("boolean","is3d",0,"","com.draletro.drawcm.activity.geogebra.GeogebraExampleActivity","is3d",false,"No desc."));
					if(value != null){
						bind.is3D = (boolean) value;
					}
				} catch (Exception e) {
					if(TheRouter.isDebug()){
						e.printStackTrace();
					}
				}
				try {
					Object value = provider.parse("com.draletro.drawcm.entity.FileModel", target, new AutowiredItem("com.draletro.drawcm.entity.FileModel","mFileModel",0,"","com.draletro.drawcm.activity.geogebra.GeogebraExampleActivity","mFileModel",false,"No desc."));
					if(value != null){
						bind.currentFile = (FileModel) value;
					}
				} catch (Exception e) {
					if(TheRouter.isDebug()){
						e.printStackTrace();
					}
				}
				try {
					Object value = provider.parse("java.lang.String", target, new AutowiredItem("java.lang.String","titleId",0,"","com.draletro.drawcm.activity.geogebra.GeogebraExampleActivity","titleId",false,"No desc."));
					if(value != null){
						bind.materialId = (java.lang.String) value;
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
