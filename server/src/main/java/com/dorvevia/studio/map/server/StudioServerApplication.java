package com.dorvevia.studio.map.server;

import java.lang.reflect.Field;
import java.util.List;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.servlet.mvc.method.RequestMappingInfoHandlerMapping;

import springfox.documentation.spring.web.plugins.WebMvcRequestHandlerProvider;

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

	/**
	 * Springfox documents the handler mappings that match paths with Ant patterns; the actuator's mappings
	 * match with path patterns, which it can't read, so they are left out of the documentation.
	 */
	@Bean
	public static BeanPostProcessor springfoxHandlerMappings() {
		return new BeanPostProcessor() {
			@Override
			@SuppressWarnings("unchecked")
			public Object postProcessAfterInitialization(final Object bean, final String beanName) {
				if (bean instanceof WebMvcRequestHandlerProvider) {
					final Field field = ReflectionUtils.findField(bean.getClass(), "handlerMappings");
					ReflectionUtils.makeAccessible(field);
					((List<RequestMappingInfoHandlerMapping>) ReflectionUtils.getField(field, bean))
							.removeIf(mapping -> mapping.getPatternParser() != null);
				}
				return bean;
			}
		};
	}
}
