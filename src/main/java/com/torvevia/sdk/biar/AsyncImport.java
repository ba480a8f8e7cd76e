package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.om.IObjectManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs one import on its own single-thread executor. The task shuts the executor down when it
 * ends, so isTerminated() turns true only after run() has returned or thrown.
 */
public class AsyncImport implements ICancelable {
    private final IImport m_import;
    private final ExecutorService m_executor;
    private final Future<IObjectManager> m_result;

    public AsyncImport(IImport theImport) throws BIARException {
        m_import = theImport;
        m_executor = Executors.newSingleThreadExecutor();
        boolean constructed = false;
        try {
            // start a new task in the single thread executor
            m_result = m_executor.submit(new Callable<IObjectManager>() {
                @Override
                public IObjectManager call() throws Exception {
                    try {
                        return m_import.run();
                    } finally {
                        // Shutting down from inside the task lets the worker thread exit once
                        // run() finishes, whether it succeeds or fails. Otherwise the non-daemon
                        // thread would keep the JVM alive.
                        m_executor.shutdown();
                    }
                }
            });
            constructed = true;
        } finally {
            if (!constructed) {
                // reach here only if the submission above fails - so the thread will never start
                // we need to shutdown the executor to prevent a lingering of non-daemon threads
                m_executor.shutdown();
            }
        }
    }

    public boolean isCompleted() {
        return m_import.isCompleted();
    }

    public boolean isTerminated() {
        return m_executor.isTerminated();
    }

    public void waitToTermination(long time) throws InterruptedException {
        m_executor.awaitTermination(time, TimeUnit.MILLISECONDS);
    }

    public void waitToTermination() throws InterruptedException {
        while (!m_executor.isTerminated()) {
            // awaitTermination can return on timeout, so loop until the executor really reports
            // terminated.
            m_executor.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
        }
    }

    public Future<IObjectManager> getResult() {
        return m_result;
    }

    @Override
    public void cancel() {
        m_import.cancel();
    }

    public void dispose() throws BIARException {
        m_import.cancel();
        // make sure the import thread is no longer running before disposing the import
        while (!isTerminated()) {
            try {
                waitToTermination();
            } catch (InterruptedException ie) {
                // not much we can do here!
            }
        }
        m_import.dispose();
    }
}
