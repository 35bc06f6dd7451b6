/*
 * Static factories for the main screen: each call builds a new TaskRunner backed by a
 * UseCaseThreadPoolScheduler, or a new WelcomeUseCase, and nothing is cached.
 */
package com.baidu.aiting.main.presentation.view;

import com.baidu.aiting.main.domain.WelcomeUseCase;

import service.frame.executor.TaskRunner;
import service.frame.executor.UseCaseThreadPoolScheduler;

/**
 * Provides what the main screen's presenter runs on.
 */
public class MainInjection {

    public static TaskRunner provideTaskRunner() {
        return new TaskRunner(new UseCaseThreadPoolScheduler());
    }

    public static WelcomeUseCase provideWelcomeUseCase() {
        return new WelcomeUseCase();
    }
}
