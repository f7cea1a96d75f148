package com.bytedance.applog;

/**
 * Stand-in for ByteDance AppLog's logger interface (not served here).
 */
public interface ILogger {
    void log(String msg, Throwable throwable);
}
