package com.minelor.platformsdk;

class FrameRateCounter {
    private final int     THIRTY = 30;
    private long     _stamps[] = new long[THIRTY];
    private long     _frameIndex = 1L;
    
    
    public long getFrameIndex() {
        return (_frameIndex);
    }
    
    public float getCurrentFPS() {
        int indexStart = (int)(_frameIndex % THIRTY);
        int indexStop = (int)((_frameIndex - 1L) % THIRTY);
        long deltaTime = _stamps[indexStart] - _stamps[indexStop];
        float deltaTimeAsSeconds = (_stamps[indexStart] - _stamps[indexStop]) / 1000000000.0f;
        float fps = 0.0f;
        if (deltaTimeAsSeconds != 0.0f) {
            fps = 1.0f / deltaTimeAsSeconds;
        }
        
        return fps;
    }
    
    public void update() {
        _frameIndex += 1;
        _stamps[(int)(_frameIndex % THIRTY)] = System.nanoTime();
    }
}
