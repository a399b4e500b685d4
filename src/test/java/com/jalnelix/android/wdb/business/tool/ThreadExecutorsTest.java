/*
 * Checks that a submitted task runs on a worker thread rather than the main thread.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertNotSame;

import android.os.Looper;

import com.jalnelix.android.wdb.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadExecutorsTest {

    @Test
    public void runnablesRunOnTheSharedWorkerPool() {
        // A one-slot array lets the lambda hand back the thread it ran on, and idleUntil polls
        // until it is set.
        Thread[] ran = new Thread[1];
        ThreadExecutors.execute(() -> ran[0] = Thread.currentThread());
        TestHost.idleUntil(() -> ran[0] != null);
        assertNotSame(Looper.getMainLooper().getThread(), ran[0]);
    }
}
