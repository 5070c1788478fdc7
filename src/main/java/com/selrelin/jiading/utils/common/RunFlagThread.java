/*
 * A Thread that carries a volatile run flag other threads can read and set. The flag starts false,
 * is set true only through setRunFlag, and is cleared when run returns or destroy is called.
 */
package com.selrelin.jiading.utils.common;

public class RunFlagThread extends Thread {
    private volatile boolean threadRunFlag = false;

    public RunFlagThread() {
    }

    public RunFlagThread(Runnable runnable) {
        super(runnable);
    }

    public RunFlagThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }

    public RunFlagThread(String threadName) {
        super(threadName);
    }

    public RunFlagThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public RunFlagThread(ThreadGroup group, Runnable runnable, String threadName) {
        super(group, runnable, threadName);
    }

    public RunFlagThread(ThreadGroup group, Runnable runnable, String threadName, long stackSize) {
        super(group, runnable, threadName, stackSize);
    }

    public RunFlagThread(ThreadGroup group, String threadName) {
        super(group, threadName);
    }

    public boolean getRunFlag() {
        return this.threadRunFlag;
    }

    public void setRunFlag(boolean flag) {
        this.threadRunFlag = flag;
    }

    @Override
    public void run() {
        // Thread.run executes the Runnable given to the constructor, if any; AssetCopyThread calls
        // super.run last, so the flag ends false.
        super.run();
        threadRunFlag = false;
    }

    /**
     * Only clears the flag; the thread keeps running until its own code ends.
     */
    public void destroy() {
        this.threadRunFlag = false;
    }
}
