/*
 * Gathers performance figures for one scene. The constructor records the start time, the starting
 * frame index and first FPS and memory readings, and starts a timer that reports the scene at a
 * fixed interval. Each takeSample call moves the end time and end frame forward and widens the FPS
 * and memory min/max. The getters derive duration, frame count and average memory from these
 * fields, and invalidate stops the timer.
 */
package com.minelor.platformsdk;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class Sample
{
    private Timer   _timer;

    private String  _sceneName;

    private long    _sampleTimes;

    private Date    _beginDate;

    private Date    _lastUpdateDate;

    private long    _beginFrameIndex;

    private long    _endFrameIndex;

    private double  _inSceneInterval;

    private double  _totalAvailableMemorySize;

    private double  _minAvailableMemorySize;

    private double  _maxAvailableMemorySize;

    private float   _maxFPS;

    private float   _minFPS;

    private FrameRateCounter _frameRateCounter;

    public double getDuration() {
        // Seconds from construction to the latest takeSample, e.g. a 2500 ms gap gives 2.5; before
        // any sample both dates match, giving 0.
        return (_lastUpdateDate.getTime() - _beginDate.getTime()) / 1000.0;
    }

    public long getTotalFrames() {
        // Frames counted between construction and the latest sample, e.g. indices 100 and 160 give
        // 60.
        return  _endFrameIndex - _beginFrameIndex;
    }

    public double getAverageMemorySize() {
        // Averages takeSample readings only; with no samples taken this is 0.0/0, which is NaN.
        return _totalAvailableMemorySize / _sampleTimes;
    }

    public float getMinFPS() {
        return _minFPS;
    }

    public float getMaxFPS() {
        return _maxFPS;
    }

    public double getMaxAvailableMemorySize() {
        return _maxAvailableMemorySize;
    }

    public double getMinAvailableMemorySize() {
        return _minAvailableMemorySize;
    }

    public void invalidate() {
        _timer.cancel();
        _timer = null;
    }

    public Sample(String sceneName, double inSceneInterval, FrameRateCounter frameRateCounter) {

        _frameRateCounter = frameRateCounter;
        _sceneName = sceneName;
        _inSceneInterval = inSceneInterval;

        _beginDate = new Date();
        _lastUpdateDate = _beginDate;
        _beginFrameIndex = frameRateCounter.getFrameIndex();

        //take the first sample data
        _maxAvailableMemorySize = AnalyticsUtils.getRunningAppMemoryMB();
        _minAvailableMemorySize = _maxAvailableMemorySize;

        _maxFPS = _frameRateCounter.getCurrentFPS();
        _minFPS = _maxFPS ;

        //send the event periodically
        _timer = new Timer();
        // The interval is given in seconds and converted to milliseconds for both first delay and
        // period, e.g. 1.5 becomes 1500; the task runs on the Timer's own thread.
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventTracker.trackInScene(_sceneName);
            }
        }, (long)(inSceneInterval * 1000), (long)(inSceneInterval * 1000));
    }

    public void takeSample() {

        _sampleTimes++;

        _lastUpdateDate = new Date();
        _endFrameIndex = _frameRateCounter.getFrameIndex();
        
        float currentFPS = _frameRateCounter.getCurrentFPS();

        _maxFPS = Math.max(currentFPS, _maxFPS);
        _minFPS = Math.min(currentFPS, _minFPS);

        double currentRunningAppMemorySize = AnalyticsUtils.getRunningAppMemoryMB();

        // The running total excludes the constructor's reading, while min and max include it.
        _totalAvailableMemorySize += currentRunningAppMemorySize;
        _maxAvailableMemorySize = Math.max(currentRunningAppMemorySize, _maxAvailableMemorySize);
        _minAvailableMemorySize = Math.min(currentRunningAppMemorySize, _minAvailableMemorySize);
    }

}
