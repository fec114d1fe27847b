/*
 * Enables @Scheduled processing and supplies one ThreadPoolTaskScheduler bean, sized from
 * configuration with a default of 10 threads. That pool runs the annotated scheduled methods and
 * also the tasks that services submit to the bean directly.
 */
package com.dorvevia.studio.map.server.business.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@EnableScheduling
@Configuration
public class ScheduledServiceConfig implements SchedulingConfigurer {
	@Value("${app.asyn.scheduler.thread-pool:10}")
	private int maxThreadPool;

	@Bean(destroyMethod = "shutdown")
	public ThreadPoolTaskScheduler taskScheduler() {
		ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();

		threadPoolTaskScheduler.setPoolSize(maxThreadPool);
		threadPoolTaskScheduler.setThreadNamePrefix("StudioScheduledTask-");
		threadPoolTaskScheduler.setWaitForTasksToCompleteOnShutdown(false);
		// Cancelled tasks leave the work queue at once, so a cancelled fixed-delay retry does not
		// stay queued.
		threadPoolTaskScheduler.setRemoveOnCancelPolicy(true);

		threadPoolTaskScheduler.initialize();

		return threadPoolTaskScheduler;
	}

	@Override
	public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
		// The @Bean method call goes through the configuration proxy and hands the registrar the
		// same scheduler instance that other beans receive.
		taskRegistrar.setTaskScheduler(taskScheduler());
	}
}
