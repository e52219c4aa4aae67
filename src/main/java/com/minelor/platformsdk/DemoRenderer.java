/*
 * Serves as a GLSurfaceView renderer that draws nothing and only writes diagnostics to the Android
 * log: when the surface is created it logs the GL renderer, vendor, version and extension strings,
 * and when the surface changes it logs that the callback ran.
 */
package com.minelor.platformsdk;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class DemoRenderer implements GLSurfaceView.Renderer {
    
    @Override
    public void onDrawFrame(GL10 gl) {
        // Frame callback returns at once, so no GL calls are issued per frame.
        return ;
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.i("DemoRenderer", "onSurfaceChanged()");
    }
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d("DemoRenderer", "GL_RENDERER = " + gl.glGetString(GL10.GL_RENDERER));
        Log.d("DemoRenderer", "GL_VENDOR = " + gl.glGetString(GL10.GL_VENDOR));
        Log.d("DemoRenderer", "GL_VERSION = " + gl.glGetString(GL10.GL_VERSION));
        // Extensions are logged at info level, unlike the debug-level lines above.
        Log.i("DemoRenderer", "GL_EXTENSIONS = " + gl.glGetString(GL10.GL_EXTENSIONS));
    }
}
