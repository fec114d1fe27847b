package com.dorvevia.studio.map.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * Starts the map server. Besides the annotated beans, every subclass of {@link AComponent} is a bean:
 * those classes carry no stereotype of their own.
 */
@SpringBootApplication
@ComponentScan(includeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = AComponent.class))
public class StudioServerApplication {

	public static void main(final String[] args) {
		SpringApplication.run(StudioServerApplication.class, args);
	}
}
