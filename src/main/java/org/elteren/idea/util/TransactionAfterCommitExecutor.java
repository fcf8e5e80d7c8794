package org.elteren.idea.util;

import java.util.concurrent.Executor;

import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Runs a task after the active Spring transaction has committed, on the committing thread. A
 * task given outside a transaction runs at once; after a rollback it does not run.
 */
@Component
public class TransactionAfterCommitExecutor implements Executor {

    @Override
    public void execute(final Runnable task) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    task.run();
                }
            });
        } else {
            task.run();
        }
    }
}
