/*
 * Keeps the last 30 frame timestamps in a ring buffer and reports the frame rate from the two most
 * recent.
 */
package com.minelor.platformsdk;

class FrameRateCounter {
    private final int     STAMP_COUNT = 30;
    private long     _stamps[] = new long[STAMP_COUNT];
    private long     _frameIndex = 1L;
    
    
    public long getFrameIndex() {
        return (_frameIndex);
    }
    
    /**
     * Uses only the latest interval: stamps 16,666,667 ns apart give 60 fps, and equal stamps, as
     * before any update, give 0.
     */
    public float getCurrentFPS() {
        int indexStart = (int)(_frameIndex % STAMP_COUNT);
        int indexStop = (int)((_frameIndex - 1L) % STAMP_COUNT);
        long deltaTime = _stamps[indexStart] - _stamps[indexStop];
        float deltaTimeAsSeconds = deltaTime / 1000000000.0f;
        float fps = 0.0f;
        if (deltaTimeAsSeconds != 0.0f) {
            fps = 1.0f / deltaTimeAsSeconds;
        }
        
        return fps;
    }
    
    public void update() {
        _frameIndex += 1;
        _stamps[(int)(_frameIndex % STAMP_COUNT)] = System.nanoTime();
    }
}
