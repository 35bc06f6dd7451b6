package service.frame.executor;

/**
 * Another name of UseCaseHandler.
 */
public class UseCaseExecutor extends UseCaseHandler {

    public UseCaseExecutor(UseCaseScheduler useCaseScheduler) {
        super(useCaseScheduler);
    }
}
