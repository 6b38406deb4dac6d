// Stand-in for Microsoft Graph SDK (SimpleWaiter): blocks one thread until another signals.
package com.microsoft.graph.concurrency;

public class SimpleWaiter {

    private final Object lock = new Object();
    private boolean signaled;

    public void waitForSignal() {
        synchronized (lock) {
            while (!signaled) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void signal() {
        synchronized (lock) {
            signaled = true;
            lock.notifyAll();
        }
    }
}
