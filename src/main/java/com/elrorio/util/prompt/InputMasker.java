/*
 * Prints a fixed text to a stream again and again on its own thread, raised to maximum priority,
 * until stop is called, the thread is interrupted or BaseMatcher.enabled becomes true. start
 * creates and starts that thread, and stop only sets a volatile flag that is read before each
 * print. When the loop ends, the thread's earlier priority is restored and the thread reference is
 * cleared.
 */
package com.elrorio.util.prompt;

import com.elrorio.util.Validation;

import java.io.PrintStream;

public class InputMasker implements Runnable {

    private final PrintStream out;
    private final String text;

    private Thread thread;
    private int priority;
    private volatile boolean stopped;

    public InputMasker(PrintStream out, String text) {
        Validation.checkNotNull(out);
        this.out = out;
        this.text = LABEL + text;
    }

    public void start() {
        thread = new Thread(this, THREAD_NAME);
        thread.start();
    }

    public void stop() {
        stopped = true;
    }

    public void run() {
        raisePriority();
        try {
            // This is a do-while, so the text is printed once even when BaseMatcher.enabled is
            // already true; only the stopped flag prevents that first print.
            do {
                if (stopped) {
                    return;
                }
                printText();
                pause();
            } while (!BaseMatcher.enabled);
        } finally {
            restorePriority();
            clearThread();
        }
    }

    private void raisePriority() {
        priority = Thread.currentThread().getPriority();
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    }

    private void restorePriority() {
        Thread.currentThread().setPriority(priority);
    }

    private void printText() {
        out.print(text);
    }

    private void pause() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            stopped = true;
        }
    }

    private void clearThread() {
        thread = null;
    }

    private static final String LABEL = "";
    private static final String THREAD_NAME = "" /*enc*/;
}
