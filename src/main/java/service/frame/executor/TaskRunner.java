/*
 * Adds nothing to UseCaseHandler and only passes the scheduler up to its constructor.
 */
package service.frame.executor;

/**
 * Another name of UseCaseHandler.
 */
public class TaskRunner extends UseCaseHandler {

    public TaskRunner(UseCaseScheduler useCaseScheduler) {
        super(useCaseScheduler);
    }
}
