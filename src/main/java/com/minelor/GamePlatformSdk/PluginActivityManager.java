/*
 * Lazily created singleton that fans Activity lifecycle events out to registered
 * PluginActivityListener objects. Listeners are kept in a list in the order they were added. Each
 * On* method walks that list by index and calls the matching listener method, so every event
 * reaches listeners in that same order. The hosting activity forwards its callbacks here; the
 * shown activity does so for create, pause, resume, restart, back press, new intent, stop,
 * destroy, activity result and configuration change.
 */
package com.minelor.GamePlatformSdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginActivityManager
{
    private static final String TAG = "PluginActivityManager";
    /**
     * Duplicates are allowed, so a listener added twice is called twice for each event.
     */
    private List<PluginActivityListener> _listeners = new ArrayList<PluginActivityListener>();
    private static PluginActivityManager _instance;

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static PluginActivityManager GetInstance()
    {
        if (_instance == null)
        {
            _instance = new PluginActivityManager();
        }
        return _instance;
    }

    public void AddListener(PluginActivityListener listener)
    {
        _listeners.add(listener);
    }

    /**
     * ArrayList.remove(Object) drops only the first entry equal to the argument, so a listener
     * added twice stays registered once; removing one that was never added changes nothing.
     */
    public void RemoveListener(PluginActivityListener listener)
    {
        _listeners.remove(listener);
    }
    public void OnCreate(Bundle savedInstanceState)
    {
        
        // The loop re-reads size on each pass, so a listener added during dispatch is also called
        // for this event, while a removal shifts later entries down one index.
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnCreate(savedInstanceState);
        }
    }
    public void OnPause()
    {
        
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnPause();
        }
    }
    public void OnResume()
    {
        
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnResume();
        }
    }
    public void OnRestart()
    {
        
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnRestart();
        }
    }
    public void OnBackPressed()
    {
        
        // Logs the count before dispatching; with two listeners registered this prints
        // "OnBackPressed listener size=2".
        Log.d(TAG, "OnBackPressed listener size=" + _listeners.size());
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnBackPressed();
        }
    }
    public void OnNewIntent(Intent newIntent)
    {
        
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnNewIntent(newIntent);
        }
    }
    public void OnStop()
    {
        
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnStop();
        }
    }
    public void OnDestroy()
    {
        
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnDestroy();
        }
    }
    public void OnActivityResult(int requestCode, int resultCode, Intent data)
    {
        
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnActivityResult(requestCode, resultCode, data);
        }
    }
    public void OnConfigurationChanged(Configuration newConfig)
    {
        
        for (int i=0; i<_listeners.size(); i++)
        {
            PluginActivityListener listener = _listeners.get(i);
            listener.OnConfigurationChanged(newConfig);
        }
    }
}
