package com.zendarel.media.picker.base;

import android.app.Application;

/**
 * The media picker module's application base: the app's Application extends it.
 */
public class BaseApp extends Application {
}
