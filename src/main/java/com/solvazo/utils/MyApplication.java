/*
 * Application subclass whose only work at process start is setting up the image loader through
 * MyOptions.
 */
package com.solvazo.utils;

import android.app.Application;

public class MyApplication extends Application{  
    
    @Override  
    public void onCreate() {  
        //系统创建MyApplication类的实例时，就会创建ImageLoader的单例对象  
        super.onCreate();  
        MyOptions.initImageLoader(getApplicationContext());  
    }

}
