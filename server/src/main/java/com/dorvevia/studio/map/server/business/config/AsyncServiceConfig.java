/*
 * Enables Spring's @Async processing and backs it with a single pooled executor whose maximum size
 * comes from configuration, defaulting to 10. The async infrastructure gets that executor through
 * getAsyncExecutor, which returns the container-managed bean that is shut down with the context.
 */
package com.dorvevia.studio.map.server.business.config;

import java.util.concurrent.Executor;

import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
@EnableAsync
public class AsyncServiceConfig implements AsyncConfigurer {

	@Value("${app.asyn.max-thread-pool:10}")
	private int maxThreadPool;

	@Override
	public Executor getAsyncExecutor() {
		// Inside a @Configuration class, this call goes through the configuration proxy, so it
		// returns the same singleton bean rather than a second pool.
		return taskExecutor();
	}

	@Bean(destroyMethod = "shutdown")
	public ThreadPoolTaskExecutor taskExecutor() {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();

		// The core and maximum sizes both come from configuration; the queue keeps the executor's
		// own default.
		executor.setCorePoolSize(maxThreadPool);
		executor.setMaxPoolSize(maxThreadPool);
		executor.setThreadNamePrefix("StudioAsyncTask");
		// On shutdown, running and queued tasks are not waited for.
		executor.setWaitForTasksToCompleteOnShutdown(false);

		executor.initialize();
		
		return executor;
	}

	@Override
	public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
		return null;
	}

}
