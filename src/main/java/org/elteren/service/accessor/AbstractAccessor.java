package org.elteren.service.accessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.FetchPlan;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;

import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.orm.jdo.PersistenceManagerFactoryUtils;

/**
 * Base of every data accessor. Accessors are created with {@code new} for each use, so each call
 * finds its PersistenceManager itself:
 * <ul>
 * <li>a PersistenceManager bound to the thread (a Spring transaction or the web request's
 * open-in-view filter) is used as it is: results stay attached, relations load lazily and changes
 * are flushed at commit. A write outside an active transaction runs in its own JDO transaction on
 * that PersistenceManager;</li>
 * <li>otherwise (a pool thread, the scheduler) the call opens a PersistenceManager, runs in its own
 * JDO transaction, returns detached copies loaded with every field to {@link #DETACH_DEPTH} levels
 * of relations, and releases the PersistenceManager.</li>
 * </ul>
 */
public abstract class AbstractAccessor {

    /**
     * Relation levels loaded into detached copies: enough for idea, its tags/collaborators/likes
     * and their Tag/User, and for item, its idea and that idea's relations.
     */
    private static final int DETACH_DEPTH = 3;

    private static PersistenceManagerFactory persistenceManagerFactory;

    /** Set by {@link #useActivePersistenceManager()}; used by every later call when not null. */
    private PersistenceManager activePersistenceManager;

    /**
     * Sets the factory all accessors use; called once at start-up.
     */
    public static void setPersistenceManagerFactory(PersistenceManagerFactory factory) {
        persistenceManagerFactory = factory;
    }

    /**
     * Binds this accessor to the PersistenceManager currently bound to the thread, so its later
     * calls use that one even from another thread. Without a thread-bound PersistenceManager the
     * accessor stays unbound and each call finds its own as described on the class.
     */
    public void useActivePersistenceManager() {
        PersistenceManager pm = PersistenceManagerFactoryUtils.getPersistenceManager(persistenceManagerFactory, true);
        if (PersistenceManagerFactoryUtils.isPersistenceManagerTransactional(pm, persistenceManagerFactory)) {
            this.activePersistenceManager = pm;
        } else {
            PersistenceManagerFactoryUtils.releasePersistenceManager(pm, persistenceManagerFactory);
        }
    }

    /**
     * One unit of work on a PersistenceManager.
     */
    protected interface PersistenceWork<R> {
        R run(PersistenceManager pm);
    }

    /**
     * Runs the work as described on the class. {@code write} marks work that changes data.
     */
    protected <R> R execute(boolean write, PersistenceWork<R> work) {
        PersistenceManager pm = this.activePersistenceManager;
        if (pm == null) {
            pm = PersistenceManagerFactoryUtils.getPersistenceManager(persistenceManagerFactory, true);
            if (!PersistenceManagerFactoryUtils.isPersistenceManagerTransactional(pm, persistenceManagerFactory)) {
                try {
                    pm.getFetchPlan().setGroup(FetchPlan.ALL).setMaxFetchDepth(DETACH_DEPTH);
                    return runInTransaction(pm, work, true);
                } finally {
                    PersistenceManagerFactoryUtils.releasePersistenceManager(pm, persistenceManagerFactory);
                }
            }
        }
        if (write && !pm.currentTransaction().isActive()) {
            return runInTransaction(pm, work, false);
        }
        return work.run(pm);
    }

    @SuppressWarnings("unchecked")
    private <R> R runInTransaction(PersistenceManager pm, PersistenceWork<R> work, boolean detach) {
        Transaction tx = pm.currentTransaction();
        tx.begin();
        try {
            R result = work.run(pm);
            if (detach && result instanceof Collection && isPersistentList((Collection<?>) result)) {
                result = (R) new ArrayList<Object>(pm.detachCopyAll((Collection<?>) result));
            } else if (detach && JDOHelper.isPersistent(result)) {
                result = pm.detachCopy(result);
            }
            tx.commit();
            return result;
        } finally {
            if (tx.isActive()) {
                tx.rollback();
            }
        }
    }

    /**
     * Whether the list holds stored objects, not values such as ids or counts.
     */
    private static boolean isPersistentList(Collection<?> list) {
        return !list.isEmpty() && JDOHelper.isPersistent(list.iterator().next());
    }

    /**
     * Inserts a new object or updates a stored or detached one, and returns the persistent
     * object. The transaction is flushed, so a generated id is set on the result.
     */
    protected <T> T makePersistent(final T entity) {
        return execute(true, new PersistenceWork<T>() {
            public T run(PersistenceManager pm) {
                T result = pm.makePersistent(entity);
                pm.flush();
                return result;
            }
        });
    }

    /**
     * Deletes the object (a detached one is looked up by its id first). Failures are thrown, so the
     * result is always true.
     */
    protected boolean deletePersistent(final Object entity) {
        return execute(true, new PersistenceWork<Boolean>() {
            public Boolean run(PersistenceManager pm) {
                Object target = entity;
                if (JDOHelper.isDetached(entity)) {
                    target = pm.getObjectById(JDOHelper.getObjectId(entity));
                }
                pm.deletePersistent(target);
                pm.flush();
                return Boolean.TRUE;
            }
        });
    }

    /**
     * Rows of the class matching the JDOQL filter (null = all), which names its values as implicit
     * parameters ({@code :name}) given in {@code params}. {@code variables} declares the filter's
     * variables (null when none). The result is never null.
     */
    protected <E> List<E> findList(Class<E> candidate, String filter, String variables, Map<String, Object> params,
            String sortField, SortOrder sortOrder, Index index) {
        return execute(false, new QueryRun<List<E>>(candidate, filter, variables, params, null,
                getOrdering(sortField, sortOrder), index));
    }

    protected <E> List<E> findList(Class<E> candidate, String filter, Map<String, Object> params) {
        return findList(candidate, filter, null, params, null, null, null);
    }

    /**
     * The first row matching the filter, or null.
     */
    protected <E> E findFirst(Class<E> candidate, String filter, Map<String, Object> params) {
        List<E> list = findList(candidate, filter, null, params, "id", SortOrder.ASCENDING, new Index(1));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The values of the JDOQL {@code result} expression (e.g. "distinct id") over the rows
     * matching the filter; never null.
     */
    protected <V> List<V> findValues(Class<?> candidate, String result, String filter, String variables,
            Map<String, Object> params) {
        return execute(false, new QueryRun<List<V>>(candidate, filter, variables, params, result, null, null));
    }

    /**
     * The single value of an aggregate {@code result} expression (e.g. "count(this)"); null when
     * the aggregate has no value.
     */
    protected Object findAggregate(Class<?> candidate, String result, String filter, String variables,
            Map<String, Object> params) {
        List<Object> values = findValues(candidate, result, filter, variables, params);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Parameters from alternating names and values.
     */
    protected static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /**
     * The ordering by the field, then by id in the same direction, so rows sharing the field's value
     * keep one order from one page to the next.
     */
    private static String getOrdering(String sortField, SortOrder sortOrder) {
        if (sortField == null || sortField.trim().isEmpty()) {
            return null;
        }
        String direction = SortOrder.ASCENDING == sortOrder ? " ascending" : " descending";
        return sortField + direction + ("id".equals(sortField.trim()) ? "" : ", id" + direction);
    }

    /**
     * A JDOQL query run on the call's PersistenceManager; its rows are copied into a new list.
     */
    private static final class QueryRun<R> implements PersistenceWork<R> {

        private final Class<?> candidate;
        private final String filter;
        private final String variables;
        private final Map<String, Object> params;
        private final String result;
        private final String ordering;
        private final Index index;

        QueryRun(Class<?> candidate, String filter, String variables, Map<String, Object> params, String result,
                String ordering, Index index) {
            this.candidate = candidate;
            this.filter = filter;
            this.variables = variables;
            this.params = params;
            this.result = result;
            this.ordering = ordering;
            this.index = index;
        }

        @SuppressWarnings("unchecked")
        public R run(PersistenceManager pm) {
            Query query = pm.newQuery(this.candidate);
            try {
                if (this.filter != null) {
                    query.setFilter(this.filter);
                }
                if (this.variables != null) {
                    query.declareVariables(this.variables);
                }
                if (this.result != null) {
                    query.setResult(this.result);
                }
                if (this.ordering != null) {
                    query.setOrdering(this.ordering);
                }
                if (this.index != null && this.index.isPaged()) {
                    query.setRange(this.index.getStart(), this.index.getStart() + this.index.getSize());
                }
                Map<String, Object> values = this.params == null ? new HashMap<String, Object>() : this.params;
                Object rows = query.executeWithMap(values);
                if (rows instanceof Collection) {
                    return (R) new ArrayList<Object>((Collection<?>) rows);
                }
                // an aggregate result is a single value, null when there are no rows
                List<Object> list = new ArrayList<Object>();
                if (rows != null) {
                    list.add(rows);
                }
                return (R) list;
            } finally {
                query.closeAll();
            }
        }
    }
}
