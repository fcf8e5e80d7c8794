package org.elteren.idea.util;

import java.util.concurrent.Executor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs a task after the active Spring transaction has committed, on the committing thread, in a
 * transaction of its own: the committed one still looks active there, and work that joined it
 * would not be stored. A task given outside a transaction runs at once; after a rollback it does
 * not run.
 */
@Component
public class TransactionAfterCommitExecutor implements Executor {

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Override
    public void execute(final Runnable task) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    TransactionTemplate template = new TransactionTemplate(transactionManager);
                    template.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
                    template.execute(new TransactionCallbackWithoutResult() {
                        @Override
                        protected void doInTransactionWithoutResult(TransactionStatus status) {
                            task.run();
                        }
                    });
                }
            });
        } else {
            task.run();
        }
    }
}
